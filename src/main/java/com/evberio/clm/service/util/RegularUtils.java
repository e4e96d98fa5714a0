/*
 * Holds three precompiled patterns behind a synchronized lazy singleton. Each check returns false
 * for null or empty input, then requires the pattern to match the whole string.
 */
package com.evberio.clm.service.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验：手机号、数字、网址
 */
public class RegularUtils {

    /** 大陆手机号：1 开头的 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An optional leading minus followed by digits only: "-12" passes, while "+12" and "1.5" do
     * not.
     */
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+$");

    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s]+$", Pattern.CASE_INSENSITIVE);

    private static RegularUtils instance;

    private RegularUtils() {
    }

    public static synchronized RegularUtils getInstate() {
        if (instance == null) {
            instance = new RegularUtils();
        }
        return instance;
    }

    /**
     * 是否为手机号
     */
    public boolean rehularPhone(String phone) {
        // Phone and URL input is trimmed first, so " 13812345678 " passes. isNumber does not trim.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 是否为整数
     */
    public boolean isNumber(String str) {
        return !TextUtils.isEmpty(str) && NUMBER.matcher(str).matches();
    }

    /**
     * 是否为 http/https/ftp 网址
     */
    public boolean isUrl(String str) {
        return !TextUtils.isEmpty(str) && URL.matcher(str.trim()).matches();
    }
}
