/*
 * Pairs a phone number with a code; the empty constructor leaves both null.
 */
package ir.garmetix.client.Models.ORM;

public class ConfirmCode {

    public String phoneNumber;
    public String code;

    public ConfirmCode() {
    }

    public ConfirmCode(String phoneNumber, String code) {
        this.phoneNumber = phoneNumber;
        this.code = code;
    }
}
