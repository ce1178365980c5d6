/*
 * Transaction kinds numbered 1 to 6 in declaration order, each with a Persian label from parseFa.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum MightyTransactionTypeEnum {
    Problem_Solved(1),
    Account_Charged(2),
    Account_Spent(3),
    Quick_Pay(4),
    Campaign_Paid(5),
    Campaign_Remained(6);


    private final int number;

    MightyTransactionTypeEnum(int number){
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Pass the stored number, so Campaign_Paid is looked up as 5. Zero, negative or larger values
     * get the fallback error label.
     */
    public static String parseFa(int i) {
        switch (i) {
            case 1:
                return "رفع نیاز";
            case 2:
                return "شارژ حساب";
            case 3:
                return "خرج از حساب";
            case 4:
                return "پرداخت سریع";
            case 5:
                return "پرداخت کمپین";
            case 6:
                return "باقی مانده کمپین";
            default:
                return "خطا";
        }
    }
}
