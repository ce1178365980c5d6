/*
 * Contract for a view-backed input bound to a CategoryFeature. It exposes its view and value and
 * tracks verification, edit mode and whether it is required. It is told when its value changes.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.CategoryFeature;

public interface ILayout {

    View getView();

    CategoryFeature getFeature();

    Object getValue();

    /**
     * Returns a boxed Boolean, so null is a possible result besides true and false.
     */
    Boolean isVerified();

    void notifyVerification(Boolean isVerified);

    void goOnEdit(boolean isOnEditMode);

    boolean hasValue();

    void setNecessary(boolean isNecessary);

    boolean getNecessary();

    boolean hasProgress();

    boolean isOnEditMode();

    void notifyValueChanged();

}
