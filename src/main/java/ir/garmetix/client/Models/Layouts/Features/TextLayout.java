/*
 * Shows one category feature as a titled free-text field and reports its text through the shared
 * base layout. The constructor inflates the view and sets the title from the feature. It hooks
 * every edit to notifyValueChanged. When the hosting QuestionsActivity is in withAnswers mode, it
 * also fills the field from stored answers and disables it. getValue and hasValue read the field
 * text directly, and goOnEdit toggles both the field's enabled state and the inherited onEditMode
 * flag.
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

public class TextLayout
        extends BaseLayout
{
    
    private CategoryFeature feature;
    /**
     * The input whose text is the answer; getValue, hasValue and goOnEdit all act on it.
     */
    private EditText value;
    /**
     * Served record whose featureAnswerViews supply the answer in the NON_REQUIRED branch of
     * setValue.
     */
    private MightyServe mightyServe;
    
    public TextLayout(RootLayout rootLayout, CategoryFeature feature, MightyServe mightyServe) {
        this.mightyServe = mightyServe;
        this.rootLayout = rootLayout;
        this.feature = feature;
        
        // Inflated with no parent; the view is only stored in the inherited view field.
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_feature_text, null);
        ((TextView) view.findViewById(R.id.title)).setText(this.feature.mightyFeatureTitle);
        value = view.findViewById(R.id.value);
        
        value.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s , int start , int count , int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s , int start , int before , int count) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including the setText calls made by setValue, so
                // listeners also see stored answers.
                notifyValueChanged();
            }
        });
        // The cast assumes the root layout's context is a QuestionsActivity. setValue runs after
        // the watcher is attached, so filling the field triggers notifyValueChanged before the
        // field is disabled.
        if (((QuestionsActivity)rootLayout.getContext()).withAnswers){
            setValue();
            value.setEnabled(false);
        }
    }
    
    @Override
    public Object getValue() {
        // Returns the raw text, empty string included; hasValue is the method that treats "" as
        // unanswered.
        return value.getText() == null ? null : value.getText().toString();
    }
    
    @Override
    public boolean hasValue() {
        // Only the exact empty string counts as missing, so whitespace-only text counts as a
        // value.
        return value.getText() != null && !value.getText().toString().equals("");
    }
    
    @Override
    public void goOnEdit(boolean goOnEdit) {
        value.setEnabled(goOnEdit);
        onEditMode = goOnEdit;
    }
    
    @Override
    public CategoryFeature getFeature() {
        return feature;
    }
    
    @Override
    public boolean hasProgress() {
        // Reports true unconditionally for this field.
        return true;
    }
    
    /**
     * Picks the answer source in priority order. Confirmed answers come first, then feature
     * answers, both only for REQUIRED questions. Last come the served featureAnswerViews, for
     * NON_REQUIRED questions in withAnswers mode. Each source is searched for the first entry
     * whose categoryFeatureId matches this feature. If no branch applies, the field is left as it
     * is.
     */
    public void setValue(){
        if (feature.mightyAnswerConfirms != null && feature.mightyAnswerConfirms.size()>0 && ((QuestionsActivity)rootLayout.getContext()).type == QuestionType.REQUIRED){
            // Requires a confirm with this feature's id whenever the list is non-empty, since
            // get() is called without checking presence.
            MightyAnswerConfirm mightyAnswerConfirm = Stream.of(feature.mightyAnswerConfirms).filter(a -> (a.categoryFeatureId == feature.categoryFeatureId)).findFirst().get();
            value.setText(mightyAnswerConfirm.answerValue);
        }
        else if (feature.mightyFeatureAnswers != null && feature.mightyFeatureAnswers.size()>0 && ((QuestionsActivity)rootLayout.getContext()).type == QuestionType.REQUIRED){
            MightyFeatureAnswer mightyFeatureAnswer = Stream.of(feature.mightyFeatureAnswers).filter(a -> (a.categoryFeatureId == feature.categoryFeatureId)).findFirst().get();
            value.setText(mightyFeatureAnswer.answerValue);
        }
        else if (((QuestionsActivity)rootLayout.getContext()).withAnswers && ((QuestionsActivity)rootLayout.getContext()).type == QuestionType.NON_REQUIRED){
            Optional<MightyFeatureAnswerView> mightyFeatureAnswerView=Stream.of(mightyServe.featureAnswerViews).filter(a -> (a.categoryFeature.categoryFeatureId == feature.categoryFeatureId)).findFirst();
            if (mightyFeatureAnswerView.isPresent()) {
                // Uses the first answer of the matched view, so that view must hold at least one
                // answer.
                value.setText(mightyFeatureAnswerView.get().mightyFeatureAnswers.get(0).answerValue);
            }
        }
    }
}
