/*
 * Editable copy of a person's profile fields, built either from a Person or from explicit values.
 * Each setter changes its field only when given a non-null value that differs from the current
 * one, so passing null leaves the old value in place. The id and national code have no setters
 * here.
 */
package ir.garmetix.client.Models.ORM;

public class EditPersonViewModel {
    public String personId;
    public String personIdentity;
    public String personName;
    public String personLastName;
    public String personNationalCode;
    public String personEmail;
    public String personAddress;
    public String inviteCode;
    public String appName;

    /**
     * Takes the username and email through Person's getters, leaves inviteCode null and sets
     * appName to a fixed string.
     */
    public EditPersonViewModel(Person person) {
        this.personId = person.id;
        this.personIdentity = person.getUserName();
        this.personName = person.fName;
        this.personLastName = person.lName;
        this.personNationalCode = person.nationalCode;
        this.personEmail = person.getEmail();
        this.personAddress = person.address;
        appName = "سایه";
    }

    public EditPersonViewModel(String personId, String personIdentity, String personName, String personLastName, String personNationalCode, String personEmail, String personAddress , String appName) {
        this.personId = personId;
        this.personIdentity = personIdentity;
        this.personName = personName;
        this.personLastName = personLastName;
        this.personNationalCode = personNationalCode;
        this.personEmail = personEmail;
        this.personAddress = personAddress;
        this.appName = appName;
    }

    public void setPersonName(String personName) {
        // Null never clears the field and an equal value is skipped; the other three setters
        // follow the same rule.
        if (personName != null && !personName.equals(this.personName)) {
            this.personName = personName;
        }
    }

    public void setPersonLastName(String personLastName) {
        if (personLastName != null && !personLastName.equals(this.personLastName)) {
            this.personLastName = personLastName;
        }
    }

    public void setPersonEmail(String personEmail) {
        if (personEmail != null && !personEmail.equals(this.personEmail)) {
            this.personEmail = personEmail;
        }
    }

    public void setPersonAddress(String personAddress) {
        if (personAddress != null && !personAddress.equals(this.personAddress)) {
            this.personAddress = personAddress;
        }
    }

}
