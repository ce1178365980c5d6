// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): loads the app's generated
// com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder, opens its databases and finds the
// adapter of a model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {

    private static final String DATABASE_HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;

    private static DatabaseHolder databaseHolder;

    /**
     * Loads the generated holder afresh and opens every database it defines, creating the tables
     * of a new file. A later call (a new Application) starts over with its context.
     */
    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        try {
            databaseHolder = (DatabaseHolder) Class.forName(DATABASE_HOLDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + DATABASE_HOLDER_CLASS, e);
        }
        for (DatabaseDefinition databaseDefinition : databaseHolder.getDatabaseDefinitions()) {
            databaseDefinition.getWritableDatabase();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getModelAdapter(modelClass);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        DatabaseDefinition databaseDefinition = getDatabaseForTable(modelClass);
        return databaseDefinition.getModelAdapterForTable(modelClass);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    private static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition databaseDefinition = databaseHolder != null ? databaseHolder.getDatabaseForTable(table) : null;
        if (databaseDefinition == null) {
            throw new IllegalStateException("Model " + table.getName() + " has no table in a database (was FlowManager.init called?)");
        }
        return databaseDefinition;
    }
}
