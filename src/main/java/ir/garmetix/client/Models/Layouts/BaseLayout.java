/*
 * Base for question widgets. It holds the inflated view, the owning RootLayout and the edit and
 * necessary flags. It reports changes to the root as Message objects on two handlers: valueHandler
 * for whether an answer is present and verificationHandler for the confirmation state. isVerified
 * reads that state from the feature's confirm records, but only when the hosting QuestionsActivity
 * is in withAnswers mode. Subclasses supply getView content, getFeature and hasValue.
 */
package ir.garmetix.client.Models.Layouts;

import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.annimon.stream.Stream;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Interfaces.ILayout;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.CategoryFeature;

public abstract class BaseLayout implements ILayout {
    public Message valueMessage;
    public RootLayout rootLayout;
    public Message verificationMessage;
    public View view;
    public boolean isNecessary = false, onEditMode = false;
    public ILoading loading;
    Boolean isVerified;

    @Override
    public void notifyValueChanged() {
        // A new Message is built for each send because Android will not queue a Message that is
        // already in use. what is 1 when hasValue() is true and 0 when it is false.
        valueMessage = new Message();
        if (hasValue())
            valueMessage.what = 1;
        else valueMessage.what = 0;
        rootLayout.valueHandler.sendMessage(valueMessage);
    }

    @Override
    public void notifyVerification(Boolean isRight) {
        verificationMessage = new Message();

        // The three-state input maps to codes as null → 0, false → 1 and true → 2.
        if (isRight == null)
            verificationMessage.what = 0;
        else if (isRight == false)
            verificationMessage.what = 1;
        else verificationMessage.what = 2;

        rootLayout.verificationHandler.sendMessage(verificationMessage);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean getNecessary() {
        return isNecessary;
    }

    @Override
    public void setNecessary(boolean necessary) {
        isNecessary = necessary;
    }

    @Override
    public Boolean isVerified() {
        CategoryFeature categoryFeature = getFeature();
        // The context must be a QuestionsActivity, or this cast throws ClassCastException.
        if (categoryFeature != null && ((QuestionsActivity) rootLayout.getContext()).withAnswers) { //for seeing own answers mode
            // A rejected confirm (status false) takes precedence over a pending one (status null).
            // True is returned only when no matching confirm is false or null, and that includes
            // the case where there are no matching confirms at all.
            if (Stream.of(categoryFeature.mightyAnswerConfirms).anyMatch(
                    mightyAnswerConfirm -> mightyAnswerConfirm.categoryFeatureId == categoryFeature.categoryFeatureId &&
                            mightyAnswerConfirm.status != null && !mightyAnswerConfirm.status))
                return false;
            if (Stream.of(categoryFeature.mightyAnswerConfirms).anyMatch(
                    mightyAnswerConfirm -> mightyAnswerConfirm.categoryFeatureId == categoryFeature.categoryFeatureId &&
                            mightyAnswerConfirm.status == null))
                return null;
            return true;
        } else return null;
    }

    @Override
    public boolean isOnEditMode() {
        return onEditMode;
    }

    @Override
    @Nullable
    public CategoryFeature getFeature() {
        // The default null makes isVerified return null for subclasses that don't override this.
        return null;
    }
}
