// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a model that writes itself through the
// ModelAdapter registered for its class. It holds no fields, so Gson sees only the model's own.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /**
     * Updates the row with this model's primary key, or inserts one when there is none.
     *
     * @return whether a row was written
     */
    @SuppressWarnings("unchecked")
    public boolean save() {
        return getModelAdapter().save(this);
    }

    /**
     * Rewrites the row with this model's primary key; inserts nothing.
     *
     * @return whether a row was changed
     */
    @SuppressWarnings("unchecked")
    public boolean update() {
        return getModelAdapter().update(this);
    }

    @SuppressWarnings("rawtypes")
    private ModelAdapter getModelAdapter() {
        return FlowManager.getModelAdapter(getClass());
    }
}
