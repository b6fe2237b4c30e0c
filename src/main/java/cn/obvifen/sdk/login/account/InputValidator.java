/*
 * Checks login and registration form input. A value that passes gets okResult back; any other
 * value gets a localized error message looked up by resource name. Callers compare the result with
 * okResult and show anything else to the user.
 */
package cn.obvifen.sdk.login.account;

import android.content.Context;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.StringLookup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    /**
     * Returned as is on success, and callers test against this exact value.
     */
    public static String okResult = "OK";

    public static String validateUsername(String s, Context context) {
        if (s == null || s.equals(""))
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_username_empty_error"));
        // Requires 6 to 20 ASCII letters or digits. For example, abc12 fails because it has only 5
        // characters, and abc123 passes.
        if (!s.matches("[a-zA-Z0-9]{6,20}"))
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_username_cons_error"));
        else
            return okResult;
    }

    public static String validatePassword(String s, Context context) {
        if (s == null || s.equals(""))
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_password_empty_error"));
        // Uses the same characters as user names, but allows a length of 6 to 32.
        if (!s.matches("[a-zA-Z0-9]{6,32}"))
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_password_cons_error"));
        else
            return okResult;
    }

    public static String validatePhone(String s, Context context) {
        if (s == null || s.equals(""))
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_input_phone_null"));
        // Digits only with no length limit, so 123 passes while a plus sign or a space fails.
        if (!s.matches("[0-9]*"))
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_input_phone_error"));
        else
            return okResult;
    }

    /**
     * Only checks that a code is present, so any non-empty code is accepted.
     */
    public static String validateVerificationCode(String s, Context context) {
        if (s == null || s.equals(""))
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_input_vcode_null"));
        else
            return okResult;

    }

    public static String validateEmail(String aEmailAddress, Context context) {
        if (aEmailAddress == null || aEmailAddress.equals(""))
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_input_email_null"));

        // Before the @, accepts letters, digits, underscore, hyphen and dot. After it comes either
        // dotted domain labels or a bracketed numeric prefix, ending in 2 to 4 letters or 1 to 3
        // digits. A domain without any dot fails.
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(aEmailAddress);
        if (!m.matches())
            return StringLookup.getString(context, ResUtil.getStringId(context, "obvifen_input_email_error"));

        return okResult;
    }
}
