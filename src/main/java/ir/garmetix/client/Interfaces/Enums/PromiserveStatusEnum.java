/*
 * Status values numbered -2 and 1 to 6, with parseFa giving a Persian label for each number.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum PromiserveStatusEnum {
    other(-2), CallWaiting(1), Doing(2), Cancel(3)
    , Done(4), paying(5), Payed(6);

    private final int number;

    PromiserveStatusEnum(int number){
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Only 1 to 6 have labels. Both other(-2) and any unknown number return the same fallback
     * error label, so a caller cannot tell them apart from the text.
     */
    public static String parseFa(int i) {
        switch (i) {
            case 1:
                return "در انتظار تماس";
            case 2:
                return "در حال انجام";
            case 3:
                return "لغو شده";
            case 4:
                return "انجام شده";
            case 5:
                return "در حال پرداخت";
            case 6:
                return "پرداخت شده";
            default:
                return "خطا";
        }
    }
}
