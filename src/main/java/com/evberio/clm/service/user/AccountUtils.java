/*
 * Static checks for account input fields (phone number, password, verification code, email), plus
 * the rule that qualifies a plain login name with a sub-domain.
 */
package com.evberio.clm.service.user;

import android.text.TextUtils;

import com.evberio.clm.core.utils.RegexUtils;
import com.evberio.clm.core.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 账号体系相关工具
 *
 *
 */
public final class AccountUtils {
    public static final int PHONE_LENGTH = 11;
    public static final int VERIFICATION_MIN_LENGTH = 6;
    public static final int PASSWORD_MIN_LENGTH = 6;

    private AccountUtils() {
    }

    public static boolean checkPhone(String phoneNum) {
        // Matches the whole string: a 1 followed by 2 to 11 digits, so 3 to 12 characters;
        // "13800000000" passes, "2380" does not.
        Pattern pattern = Pattern.compile("1\\d{2,11}");
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }

    public static boolean equalPassword(String firstPwd, String secondPwd) {
        if (TextUtils.isEmpty(firstPwd) || !firstPwd.equals(secondPwd)) {
            return false;
        }
        return true;
    }

    public static boolean checkPasswordLength(String pwd) {
        // Length is counted after trimming, so "  abc  " fails with 3 characters although it is
        // not empty.
        if (TextUtils.isEmpty(pwd) || pwd.trim().length() < PASSWORD_MIN_LENGTH) {
            return false;
        }
        return true;
    }

    public static boolean checkInputVerification(CharSequence verification) {
        if (!TextUtils.isEmpty(verification) && verification.length() >= VERIFICATION_MIN_LENGTH) {
            return true;
        }
        return false;
    }

    public static boolean checkPhoneValid(CharSequence phone) {
        // Combined with the 11-character check, only a 1 followed by ten digits is accepted.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && checkPhone(phone.toString())) {
            return true;
        }
        return false;
    }

    public static boolean checkPhoneOrEmail(CharSequence phone) {
        boolean result = false;
        if (TextUtils.isDigitsOnly(phone) && StringUtil.isLength(phone, PHONE_LENGTH)) {
            result = true;
        } else if (RegexUtils.isEmail(String.valueOf(phone))) {
            result = true;
        }
        return result;
    }

    public static String getFinalLoginAccount(String account, String subDomain){
        // Accounts that fail checkPhoneOrEmail and do not already end with subDomain get "/" plus
        // subDomain appended: "user1" with "corp" becomes "user1/corp".
        if (!checkPhoneOrEmail(account) && !account.endsWith(subDomain)){
            account = account + "/" + subDomain;
        }
        return account;
    }
}
