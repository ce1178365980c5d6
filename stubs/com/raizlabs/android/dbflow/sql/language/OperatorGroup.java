// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): conditions joined with AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup {

    private final List<Operator<?>> operators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Operator<?> operator) {
        operators.add(operator);
        return this;
    }

    /**
     * The SQL with one "?" per condition, e.g. "`local_id`=? AND `id`=?".
     */
    String getQuery() {
        StringBuilder query = new StringBuilder();
        for (Operator<?> operator : operators) {
            if (query.length() > 0) query.append(" AND ");
            query.append(operator.columnName).append("=?");
        }
        return query.toString();
    }

    /**
     * The values for the "?" of getQuery, in order.
     */
    List<Object> getArgs() {
        List<Object> args = new ArrayList<>();
        for (Operator<?> operator : operators) args.add(operator.value);
        return args;
    }
}
