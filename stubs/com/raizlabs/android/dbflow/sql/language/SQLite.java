// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): where the query wrappers start.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /**
     * SELECT * (every column).
     */
    public static Select select() {
        return new Select("SELECT * FROM ");
    }

    /**
     * SELECT COUNT(*), for hasData.
     */
    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*) FROM ");
    }

    /**
     * DELETE FROM the table; without a where clause, execute() empties it.
     */
    public static <T> From<T> delete(Class<T> table) {
        return new From<T>("DELETE FROM ", table);
    }
}
