/*
 * Builds a yes/no radio question about whether the serve is repeatable, and reports each
 * checked-state change through notifyValueChanged. When the hosting QuestionsActivity shows
 * existing answers, the buttons are set from mightyServe.isRepeatable and then disabled. The
 * answer is true for yes, false for no, and null while neither is checked.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.view.LayoutInflater;
import android.widget.RadioButton;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

public class RepeatableLayout extends BaseLayout {

    private RadioButton yes, no;
    private MightyServe mightyServe;

    public RepeatableLayout(RootLayout rootLayout, MightyServe mightyServe) {
        this.rootLayout = rootLayout;
        this.mightyServe = mightyServe;
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_repeatable, null);
        yes = view.findViewById(R.id.radio_yes);
        no = view.findViewById(R.id.radio_no);
        yes.setOnCheckedChangeListener((compoundButton, b) -> notifyValueChanged());
        no.setOnCheckedChangeListener((compoundButton, b) -> notifyValueChanged());
        // The cast requires the context to be a QuestionsActivity; its withAnswers flag decides
        // whether the stored answer is shown read-only.
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            setValue();
            yes.setEnabled(false);
            no.setEnabled(false);
        }
    }

    /**
     * Checks exactly one button according to mightyServe.isRepeatable. Each change of checked
     * state fires the listeners, so notifyValueChanged can run more than once.
     */
    public void setValue() {
        if (mightyServe.isRepeatable) {
            yes.setChecked(true);
            no.setChecked(false);
        } else {
            yes.setChecked(false);
            no.setChecked(true);
        }
    }

    @Override
    public Object getValue() {
        if (!hasValue())
            return null;
        // Yes checked gives true; otherwise hasValue guarantees no is checked, which gives false.
        return yes.isChecked();
    }

    @Override
    public boolean hasValue() {
        return yes.isChecked() || no.isChecked();
    }

    @Override
    public void goOnEdit(boolean onEditMode) {
        yes.setEnabled(onEditMode);
        no.setEnabled(onEditMode);
        this.onEditMode = onEditMode;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }
}
