/*
 * Builds one decimal-number question row: a titled text field whose every edit is reported through
 * notifyValueChanged, and whose text is read back as a Float by getValue and hasValue. When the
 * hosting QuestionsActivity has withAnswers set, the constructor fills the field from stored
 * answers through setValue and disables it until goOnEdit(true) enables it. setValue picks its
 * source from the activity's type. For REQUIRED it reads answer confirms first, then feature
 * answers. For NON_REQUIRED it reads the served answer views. The host context must be a
 * QuestionsActivity, because it is cast to one in several places.
 */
package ir.garmetix.client.Models.Layouts.Features;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.MightyAnswerConfirm;
import ir.garmetix.client.Models.ORM.MightyFeatureAnswer;
import ir.garmetix.client.Models.ORM.MightyFeatureAnswerView;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

public class DecimalLayout extends BaseLayout {
    private CategoryFeature feature;
    private EditText value;

    private MightyServe mightyServe;

    public DecimalLayout(RootLayout rootLayout, CategoryFeature mightyFeature, MightyServe mightyServe) {
        this.mightyServe = mightyServe;
        this.rootLayout = rootLayout;
        this.feature = mightyFeature;

        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_feature_decimal, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(this.feature.mightyFeatureTitle);

        value = view.findViewById(R.id.value);
        // The watcher is attached before setValue runs, so the text set while filling in answers
        // also triggers notifyValueChanged.
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyValueChanged();
            }
        });

        // Stored answers are shown read-only. The field stays disabled even when setValue finds
        // nothing and leaves it empty.
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            setValue();
            value.setEnabled(false);
        }
    }

    @Override
    public Object getValue() {
        // hasValue has already checked that the parse succeeds and gives a positive number. For
        // example, "2.5" returns 2.5f, while "0" or "-1" returns null.
        if (hasValue()) {
            //we need to pass float
            return Float.valueOf(value.getText().toString());
        }
        return null;
    }

    @Override
    public boolean hasValue() {
        // Float.valueOf throws on text that is not a number, such as "" or "1,5", and that case is
        // answered false here. Zero and negative numbers also count as no answer.
        if (value.getText() == null)
            return false;

        try {
            //we need to pass float
            Float v = Float.valueOf(value.getText().toString());
            return v > 0;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void goOnEdit(boolean onEdit) {
        value.setEnabled(onEdit);
        // onEditMode is the shared BaseLayout flag that records whether the row is currently
        // editable.
        onEditMode = onEdit;
    }

    @Override
    public CategoryFeature getFeature() {
        return feature;
    }

    public void setValue() {
        // Answer confirms take priority over feature answers, and both are read only when the
        // activity's type is REQUIRED.
        if (
                feature.mightyAnswerConfirms != null &&
                        feature.mightyAnswerConfirms.size() > 0 &&
                        ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {

            // At least one confirm must carry this feature's categoryFeatureId, because get() on
            // an empty Optional throws.
            MightyAnswerConfirm mightyAnswerConfirm = Stream.of(feature.mightyAnswerConfirms)
                    .filter(a -> a.categoryFeatureId == feature.categoryFeatureId)
                    .findFirst()
                    .get();
            value.setText(mightyAnswerConfirm.answerValue);

        } else if (
                feature.mightyFeatureAnswers != null &&
                        feature.mightyFeatureAnswers.size() > 0 &&
                        ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {

            MightyFeatureAnswer mightyFeatureAnswer = Stream.of(feature.mightyFeatureAnswers)
                    .filter(a -> a.categoryFeatureId == feature.categoryFeatureId)
                    .findFirst()
                    .get();
            value.setText(mightyFeatureAnswer.answerValue);

        } else if (((QuestionsActivity) rootLayout.getContext()).withAnswers && ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.NON_REQUIRED) {
            // Only the first answer view for this feature is used, and only its first answer. If
            // no view matches, the field is left empty.
            Optional<MightyFeatureAnswerView> mightyFeatureAnswerView = Stream.of(mightyServe.featureAnswerViews)
                    .filter(a -> a.categoryFeature.categoryFeatureId == feature.categoryFeatureId)
                    .findFirst();
            if (mightyFeatureAnswerView.isPresent()) {
                MightyFeatureAnswerView featureAnswerView = mightyFeatureAnswerView.get();
                value.setText(featureAnswerView.mightyFeatureAnswers.get(0).answerValue);
            }
        }
    }

    @Override
    public boolean hasProgress() {
        return true;
    }

}
