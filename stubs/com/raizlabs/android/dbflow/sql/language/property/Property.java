// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a typed table column that makes conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    /**
     * The column's quoted name, e.g. "`fName`".
     */
    public String getNameAsString() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /**
     * column = value; the value is bound as a parameter.
     */
    public Operator<T> eq(T value) {
        return new Operator<T>(getNameAsString(), value);
    }
}
