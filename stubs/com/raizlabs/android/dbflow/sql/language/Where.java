// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a query with its WHERE conditions, whose
// values are bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class Where<T> {

    private final String query;
    private final OperatorGroup conditions;

    Where(String query, OperatorGroup conditions) {
        this.query = query;
        this.conditions = conditions;
    }

    /**
     * Whether the count query (SQLite.selectCountOf) finds at least one row.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(query + " WHERE " + conditions.getQuery());
        try {
            List<Object> args = conditions.getArgs();
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                statement.bindStringOrNull(i + 1, arg != null ? String.valueOf(arg) : null);
            }
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }
}
