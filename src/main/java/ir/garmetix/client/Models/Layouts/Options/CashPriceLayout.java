/*
 * Lets the user set an amount by typing digits in a CustomEditText or by stepping it with add and
 * minus buttons, starting at criticalValue. getValue turns the field into an int and reports 1 for
 * empty, unparsable or below-threshold input. In withAnswers mode the field shows the served
 * maxPrice, and all three controls are disabled.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.widget.ImageView;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

public class CashPriceLayout extends BaseLayout {
    private CustomEditText price;
    /**
     * Starting amount and threshold: getValue reports amounts below it as 1, and minus subtracts
     * it only from amounts above it.
     */
    private int criticalValue = 10000;
    /**
     * Step that add puts on the amount each tap.
     */
    private int increment = 10000;
    private MightyServe mightyServe;

    @SuppressLint("SetTextI18n")
    public CashPriceLayout(RootLayout rootLayout, MightyServe mightyServe) {
        this.rootLayout = rootLayout;
        this.mightyServe = mightyServe;
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_cash_price, null);

        price = view.findViewById(R.id.price);
        ImageView add = view.findViewById(R.id.add);
        ImageView minus = view.findViewById(R.id.minus);

        price.setText(criticalValue + "");

        add.setOnClickListener(view -> {
            // Text longer than nine digits refuses the step and shows a toast instead.
            if (price.getStringText().length() > 9) {
                App.customToast(rootLayout.getContext(), "مقدار کمک حداکثر ۹ رقم می تواند باشد");
                return;
            }
            // An empty field counts as 0, so add then gives 10000.
            int p = Integer.valueOf(price.getStringText().equals("") ? "0" : price.getStringText());
            price.setText(String.valueOf(p + increment));
        });
        minus.setOnClickListener(view -> {
            // Read as a long: the field takes up to 12 digits, beyond the int range.
            long p = Long.valueOf(price.getStringText().equals("") ? "0" : price.getStringText());
            // Example: 25000 becomes 15000; 10000 stays 10000 since it is not above the threshold;
            // 5000 stays 5000.
            long result = p - (p > criticalValue ? criticalValue : 0);
            price.setText(String.valueOf(result));
        });
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            setValue();
            price.setEnabled(false);
            add.setEnabled(false);
            minus.setEnabled(false);
        }
    }

    public void setValue(){
        price.setText(String.valueOf(mightyServe.maxPrice));
    }

    @Override
    public Object getValue() {
        if (price.getStringText()==null || price.getStringText().equals(""))
            return 1;

        try{
            int amount = Integer.valueOf(price.getStringText());

            // Example: 9999 gives 1, while 10000 gives 10000.
            return amount < criticalValue ? 1 : amount;
        }
        catch (Exception e){
            return 1;
        }

    }

    @Override
    public boolean hasValue() {
        // Always true, since getValue falls back to 1 for any input.
        return true;
    }

    /**
     * Does nothing, so the controls keep whatever enabled state the constructor left.
     */
    @Override
    public void goOnEdit(boolean goOnEdit) {

    }

    @Override
    public boolean hasProgress() {
        return true;
    }

}
