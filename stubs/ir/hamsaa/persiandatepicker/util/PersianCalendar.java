// Stand-in for Persian Date Picker's PersianCalendar (ir.hamsaa.persiandatepicker.util): a
// GregorianCalendar that also reads and sets its date in the Persian (Jalali) calendar, converted
// by ir.huri.jcal.JalaliCalendar.
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;
import java.util.Locale;

import ir.huri.jcal.JalaliCalendar;

public class PersianCalendar extends GregorianCalendar {

    private String delimiter = "/";

    /** Now. */
    public PersianCalendar() {
        super();
    }

    private JalaliCalendar jalali() {
        return new JalaliCalendar(new GregorianCalendar(get(YEAR), get(MONTH), get(DAY_OF_MONTH)));
    }

    public int getPersianYear() {
        return jalali().getYear();
    }

    /** 1 (Farvardin) to 12 (Esfand). */
    public int getPersianMonth() {
        return jalali().getMonth();
    }

    public int getPersianDay() {
        return jalali().getDay();
    }

    /** Moves to the given Persian date, keeping the time of day. Month is 1 to 12. */
    public void setPersianDate(int year, int month, int day) {
        GregorianCalendar gregorian = new JalaliCalendar(year, month, day).toGregorian();
        set(gregorian.get(YEAR), gregorian.get(MONTH), gregorian.get(DAY_OF_MONTH));
    }

    /** Year, month and day joined by the delimiter, e.g. "1399/01/05". */
    public String getPersianShortDate() {
        JalaliCalendar date = jalali();
        return date.getYear() + delimiter + String.format(Locale.US, "%02d", date.getMonth())
                + delimiter + String.format(Locale.US, "%02d", date.getDay());
    }

    /** Delimiter of getPersianShortDate ("/" unless set). */
    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }
}
