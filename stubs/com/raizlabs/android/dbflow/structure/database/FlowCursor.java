// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a cursor with getters that take a column
// name and give a default for a missing column or NULL.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * SQLite keeps a boolean as 1 or 0.
     */
    public boolean getBoolean(int index) {
        return getInt(index) != 0;
    }

    /**
     * The column's value, or null when the column is absent or NULL.
     */
    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getString(index) : null;
    }

    /**
     * The column's value, or 0 when the column is absent or NULL.
     */
    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getInt(index) : 0;
    }
}
