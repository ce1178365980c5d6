// Stand-in for Persian Date Picker (ir.hamsaa.persiandatepicker): the dialog's callback.
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    /** The positive button was pressed with this date. */
    void onDateSelected(PersianCalendar persianCalendar);

    /** The dialog was closed without a date. */
    void onDismissed();
}
