/*
 * Shows a multiple-choice question: one checkbox row per feature option, each tagged with its
 * option id. Every toggle calls notifyValueChanged, and getValue returns the ids of the checked
 * boxes. When the host activity is in withAnswers mode, each row is pre-checked from saved data
 * and disabled, and goOnEdit can enable the rows again.
 */
package ir.garmetix.client.Models.Layouts.Features;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.annimon.stream.Stream;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.FeatureOption;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class CheckLayout extends BaseLayout {
    /**
     * The container that addCheck appends each option row to.
     */
    private ViewGroup for_check;
    /**
     * Holds the boxes in the same order as feature.featureOptions, and that order is the order
     * getValue reports.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private CategoryFeature feature;
    private List<String> titles = new ArrayList<>();
    private MightyServe mightyServe;

    public CheckLayout(RootLayout rootLayout, CategoryFeature categoryFeature, MightyServe mightyServe) {
        this.mightyServe = mightyServe;
        this.rootLayout = rootLayout;
        this.feature = categoryFeature;
        this.view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_feature_multi, null);
        TextView tv_title = view.findViewById(R.id.title);
        tv_title.setText(categoryFeature.mightyFeatureTitle);
        for_check = view.findViewById(R.id.for_check);

        // for_check must already be assigned here, because addCheck adds its rows to it.
        for (FeatureOption featureOption : feature.featureOptions)
            addCheck(featureOption);
    }

    public void addCheck(FeatureOption featureOption) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_item_check, null);
        TextView title = viewGroup.findViewById(R.id.title);
        title.setText(featureOption.featureOptionTitle);
        for_check.addView(viewGroup);
        CheckBox check = viewGroup.findViewById(R.id.check);
        // The listener is attached before the pre-check below, so a saved option that becomes
        // checked programmatically also sends a value message.
        check.setOnCheckedChangeListener((compoundButton, b) -> {
            notifyValueChanged();
        });
        // getValue casts this tag back to Integer.
        check.setTag(featureOption.featureOptionId);
        checkBoxes.add(check);
        titles.add(title.getText().toString());

        // For REQUIRED questions, confirm records win over saved answers, and each is matched by
        // both feature id and option id. When neither list has entries, the box stays unchecked
        // but is still disabled.
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers && ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {
            if (feature.mightyAnswerConfirms != null && feature.mightyAnswerConfirms.size() > 0) {
                check.setChecked(Stream.of(feature.mightyAnswerConfirms).anyMatch(
                        mightyAnswerConfirm -> mightyAnswerConfirm.categoryFeatureId == feature.categoryFeatureId &&
                                mightyAnswerConfirm.featureOptionId == featureOption.featureOptionId));
            } else if (feature.mightyFeatureAnswers != null && feature.mightyFeatureAnswers.size() > 0) {
                check.setChecked(Stream.of(feature.mightyFeatureAnswers).anyMatch(
                        mightyFeatureAnswer -> mightyFeatureAnswer.categoryFeatureId == feature.categoryFeatureId &&
                                mightyFeatureAnswer.featureOptionId == featureOption.featureOptionId
                ));
            }
            check.setEnabled(false);
        } else if (((QuestionsActivity) rootLayout.getContext()).withAnswers && ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.NON_REQUIRED) {
            // NON_REQUIRED answers are matched by text rather than by id. For example, the option
            // titled "Red" is checked when any answer view for this feature holds an answer whose
            // answerValue is "Red".
            if (mightyServe.featureAnswerViews != null && mightyServe.featureAnswerViews.size() > 0) {
                check.setChecked(Stream.of(mightyServe.featureAnswerViews).anyMatch(
                        mightyFeatureAnswerView -> {
                            // The feature id is tested inside the loop, so views for other
                            // features never match. A view with an empty answer list returns
                            // false.
                            for (int i = 0; i < mightyFeatureAnswerView.mightyFeatureAnswers.size(); i++) {
                                if (mightyFeatureAnswerView.categoryFeature.categoryFeatureId == feature.categoryFeatureId &&
                                        mightyFeatureAnswerView.mightyFeatureAnswers.get(i).answerValue.equals(featureOption.featureOptionTitle))
                                    return true;
                            }
                            return false;
                        }
                ));
            }
            check.setEnabled(false);
        }
    }

    @Override
    public Object getValue() {
        // Example: with options 3, 5 and 7, where 5 and 7 are checked, the result is [5, 7]. With
        // none checked, the result is an empty list and never null.
        List<Integer> ids = new ArrayList<>();
        for (CheckBox check : checkBoxes) {
            if (check.isChecked())
                ids.add((Integer) check.getTag());
        }
        return ids;
    }

    @Override
    public boolean hasValue() {
        for (CheckBox check : checkBoxes) {
            if (check.isChecked())
                return true;
        }
        return false;
    }

    @Override
    public void goOnEdit(boolean goEdit) {
        // A question with no options returns early, and onEditMode is left unchanged.
        if (checkBoxes.size() == 0)
            return;
        else if (goEdit)
            for (CheckBox check : checkBoxes) {
                check.setEnabled(true);
            }
        else for (CheckBox check : checkBoxes) {
            check.setEnabled(false);
        }
        onEditMode = goEdit;
    }

    @Override
    public CategoryFeature getFeature() {
        return feature;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }
}
