// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a table column, as the adapters list them
// in getAllColumnProperties.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
