/*
 * Problem states with gapped numbers, 1 to 4 and then 10 and 11, plus parseFa to give each number
 * its Persian label.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum ProblemStatusEnum {

    MightyServeWaiting(1),
    Connected(2),
    Doing(3),
    Done(4),
    IsChecked(10),
    IsConfirmed(11);

    private final int number;

    ProblemStatusEnum(int number){
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Matches on the raw number, so IsChecked must be passed as 10, not its ordinal 4. Values 5 to
     * 9 and anything else return the fallback error label.
     */
    public static String parseFa(int i) {
        switch (i) {
            case 10:
                return "بررسی نشده";
            case 11:
                return "تایید نشده";
            case 1:
                return "در انتظار توان";
            case 2:
                return "متصل شده";
            case 3:
                return "در حال انجام";
            case 4:
                return "انجام شده";
            default:
                return "خطا";
        }
    }
}
