/*
 * Static input checks for account and profile forms. Each returns true when the value passes and
 * otherwise shows a message from ErrorMessages through StringUtils. The is* variants pass a null
 * context to the matching check and use only its boolean result.
 */
package com.lanvaza.sdk;

import android.content.Context;

import com.lanvaza.sdk.util.StringUtils;

import java.util.regex.Pattern;

public class InputValidator {
    public static boolean checkNotEmpty(Context context, final String content) {
        boolean ok = true;
        if (StringUtils.isEmpty(content)) {
            ok = false;
            if (context != null) {
                StringUtils.showToast(context, ErrorMessages.EMPTY_INPUT);
            }
        }

        return ok;
    }

    /**
     * checkPhone shows nothing when context is null, so this stays silent.
     */
    public static boolean isPhoneNumber(final String phone) {
        return checkPhone(null, phone);
    }

    public static boolean checkPassword(Context context, final String pass) {
        boolean ok = false;
        if (StringUtils.isEmpty(pass)) {
            StringUtils.showToast(context, ErrorMessages.EMPTY_PASSWORD);
        } else if (pass.length() < 6 || pass.length() > 18) {
            StringUtils.showToast(context, ErrorMessages.INVALID_PASSWORD_LENGTH);
        } else {
            ok = true;
        }

        return ok;
    }

    public static boolean isNicknameValid(final String nickname) {
        return checkNickname(null, nickname);
    }

    /**
     * True when the name is neither all digits nor shaped like an email address.
     */
    public static boolean isNicknameCharsValid(final String name) {
        return checkUserName(null, name);
    }

    public static boolean checkNickname(Context context, final String nickname) {
        boolean ok = false;
        if (StringUtils.isEmpty(nickname)) {
            StringUtils.showToast(context, ErrorMessages.EMPTY_NICKNAME);
        } else {
            int length;
            try {
                // Counts GB2312 bytes, so a Chinese character counts 2 and ASCII counts 1: "ab" is
                // 2 (too short), two Chinese characters are 4 (accepted). The character count is
                // used if the encoding is unavailable.
                length = nickname.getBytes("GB2312").length;
            } catch (Exception e) {
                length = nickname.length();
            }

            if (length < 3 || length > 16) {
                StringUtils.showToast(context, ErrorMessages.INVALID_NICKNAME_LENGTH);
            } else {
                ok = true;
            }
        }

        return ok;
    }

    public static boolean isNotYfxId(final String name) {
        // matches() needs the whole string, so "YFX-12345678901" (11 digits, any case) counts as
        // an id and returns false.
        Pattern pattern = Pattern.compile("yfx-(\\d){11,11}$",
                Pattern.CASE_INSENSITIVE);
        return !pattern.matcher(name).matches();
    }

    public static boolean checkPhoneOrEmail(Context context, final String content) {
        // Accepts "1" followed by exactly 10 digits, or a string shaped like an email address;
        // matches() tests the whole input.
        Pattern pattern = Pattern.compile(
                "1[0-9]{10}$|[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+$",
                Pattern.CASE_INSENSITIVE);
        if (!pattern.matcher(content).matches()) {
            StringUtils.showToast(context, ErrorMessages.INVALID_ACCOUNT);

            return false;
        }

        return true;
    }

    public static boolean checkPhone(Context context, final String phone) {
        // The same 11-digit rule, checked against the whole string by matches().
        Pattern pattern = Pattern.compile("1[0-9]{10}",
                Pattern.CASE_INSENSITIVE);
        if (!pattern.matcher(phone).matches()) {
            if (context != null)
                StringUtils
                    .showText(context, StringUtils.getString(context, ErrorMessages.INVALID_PREFIX)
                            + StringUtils.getString(context, ErrorMessages.PHONE_NUMBER));
            return false;
        }

        return true;
    }

    public static boolean checkEmail(Context context, final String email) {
        Pattern pattern = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",
                Pattern.CASE_INSENSITIVE);
        if (!pattern.matcher(email).matches()) {
            StringUtils
                    .showText(context, StringUtils.getString(context, ErrorMessages.INVALID_PREFIX)
                            + StringUtils.getString(context, ErrorMessages.EMAIL));
            return false;
        }

        return true;
    }

    public static boolean checkUserName(Context context, final String content) {
        Pattern pattern = Pattern.compile(
                "(\\d){1,}$|[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+$",
                Pattern.CASE_INSENSITIVE);
        if (pattern.matcher(content).matches()) {
            StringUtils.showToast(context, ErrorMessages.INVALID_USER_NAME);
            return false;
        }

        return true;
    }

    public static boolean checkBrief(Context context, final String brief) {
        // Briefs must be 2 to 140 characters.
        if (StringUtils.isEmpty(brief) || brief.length() < 2 || brief.length() > 140) {
            StringUtils.showToast(context, ErrorMessages.INVALID_BRIEF);
            return false;
        }

        return true;
    }

    public static boolean checkTitle(Context context, final String title) {
        // Titles need at least 2 characters and have no upper limit.
        if (StringUtils.isEmpty(title) || title.length() < 2) {
            StringUtils.showToast(context, ErrorMessages.INVALID_TITLE);
            return false;
        }

        return true;
    }

    public static boolean checkContent(Context context, final String content) {
        // Content must be 3 to 200 characters.
        if (StringUtils.isEmpty(content) || content.length() < 3 || content.length() > 200) {
            StringUtils.showToast(context, ErrorMessages.INVALID_CONTENT);
            return false;
        }

        return true;
    }
}
