/*
 * Account contract built on IAuth: verification and temporary codes, registration, login, password
 * reset, code confirmation, profile and image edits, token refresh and branch change. Most calls
 * declare their return as a method type parameter bounded by ServerResponse, so Java infers the
 * concrete subtype from the caller's target. ReturnType, fixed when the interface is implemented,
 * sets the payload that GetPersonAndroid returns.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IAuth;
import ir.garmetix.client.Models.ORM.ConfirmCode;
import ir.garmetix.client.Models.ORM.EditPersonViewModel;
import ir.garmetix.client.Models.ORM.ForgetPassword;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.Refresh;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;

import java.io.File;

public interface IAccountService<ReturnType> extends IAuth {
    <T extends ServerResponse<?>> T CreateVerifyCode(String mobileNumber, boolean isForgot);

    <ExtraType, T extends ServerResponse<ExtraType>> T MightyRegister(Person person);

    <ExtraType, T extends ServerResponse<ExtraType>> T MightyLogin(Person person);

    <T extends ServerResponse<?>> T CreateTempCode(String mobileNumber);

    <T extends ServerResponse<?>> T ResetPassword(ForgetPassword forgetPassword);

    <T extends ServerResponse<?>> T ConfirmCode(ConfirmCode confirmCode);

    /**
     * Deprecated and returns nothing; EditPersonAndroid takes the same EditPersonViewModel and
     * returns a ServerResponse.
     */
    @Deprecated
    void EditPerson(EditPersonViewModel model);

    <T extends ServerResponse> T EditPersonAndroid(EditPersonViewModel model);

    /**
     * Unlike most methods here, the return is fixed to ServerResponse<Token> rather than chosen by
     * the caller.
     */
    ServerResponse<Token> RefreshToken(Refresh refresh);

    /**
     * Takes no arguments, so no target branch is passed through this signature.
     */
    ServerResponse<Token> ChangeCurrentBranch();

    <T extends ServerResponse<ReturnType>> T GetPersonAndroid(Token token);

    <T extends ServerResponse<?>> T EditImage(File profileImage);
}
