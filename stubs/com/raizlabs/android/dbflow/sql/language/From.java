// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a query over one model's table, run on the
// database that the model's adapter belongs to.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    private final String statement;
    private final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(OperatorGroup conditions) {
        return new Where<T>(getQuery(), conditions);
    }

    /**
     * Every row read into a new model, in the table's order; an empty table gives an empty list.
     */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table).rawQuery(getQuery(), null);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public void execute() {
        FlowManager.getWritableDatabaseForTable(table).execSQL(getQuery());
    }

    private String getQuery() {
        return statement + FlowManager.getModelAdapter(table).getTableName();
    }
}
