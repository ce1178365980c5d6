/*
 * Collects a maximum price as digits in a CustomEditText and reports it as an Integer. Each edit
 * calls notifyValueChanged. In withAnswers mode the served maxPrice is shown and the field
 * disabled. hasValue accepts only text that parses as an int above zero, and getValue returns null
 * for anything else.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

public class MaxPriceLayout extends BaseLayout {
    private CustomEditText price;
    private MightyServe mightyServe;

    public MaxPriceLayout(RootLayout rootLayout, MightyServe mightyServe) {
        this.rootLayout = rootLayout;
        this.mightyServe = mightyServe;
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_max_price, null);
        price = view.findViewById(R.id.price);
        price.addTextChangedListener(new TextWatcher() {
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
            price.setEnabled(false);
        }
    }

    public void setValue(){
        // Concatenation with "" shows the served value as its decimal text.
        price.setText(mightyServe.maxPrice+"");
    }

    @Override
    public Object getValue() {
        // Parses the same text hasValue just parsed successfully, so this call does not throw.
        if (hasValue())
            return Integer.valueOf(price.getStringText());
        else return null;
    }

    @Override
    public boolean hasValue() {
        if (price.getStringText() == null)
            return false;

        try {
            int p = Integer.valueOf(price.getStringText());

            // Example: "0" or "-5" gives false and "1500" gives true; "abc" or a number beyond the
            // int range fails to parse and gives false.
            return (p > 0);
        }
        catch (Exception e){
            return false;
        }
    }

    @Override
    public void goOnEdit(boolean goOnEdit) {
        // Keeps the field's enabled state in step with the inherited onEditMode flag.
        price.setEnabled(goOnEdit);
        onEditMode = goOnEdit;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }
}
