/*
 * Builds one whole-number question row: a titled text field whose every edit is reported through
 * notifyValueChanged, and whose text is read back as an Integer by getValue and hasValue. When the
 * hosting QuestionsActivity has withAnswers set, the constructor fills the field from stored
 * answers through setValue and disables it until goOnEdit(true) enables it. setValue reads answer
 * confirms, then feature answers for REQUIRED, or the served answer views for NON_REQUIRED. The
 * host context must be a QuestionsActivity, because it is cast to one throughout.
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

public class NumberLayout extends BaseLayout {
    private CategoryFeature feature;
    private EditText value;

    private MightyServe mightyServe;

    public NumberLayout(RootLayout rootLayout, CategoryFeature mightyFeature, MightyServe mightyServe) {
        this.mightyServe = mightyServe;
        this.rootLayout = rootLayout;
        this.feature = mightyFeature;

        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_feature_number, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(this.feature.mightyFeatureTitle);

        value = view.findViewById(R.id.value);
        // The watcher is attached before setValue, so filling in stored text also triggers
        // notifyValueChanged.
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

        // Stored answers are shown read-only, even when no answer is found and the field stays
        // empty.
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            setValue();
            value.setEnabled(false);
        }
    }

    @Override
    public Object getValue() {
        if (hasValue()) {
            // This parse cannot fail, because hasValue has already confirmed it. For example, "12"
            // returns 12, while "2.5" fails hasValue and returns null.
            return Integer.valueOf(value.getText().toString());
        }
        return null;
    }

    @Override
    public boolean hasValue() {
        if (value.getText() == null)
            return false;

        try {
            // Integer.valueOf throws on "", on decimals, and on numbers outside the int range such
            // as "3000000000". All of these count as no answer, as do zero and negative numbers.
            Integer v = Integer.valueOf(value.getText().toString());
            return v > 0;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void goOnEdit(boolean onEdit) {
        value.setEnabled(onEdit);
        onEditMode = onEdit;
    }

    public void setValue() {
        // Confirms take priority over feature answers, and both are read only when the activity's
        // type is REQUIRED.
        if (
                feature.mightyAnswerConfirms != null &&
                        feature.mightyAnswerConfirms.size() > 0 &&
                        ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {

            // A confirm with this feature's categoryFeatureId must exist, because get() on an
            // empty Optional throws.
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
            // Only the first matching answer view and its first answer are used. With no match,
            // the field stays empty.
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
    public CategoryFeature getFeature() {
        return feature;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }

}
