/*
 * Shows a single-date question through a button that opens a Persian date picker. Picking a date
 * stores the Gregorian Date and labels the button with the Persian short date in Persian digits. A
 * long press clears the date. A pick, a dismissal and a clear each call notifyValueChanged. In
 * withAnswers mode the constructor loads a saved answer through setValue and disables the button,
 * and goOnEdit toggles it.
 */
package ir.garmetix.client.Models.Layouts.Features;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import ir.hamsaa.persiandatepicker.util.PersianDateParser;
import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.MightyFeatureAnswerView;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.R;

import java.util.Date;

/**
 * Single-date question. selectedDate stays null until a date is chosen, and hasValue reports
 * exactly that.
 */
public class DateLayout extends BaseLayout {
    Button date;
    Date selectedDate;
    private CategoryFeature feature;
    private MightyServe mightyServe;

    public DateLayout(RootLayout rootLayout, CategoryFeature categoryFeature, MightyServe mightyServe) {
        this.mightyServe = mightyServe;
        this.rootLayout = rootLayout;
        this.feature = categoryFeature;
        this.view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_feature_date, null);
        TextView tv_title = view.findViewById(R.id.title);
        tv_title.setText(categoryFeature.mightyFeatureTitle);
        date = view.findViewById(R.id.date);
        // Keeps a reference to the layout so the anonymous Listener below can call the layout's
        // notifyValueChanged.
        DateLayout dateLayout = this;
        date.setOnClickListener(v -> showPicker(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                // The delimiter is set before getPersianShortDate so the label uses "-" as its
                // separator. getTime then yields the Gregorian Date that is stored.
                persianCalendar.setDelimiter("-");
                selectedDate = persianCalendar.getTime();
                date.setText(App.persianDigit(persianCalendar.getPersianShortDate()));
                dateLayout.notifyValueChanged();
            }

            @Override
            public void onDismissed() {
                // Dismissing the picker also sends a value message, so the root gets the current
                // state even when nothing changed.
                dateLayout.notifyValueChanged();
            }
        }));
        // Returning true consumes the long press, so the picker does not open afterwards. The
        // button label goes back to its placeholder text.
        date.setOnLongClickListener(view -> {
            selectedDate = null;
            date.setText("انتخاب تاریخ");
            dateLayout.notifyValueChanged();
            return true;
        });

        // setValue runs before the button is disabled, so saved answers are displayed but cannot
        // be edited.
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            setValue();
            date.setEnabled(false);
        }
    }

    private void showPicker(Listener listener) {
        // The picker opens on today's date, with the minimum year set to 1300. The typeface is
        // loaded from assets each time the picker opens.
        PersianDatePickerDialog picker = new PersianDatePickerDialog(rootLayout.getContext())
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setInitDate(new PersianDateParser(new PersianCalendar().getPersianShortDate()).getPersianDate())
                .setMaxYear(-1)
                .setMinYear(1300)
                .setActionTextColor(Color.GRAY)
                .setTypeFace(Typeface.createFromAsset(rootLayout.getContext().getAssets(), "IRANSans.ttf"))
                .setListener(listener);
        picker.show();
    }

    @Override
    public Object getValue() {
        // The result is Date.toString() in the JVM's default format, or null when no date is
        // chosen.
        if (hasValue())
            return selectedDate.toString();
        return null;
    }

    @Override
    public boolean hasValue() {
        return selectedDate != null;
    }

    @Override
    public void goOnEdit(boolean goEdit) {
        // Unlike CheckLayout, this also works when there is nothing to show, because there is
        // always exactly one button.
        date.setEnabled(goEdit);
        onEditMode = goEdit;
    }

    public void setValue() {
        // Sources are tried in order: REQUIRED confirms, then REQUIRED saved answers, then
        // NON_REQUIRED answer views. The first two call get() on findFirst, which throws when no
        // entry matches this feature. The third leaves selectedDate null in that case.
        if (feature.mightyAnswerConfirms != null && feature.mightyAnswerConfirms.size() > 0 &&
                ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {
            this.selectedDate = App.stringToDate(Stream.of(feature.mightyAnswerConfirms).filter(
                    mightyAnswerConfirm -> mightyAnswerConfirm.categoryFeatureId == feature.categoryFeatureId
            ).findFirst().get().answerValue);
            // The label is rebuilt from selectedDate through GreToJalali and persianDigit.
            date.setText(App.persianDigit(App.GreToJalali(selectedDate)));

        } else if (feature.mightyFeatureAnswers != null && feature.mightyFeatureAnswers.size() > 0 &&
                ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.REQUIRED) {
            // This branch mirrors the confirm branch, but reads the saved REQUIRED answers
            // instead.
            this.selectedDate = App.stringToDate(Stream.of(feature.mightyFeatureAnswers).filter(
                    mightyFeatureAnswer -> mightyFeatureAnswer.categoryFeatureId == feature.categoryFeatureId
            ).findFirst().get().answerValue);
            date.setText(App.persianDigit(App.GreToJalali(selectedDate)));

        } else if (((QuestionsActivity) rootLayout.getContext()).withAnswers && ((QuestionsActivity) rootLayout.getContext()).type == QuestionType.NON_REQUIRED) {

            // Answer views are matched by the id of their nested categoryFeature.
            Optional<MightyFeatureAnswerView> optional =
                    Stream.of(mightyServe.featureAnswerViews).filter(
                            mightyFeatureAnswerView -> mightyFeatureAnswerView.categoryFeature.categoryFeatureId == feature.categoryFeatureId
                    ).findFirst();
            if (optional.isPresent()) {
                // Only the first answer of the matching view is read.
                this.selectedDate = App.stringToDate(optional.get().mightyFeatureAnswers.get(0).answerValue);
                date.setText(App.persianDigit(App.GreToJalali(selectedDate)));
            }
        }
    }

    @Override
    public CategoryFeature getFeature() {
        return feature;
    }

    @Override
    public boolean hasProgress() {
        // Reports that this question counts toward progress, the same as CheckLayout.
        return true;
    }
}
