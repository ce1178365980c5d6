package ir.garmetix.client.Models.ORM;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * This is generated code. Please do not modify
 *
 * The app's local database, file AppDatabase.db, holding the Category, Person and Token tables.
 */
public final class AppDatabase_Database extends DatabaseDefinition {
  public AppDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new Category_Table(holder, this), holder);
    addModelAdapter(new Person_Table(holder, this), holder);
    addModelAdapter(new Token_Table(holder, this), holder);
  }

  @Override
  public final String getDatabaseName() {
    return "AppDatabase";
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }
}
