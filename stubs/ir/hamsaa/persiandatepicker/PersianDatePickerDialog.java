// Stand-in for Persian Date Picker's PersianDatePickerDialog (ir.hamsaa.persiandatepicker): a
// dialog with year, month and day pickers in the Persian (Jalali) calendar, converted by
// ir.huri.jcal.JalaliCalendar.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import ir.huri.jcal.JalaliCalendar;

public class PersianDatePickerDialog {

    /** setMaxYear value that stands for the current Persian year. */
    private static final int THIS_YEAR = -1;

    private final Context context;
    private String positiveButtonString;
    private String negativeButtonString;
    private String todayButtonString;
    private boolean todayButtonVisible;
    private PersianCalendar initDate;
    private int maxYear = THIS_YEAR;
    private int minYear = 1300;
    private Integer actionTextColor;
    private Typeface typeFace;
    private Listener listener;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
        positiveButtonString = context.getString(android.R.string.ok);
        negativeButtonString = context.getString(android.R.string.cancel);
    }

    public PersianDatePickerDialog setPositiveButtonString(String positiveButtonString) {
        this.positiveButtonString = positiveButtonString;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String negativeButtonString) {
        this.negativeButtonString = negativeButtonString;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String todayButtonString) {
        this.todayButtonString = todayButtonString;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean todayButtonVisible) {
        this.todayButtonVisible = todayButtonVisible;
        return this;
    }

    public PersianDatePickerDialog setInitDate(PersianCalendar initDate) {
        this.initDate = initDate;
        return this;
    }

    /** Latest selectable year; -1 for the current year. */
    public PersianDatePickerDialog setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    /** Text colour of the buttons. */
    public PersianDatePickerDialog setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
        return this;
    }

    /** Typeface of the buttons. */
    public PersianDatePickerDialog setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        PersianCalendar today = new PersianCalendar();
        PersianCalendar init = initDate != null ? initDate : today;
        int lastYear = maxYear == THIS_YEAR ? today.getPersianYear() : maxYear;

        NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(lastYear);
        yearPicker.setWrapSelectorWheel(false);

        NumberPicker monthPicker = new NumberPicker(context);
        String[] monthNames = new String[12];
        for (int month = 1; month <= 12; month++)
            monthNames[month - 1] = new JalaliCalendar(1300, month, 1).getMonthString();
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(monthNames);

        NumberPicker dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);

        NumberPicker.OnValueChangeListener monthLength = (picker, oldValue, newValue) ->
                dayPicker.setMaxValue(new JalaliCalendar(yearPicker.getValue(), monthPicker.getValue(), 1).getMonthLength());
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);

        Runnable showToday = () -> select(yearPicker, monthPicker, dayPicker, today);
        select(yearPicker, monthPicker, dayPicker, init);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        layout.addView(dayPicker);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(positiveButtonString, (dialog, which) -> {
                    PersianCalendar selected = new PersianCalendar();
                    selected.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                    if (listener != null)
                        listener.onDateSelected(selected);
                })
                .setNegativeButton(negativeButtonString, (dialog, which) -> {
                    if (listener != null)
                        listener.onDismissed();
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null)
                        listener.onDismissed();
                });
        if (todayButtonVisible)
            builder.setNeutralButton(todayButtonString, null);
        AlertDialog dialog = builder.create();
        dialog.show();

        // The today button moves the pickers and keeps the dialog open.
        if (todayButtonVisible)
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> showToday.run());
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button == null)
                continue;
            if (actionTextColor != null)
                button.setTextColor(actionTextColor);
            if (typeFace != null)
                button.setTypeface(typeFace);
        }
    }

    private static void select(NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, PersianCalendar date) {
        yearPicker.setValue(date.getPersianYear());
        monthPicker.setValue(date.getPersianMonth());
        dayPicker.setMaxValue(new JalaliCalendar(yearPicker.getValue(), monthPicker.getValue(), 1).getMonthLength());
        dayPicker.setValue(date.getPersianDay());
    }
}
