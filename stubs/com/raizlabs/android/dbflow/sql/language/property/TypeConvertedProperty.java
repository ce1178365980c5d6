// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a column whose model type (V) is stored as
// another type (T) through a TypeConverter.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    /**
     * Finds the converter when it is needed, from the adapter registered for the model class.
     */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final Class<?> table;
    private final String columnName;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, columnName);
        this.table = table;
        this.columnName = columnName;
    }

    /**
     * The same column typed as it is stored, so conditions compare the stored value directly.
     */
    public Property<T> invertProperty() {
        return new Property<T>(table, columnName);
    }
}
