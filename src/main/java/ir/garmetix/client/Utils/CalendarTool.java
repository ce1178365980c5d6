package ir.garmetix.client.Utils;

import java.util.GregorianCalendar;

import ir.huri.jcal.JalaliCalendar;

/**
 * Converts a Gregorian date to the Iranian (Jalali) calendar. Months are 1-12 on both sides.
 */
public class CalendarTool {
    private JalaliCalendar iranianDate = new JalaliCalendar();

    /**
     * Example: 2020, 3, 20 gives the Iranian date 1399/1/1.
     */
    public void setGregorianDate(int year, int month, int day) {
        // GregorianCalendar counts months from 0.
        iranianDate = new JalaliCalendar(new GregorianCalendar(year, month - 1, day));
    }

    public int getIranianYear() {
        return iranianDate.getYear();
    }

    public int getIranianMonth() {
        return iranianDate.getMonth();
    }

    public int getIranianDay() {
        return iranianDate.getDay();
    }
}
