/*
 * Offers an optional free-text description about the category, titled with the category title from
 * the hosting QuestionsActivity. Each edit calls notifyValueChanged. In withAnswers mode the
 * served description is filled in and the field disabled. getValue returns the text as it is, and
 * hasValue is false only for empty text.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

public class DescLayout extends BaseLayout {
    private EditText desc;
    private MightyServe mightyServe;

    public DescLayout(RootLayout rootLayout, MightyServe mightyServe) {
        this.rootLayout = rootLayout;
        this.mightyServe = mightyServe;
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_desc, null);
        String title = "اگر مایل هستید درباره ی " + ((QuestionsActivity) rootLayout.getContext()).category.categoryTitle + " خود توضیحات بیشتری ارائه دهید";
        ((TextView) view.findViewById(R.id.title)).setText(title, TextView.BufferType.SPANNABLE);
        desc = view.findViewById(R.id.desc);

        // Attached before setValue runs, so filling in a served description also notifies
        // listeners.
        desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifyValueChanged();
            }
        });
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            setValue();
            desc.setEnabled(false);
        }
    }

    public void setValue(){
        // A null description leaves the field empty.
        desc.setText(mightyServe.description);

    }

    @Override
    public Object getValue() {
        // Empty text is returned as an empty string, not as null.
        return desc.getText() == null ? null : desc.getText().toString();
    }

    @Override
    public boolean hasValue() {
        // Whitespace counts as a value; only "" is treated as empty.
        return desc.getText() != null && !desc.getText().toString().equals("");
    }

    @Override
    public void goOnEdit(boolean goOnEdit) {
        // Keeps the field's enabled state in step with the inherited onEditMode flag.
        desc.setEnabled(goOnEdit);
        onEditMode = goOnEdit;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }

}
