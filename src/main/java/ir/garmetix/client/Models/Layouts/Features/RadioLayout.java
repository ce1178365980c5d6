/*
 * Builds a single-choice question row: one radio item per FeatureOption, with each button tagged
 * with its option id. Each click reports a change through notifyValueChanged. getValue returns the
 * id of the first checked button in option order, and hasValue reports whether any button is
 * checked. With withAnswers, addRadio checks each button from stored answers as it is created and
 * then disables it until goOnEdit(true) enables it. The host context must be a QuestionsActivity,
 * because it is cast to one.
 */
package ir.garmetix.client.Models.Layouts.Features;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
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

public class RadioLayout extends BaseLayout {
    private CategoryFeature feature;
    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Holds the option titles in the same order as radioButtons.
     */
    private List<String> titles = new ArrayList<>();
    private ViewGroup radio_layout;

    private MightyServe mightyServe;

    public RadioLayout(RootLayout rootLayout, CategoryFeature mightyFeature, MightyServe mightyServe) {
        this.mightyServe = mightyServe;
        this.rootLayout = rootLayout;
        this.feature = mightyFeature;

        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_feature_multi, null);


        TextView title = view.findViewById(R.id.title);
        title.setText(this.feature.mightyFeatureTitle);

        radio_layout = view.findViewById(R.id.radio_layout);

        for (FeatureOption featureOption : feature.featureOptions)
            addRadio(featureOption);
    }

    public void addRadio(FeatureOption featureOption) {
        ViewGroup item_layout = (ViewGroup) LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_item_radio, null);
        item_layout.setTag("radioItem");

        TextView title = item_layout.findViewById(R.id.title);
        title.setText(featureOption.featureOptionTitle);

        radio_layout.addView(item_layout);

        RadioButton radioButton = item_layout.findViewById(R.id.radio);
        radioButton.setOnClickListener(v -> notifyValueChanged());
        // The tag holds the featureOptionId, and getValue returns this tag as the chosen answer.
        radioButton.setTag(featureOption.featureOptionId);

        radioButtons.add(radioButton);
        titles.add(title.getText().toString());

        // For REQUIRED, confirms take priority over feature answers. A button is checked when any
        // stored record has both this feature's id and this option's id. Because the id test comes
        // first, only records for this feature have their featureOptionId unboxed.
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers && ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {

            if (feature.mightyAnswerConfirms != null && feature.mightyAnswerConfirms.size() > 0) {

                boolean has = Stream.of(feature.mightyAnswerConfirms)
                        .anyMatch(a -> a.categoryFeatureId == feature.categoryFeatureId && a.featureOptionId.intValue() == featureOption.featureOptionId);
                radioButton.setChecked(has);

            } else if (feature.mightyFeatureAnswers != null && feature.mightyFeatureAnswers.size() > 0) {

                boolean has = Stream.of(feature.mightyFeatureAnswers)
                        .anyMatch(a -> a.categoryFeatureId == feature.categoryFeatureId && a.featureOptionId.intValue() == featureOption.featureOptionId);
                radioButton.setChecked(has);

            }

            // The button is disabled whether or not it matched, so all options are shown
            // read-only.
            radioButton.setEnabled(false);

        } else if (((QuestionsActivity) rootLayout.getContext()).withAnswers && ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.NON_REQUIRED) {
            // For NON_REQUIRED, the match uses the option's title, not its id. For example, a
            // stored first answer of "Red" checks the option titled "Red". get(0) needs each
            // matching view to hold at least one answer.
            if (mightyServe.featureAnswerViews != null && mightyServe.featureAnswerViews.size() > 0) {
                boolean has = Stream.of(mightyServe.featureAnswerViews)
                        .anyMatch(a -> a.categoryFeature.categoryFeatureId == feature.categoryFeatureId && a.mightyFeatureAnswers.get(0).answerValue.equals(featureOption.featureOptionTitle));
                radioButton.setChecked(has);
            }

            radioButton.setEnabled(false);
        }
    }

    @Override
    public Object getValue() {
        // If several buttons are checked, the earliest in option order wins. With none checked,
        // the result is null.
        for (RadioButton radioButton : radioButtons) {
            if (radioButton.isChecked())
                return radioButton.getTag();
        }
        return null;
    }

    @Override
    public boolean hasValue() {
        for (RadioButton radioButton : radioButtons) {
            if (radioButton.isChecked())
                return true;
        }
        return false;
    }

    @Override
    public void goOnEdit(boolean onEdit) {
        // With no options, this returns before onEditMode is updated.
        if (radioButtons.size() == 0)
            return;

        if (onEdit) {
            for (RadioButton radioButton : radioButtons) {
                radioButton.setEnabled(true);
            }
        } else {
            for (RadioButton radioButton : radioButtons) {
                radioButton.setEnabled(false);
            }
        }

        onEditMode = onEdit;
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
