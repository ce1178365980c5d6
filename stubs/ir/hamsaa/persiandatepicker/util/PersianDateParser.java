// Stand-in for Persian Date Picker's PersianDateParser (ir.hamsaa.persiandatepicker.util): reads a
// "year/month/day" Persian date such as PersianCalendar.getPersianShortDate() gives.
package ir.hamsaa.persiandatepicker.util;

public class PersianDateParser {

    private final String dateString;

    public PersianDateParser(String dateString) {
        this.dateString = dateString;
    }

    /** The parsed date, at the current time of day. */
    public PersianCalendar getPersianDate() {
        String[] parts = dateString.trim().split("/");
        PersianCalendar calendar = new PersianCalendar();
        calendar.setPersianDate(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        return calendar;
    }
}
