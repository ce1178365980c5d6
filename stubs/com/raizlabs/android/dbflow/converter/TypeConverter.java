// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): converts a model field's type to the type
// that the database column stores, and back.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
