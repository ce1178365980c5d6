/*
 * Action kinds with explicit numbers 0, 1 and 2, which match their declaration order.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum GolrizActionTypeEnum {

    Watched(0),
    Paid(1),
    Helped(2);

    private final int number;
    GolrizActionTypeEnum(int number){
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
