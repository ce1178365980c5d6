package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.UUIDConverter;

import ir.garmetix.client.Models.ORM.AppDatabase_Database;

import java.util.UUID;

/**
 * This is generated code. Please do not modify
 *
 * FlowManager.init loads this class by name. The UUID converter is registered before the database
 * is built, because the table adapters read it in their constructors.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    typeConverters.put(UUID.class, new UUIDConverter());
    new AppDatabase_Database(this);
  }
}
