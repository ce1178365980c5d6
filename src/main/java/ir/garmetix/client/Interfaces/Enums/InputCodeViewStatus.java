/*
 * Code-entry screen modes numbered 1 to 3, with parse turning a number back into a constant.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum InputCodeViewStatus {
    Register(1),
    Forget(2),
    NotConfirmed(3);

    private final int number;
    InputCodeViewStatus(int number){
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Any number outside 1 to 3, such as 0, falls back to Register instead of throwing.
     */
    public static InputCodeViewStatus parse(int inputCodeViewStatus) {
        switch (inputCodeViewStatus) {
            case 1:
                return Register;
            case 2:
                return Forget;
            case 3:
                return NotConfirmed;
        }
        return Register;
    }
}
