// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): marks a model field that no table column
// stores. The adapters in the app are written out by hand, so nothing reads it at run time.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface ColumnIgnore {
}
