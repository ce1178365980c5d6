package ir.garmetix.client.Models.ORM;

/**
 * Body of ResetPassword. username is the phone number that passed ConfirmCode; it also goes into
 * the url as the "username" query value.
 */
public class ForgetPassword {

    public String username;
    public String newPassword;
    public String confirmPassword;

    public ForgetPassword(String username, String newPassword, String confirmPassword) {
        this.username = username;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
