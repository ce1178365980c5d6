/*
 * Checks form input against fixed regular expressions and numeric rules, and reports each result
 * both as the boolean return and as a Persian message in the shared Error field. Each check
 * overwrites Error, with an empty string on success, except isConfirmPassValid with a null
 * password, so getError describes only the latest call. ValidatePrice also reads
 * App.networkUrlVersion, which JsonHelper.SetUrls assigns.
 */
package ir.garmetix.client.Utils;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.Enums.NetworkUrlVersion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataValidator {
    /**
     * Message from the last check; null until the first check runs.
     */
    private String Error;

    public boolean validatePhone(String input) {
        if (input == null)
        {
            Error = "لطفا شماره تلفن خود را وارد نمایید";
            return false;
        }

        // Eleven digits: 09, then one of 0, 1, 2, 3 or 9, then eight digits. For example
        // "09123456789" passes and "09412345678" fails on its third digit.
        String patternString = "^(09)([01239])(\\d{8})$";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "شماره تلفن معتبر نیست";

        return matcher.matches();
    }

    public boolean validateNameEn(String input) {

        if (input == null)
        {
            Error = "این فیلد نمی تواند خالی باشد";
            return false;
        }

        // matches() anchors both ends, so the whole input must be 3 to 50 Latin letters,
        // whitespace, underscores or hyphens; "Al" fails.
        String patternString = "[a-zA-Z\\s_-]{3,50}";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "معتبر نیست";

        return matcher.matches();

    }

    public boolean validateName(String input) {

        if (input == null)
        {
            Error = "این فیلد نمی تواند خالی باشد";
            return false;
        }

        // Same 3-to-50 rule as validateNameEn, but over Persian letters and diacritics instead of
        // Latin letters.
        String patternString = "[ابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهیآ\u0650\u064f\u064e\u064b\u064c\u064d\u064dةئي\\s_-]{3,50}";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "معتبر نیست";

        return matcher.matches();

    }

    public boolean validateEmail(String input) {

        if (input == null)
        {
            Error = "لطفا ایمیل خود را وارد نمایید";
            return false;
        }

        String patternString = "^[-\\w\\d\\.]+?(?:\\s*@\\s*|\\s*(?:[\\[\\]@]){3}\\s*)[-\\w\\d\\.]*?\\s*(?:dot|\\.|(?:[\\[\\]dot\\.]){3,5})\\s*\\w+$";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "ایمیل وارد شده معتبر نیست";

        return matcher.matches();
    }

    public boolean validateRegisterPassword(String input) {

        if (input == null)
        {
            Error = "رمز عبور خود را وارد نمایید";
            return false;
        }

        // Every lookahead but the length one ends in a starred class and always succeeds, and
        // .{6,120} is not tied to the end. So any single line of six or more characters matches:
        // "abcde" fails and "abcdef" passes.
        String patternString = "^.*(?=.{6,120})(?=.*[\\s]*)(?=.*[a-z]*)(?=.*[A-Z]*)(?=.*[ابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهیآ\u0650\u064f\u064e\u064b\u064c\u064dةيؤإأءئ]*)(?=.*[\\d]*)(?=.*[\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\=\\¡\\£\\_\\+\\`\\~\\.\\,\\<\\>\\/\\?\\;\\:\\'\\\"\\\\\\|\\[\\]\\{\\}]*).*$";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "رمز عبور ضعیف است، حداقل 6 کاراکتر";

        return matcher.matches();
    }

    public boolean validateLoginPassword(String input) {

        if (input == null)
        {
            Error = "رمز عبور خود را وارد نمایید";
            return false;
        }

        // Same pattern as validateRegisterPassword; only the failure message differs.
        String patternString = "^.*(?=.{6,120})(?=.*[\\s]*)(?=.*[a-z]*)(?=.*[A-Z]*)(?=.*[ابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهیآ\u0650\u064f\u064e\u064b\u064c\u064dةيؤإأءئ]*)(?=.*[\\d]*)(?=.*[\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\=\\¡\\£\\_\\+\\`\\~\\.\\,\\<\\>\\/\\?\\;\\:\\'\\\"\\\\\\|\\[\\]\\{\\}]*).*$";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "رمز عبور صحیح نمی باشد، حداقل 6 کاراکتر";

        return matcher.matches();
    }

    public boolean validateVerifyCode(String input) {

        if (input == null)
        {
            Error = "کد تایید را وارد نمایید";
            return false;
        }

        // Exactly four digits: "1234" passes, while "123" and "12345" fail.
        String patternString = "\\d{4}";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "کد وارد شده صحیح نیست";

        return matcher.matches();
    }

    public boolean validateSearchTerm(String input) {

        if (input == null)
        {
            Error = "متن جستجو را وارد نمایید";
            return false;
        }

        // Every token must be followed by whitespace, so "book " matches and "book" does not. A
        // token is Latin word characters or Persian letters, e.g. "کتاب ".
        String patternString = "((\\w+|[آابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهی\u064e\u064f\u0650\u064f\u0650\u0651\u064c\u064bةيءئ]+)\\s)+";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "متن جستجو معتبر نیست";

        return matcher.matches();

    }

    public boolean isNumber(String input) {

        if (input == null)
        {
            Error = "این فیلد نمی تواند خالی باشد";
            return false;
        }

        // A sign, a space, a decimal point or the empty string fails.
        String patternString = "^\\d+$";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "این فیلد فقط مقدار عددی می پذیرد";

        return matcher.matches();
    }

    public boolean isNumber(Integer number) {

        if (number == null)
        {
            Error = "این فیلد نمی تواند خالی باشد";
            return false;
        }

        String patternString = "^\\d+$";
        // toString adds a minus for negatives, so -5 fails while 0 passes.
        Matcher matcher = Pattern.compile(patternString).matcher(number.toString());

        Error = matcher.matches() ? "" : "این فیلد فقط مقدار عددی می پذیرد";

        return matcher.matches();
    }

    public boolean isDecimal(String input) {

        if (input == null)
        {
            Error = "این فیلد نمی تواند خالی باشد";
            return false;
        }

        // The unescaped dot matches any character, so "3.14" and "3,14" pass and "3" fails.
        String patternString = "^\\d+.\\d+$";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "این فیلد فقط مقدار اعشاری می پذیرد";

        return matcher.matches();
    }

    public boolean validateAddress(String input) {

        if (input == null)
        {
            Error = "فیلد آدرس نمی تواند خالی باشد";
            return false;
        }

        String patternString = "[\\s۰۱۲۳۴۵۶۷۸۹0123456789ابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهیآ\u0650\u064f\u064e\u064b\u064c\u064d\u064dةئي\\\\s , .و، _-]{3,1500}";
        Matcher matcher = Pattern.compile(patternString).matcher(input);

        Error = matcher.matches() ? "" : "آدرس معتبر نیست";

        return matcher.matches();

    }

    public String getError() {
        return Error;
    }

    public boolean isLocationValid(String location) {

        boolean isValid = false;

        if ( location == null) {
            Error = "لطفا محل خود را مشخص نمایید";
            return false;
        }

        // split drops trailing empty strings. So "35.7,51.4" gives 2 parts and passes, "35.7,"
        // gives 1, and "a,b,c" gives 3.
        isValid = location.split(",").length == 2 ? true : false;
        Error = isValid ? "" : "لطفا محل خود را مشخص نمایید";

        return isValid;
    }

    public boolean isConfirmPassValid(String password, String confirmation) {

        // Returns without assigning Error, so getError still shows the previous message.
        if ( password == null) {
            return false;
        }

        if (confirmation == null)
        {
            Error = "کلمه عبور وارد شده همخوانی ندارد";
            return false;
        }
        Error = password.equals(confirmation) ? "" : "کلمه عبور وارد شده همخوانی ندارد";

        return password.equals(confirmation);
    }

    public boolean ValidatePrice(String price) {

        if (price == null || price.length() == 0)
        {
            Error = "لطفا مقدار کمک خود را وارد نمایید";
            return false;
        }

        // The nine-character cap keeps Integer.valueOf within int range. Non-digit text such as
        // "12a" still reaches it and throws NumberFormatException.
        if (price.length() > 9) {
            Error = "مقدار کمک حداکثر ۹ رقم می تواند باشد";
            return false;
        }

        // The minimum is 10 under serverTestVersion and 1000 otherwise, so "500" passes only on
        // the test server.
        if (Integer.valueOf(price) < (App.networkUrlVersion == NetworkUrlVersion.serverTestVersion ? 10 : 1000)) {
            Error = "لطفا کمتر از ۱,۰۰۰ تومان وارد نفرمایید";
            return false;
        }

        // Only under serverVersion must the amount be a multiple of 1000: "2500" leaves 500 and
        // fails there.
        if (App.networkUrlVersion == NetworkUrlVersion.serverVersion ) {

            if (Integer.valueOf(price) % 1000 != 0)
            {
                Error = "مبلغ وارد شده باید مضربی از ۱,۰۰۰ تومان باشد";
                return false;
            }
        }

        Error = "";
        return true;
    }

}
