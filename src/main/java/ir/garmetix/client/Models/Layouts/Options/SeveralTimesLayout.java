/*
 * Builds a question asking how many times the serve happens, using one numeric text field whose
 * every edit calls notifyValueChanged. When the hosting QuestionsActivity shows existing answers,
 * the field is prefilled from mightyServe.serveCount and locked. The answer is the typed number as
 * an Integer, given only when it parses and is above zero.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

public class SeveralTimesLayout extends BaseLayout {

    private EditText how_many;
    private MightyServe mightyServe;

    public SeveralTimesLayout(RootLayout rootLayout, MightyServe mightyServe) {
        this.rootLayout = rootLayout;
        this.mightyServe = mightyServe;
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_several_times, null);
        how_many = view.findViewById(R.id.how_many);
        how_many.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifyValueChanged();
            }
        });
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            setValue();
            how_many.setEnabled(false);
        }
    }

    public void setValue() {
        // The count becomes text by string concatenation, which fires afterTextChanged and so
        // notifyValueChanged. A stored count of 0 shows "0", which hasValue treats as no answer.
        how_many.setText(mightyServe.serveCount + "");
    }

    @Override
    public Object getValue() {
        if (!hasValue())
            return null;
        // Parsing can't fail here, because hasValue has just parsed the same text.
        return Integer.valueOf(how_many.getText().toString());
    }

    @Override
    public boolean hasValue() {
        if (how_many.getText() == null)
            return false;
        // Only a positive whole number counts as an answer
        try {
            // For example, "3" gives true and "0" or "-2" give false. An empty string, "abc" or a
            // number beyond the int range throws NumberFormatException and ends in false.
            return Integer.valueOf(how_many.getText().toString()) > 0;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void goOnEdit(boolean onEditMode) {
        // Only the enabled state changes; the typed text and the value it gives are kept.
        how_many.setEnabled(onEditMode);
        this.onEditMode = onEditMode;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }
}
