/*
 * Two kinds numbered 0 and 1, the same as their ordinals.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum GolrizEnum {

    Problem(0),
    MightyServeCampaign(1);

    private final int number;
    GolrizEnum(int number){
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
