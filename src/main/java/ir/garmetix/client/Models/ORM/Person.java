/*
 * Stores one user locally through DBFlow, since it extends BaseModel, and Person_Table maps it to
 * rows. Its constructors take a login name and a secret. The phone-related fields stay in step:
 * setMobileNumber copies one value into mobileNumber, phoneNumber and userName, and
 * getMobileNumber copies phoneNumber back into the other two. getPicture uses the linked image's
 * title before the base64 string.
 */
package ir.garmetix.client.Models.ORM;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.UUID;

public class Person extends BaseModel {

    public UUID local_id;
    public int localid;
    public String fName;
    public String lName;
    public String userName;
    public String phoneNumber;
    public String Password;
    public String ConfirmPassword;
    public String nationalCode;
    public String address;
    public String base64Image;
    public String email;
    public String id;
    public String mobileNumber;
    public String inviteCode;
    public MyImage picture;
    public String lastLoginDate;


    public boolean emailConfirmed;
    public boolean phoneNumberConfirmed;
    public boolean active;
    public String lastModifyDate;
    public String registerDate;

    public String userNameOld;
    public String ClientId;
    public String smsPassword;


    public String picId;

    public Person() {
    }

    /**
     * Stores code as Password. setMobileNumber and then setUserName both set userName to uname.
     */
    public Person(String uname, String code) {
        this.Password = code;
        setMobileNumber(uname);
        setUserName(uname);
    }

    public Person(String uname, String pass, String clientId) {
        this.Password = pass;
        this.ClientId = clientId;
        setMobileNumber(uname);
        setUserName(uname);
    }

    /**
     * Password starts as "0". When isSmsPassword is true the value goes to smsPassword and
     * Password stays "0", and otherwise the value replaces it. For example, Person("u", "1234",
     * "c", true) gives smsPassword "1234" and Password "0".
     */
    public Person(String username, String password, String clientId, boolean isSmsPassword) {
        this.Password = "0";
        if (isSmsPassword) {
            smsPassword = password;
        } else {
            this.Password = password;
        }
        this.ClientId = clientId;
        setMobileNumber(username);
        setUserName(username);
    }

    /**
     * Joins the two parts with one space, and a null part prints as "null", so fName "A" with no
     * lName gives "A null".
     */
    public String getFullName() {
        return fName + " " + lName;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getLName() {
        return lName;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    /**
     * Overwrites userName and mobileNumber with phoneNumber before returning it, so this getter
     * can change userName.
     */
    public String getMobileNumber() {
        userName = phoneNumber;
        mobileNumber = phoneNumber;
        return phoneNumber;
    }

    /**
     * Writes the same value to mobileNumber, phoneNumber and userName, so any earlier userName is
     * replaced.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        this.phoneNumber = mobileNumber;
        userName = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
    }

    /**
     * Returns the linked image's imageTitle when picture is set, and otherwise base64Image, which
     * may be null.
     */
    public String getPicture() {
        if (picture != null) return picture.imageTitle;
        return this.base64Image;
    }
}
