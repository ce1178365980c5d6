/*
 * Service states, each tied to a number, plus parseFa, which maps a raw number to a fixed Persian
 * label. The numbers are not unique: Campaign and ProblemWaiting both hold 1, and 5 is skipped.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum MightyServeStatusEnum {

    MightyAnswerConfirmWaiting(0),
    ProblemWaiting(1),
    Connected(2),
    Doing(3),
    Done(4),
    Paid(6),

    /**
     * Campaign shares 1 with ProblemWaiting, so a lookup by getNumber is ambiguous, and parseFa(1)
     * gives the ProblemWaiting label.
     */
    Campaign(1);

    private final int number;

    MightyServeStatusEnum(int number){
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Takes a raw number, not a constant. The values 0 to 4 and 6 get labels, while 5 and any
     * other value return the fallback error label.
     */
    public static String parseFa(int i) {
        switch (i) {
            case 0:
                return "در انتظار تأیید مدارک";
            case 1:
                return "در انتظار نیاز";
            case 2:
                return "متصل شده";
            case 3:
                return "در حال انجام";
            case 4:
                return "انجام شده";
            case 6:
                return "پرداخت شده";
            default:
                return "خطا";
        }
    }

}
