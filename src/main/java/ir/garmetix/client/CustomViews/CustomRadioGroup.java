/*
 * Turns RadioButtons nested one level inside children tagged "radioItem" into a single-choice
 * group whose checked button can be cleared by tapping it again. Each button found is recorded in
 * radioButtons and reports to onCheckedChanged. That listener unchecks the rest whenever one
 * button becomes checked. addView also gives each nested button a click listener that uses
 * justChecked to tell a fresh check from a tap on a button that was already checked.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class CustomRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * The button checked last, until a click on it has run. A tap checks an unchecked button before
     * its click listener runs, so the listener leaves this one checked and unchecks only a button
     * that was already checked.
     */
    CompoundButton justChecked;

    public CustomRadioGroup(Context context) {
        super(context);
        addOnCheckedToExistings();
    }

    public CustomRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnCheckedToExistings();
    }

    public CustomRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnCheckedToExistings();
    }

    /**
     * Scans only the children present when the constructor runs. Unlike addView, it sets no click
     * listener, so buttons found here cannot be unchecked by tapping.
     */
    private void addOnCheckedToExistings() {
        for (int i = 0; i < getChildCount(); i++) {

            View viewChild = getChildAt(i);
            if ("radioItem".equals(viewChild.getTag())) {
                for (int j = 0; j < ((ViewGroup) viewChild).getChildCount(); j++) {
                    View v = ((ViewGroup) viewChild).getChildAt(j);
                    if (v instanceof RadioButton) {
                        ((RadioButton) v).setOnCheckedChangeListener(this);
                        radioButtons.add((RadioButton) v);
                    }
                }
            }

        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A tagged child must be a ViewGroup or the cast throws. Example: tapping unchecked A
        // checks it and sets justChecked, so the click handler only clears justChecked. Tapping A
        // again leaves it checked with justChecked null, so the handler unchecks A.
        if ("radioItem".equals(child.getTag())) {
            for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                View v = ((ViewGroup) child).getChildAt(j);
                if (v instanceof RadioButton) {
                    ((RadioButton) v).setOnCheckedChangeListener(this);
                    radioButtons.add((RadioButton) v);

                    ((RadioButton) v).setOnClickListener(clicked -> {
                        if (clicked == justChecked)
                            justChecked = null;
                        else if (((RadioButton) v).isChecked())
                            ((RadioButton) v).setChecked(false);
                    });

                }
            }
        }

        super.addView(child, index, params);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The loop also unchecks buttonView itself, which is why it is checked again afterwards.
        // Each uncheck fires this listener with false, which does nothing.
        if (isChecked) {
            for (int i = 0; i < radioButtons.size(); i++) {
                RadioButton btn = radioButtons.get(i);
                btn.setChecked(false);
            }
            buttonView.setChecked(true);
            justChecked = buttonView;
        }
    }
}
