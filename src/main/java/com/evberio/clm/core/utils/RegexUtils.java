/*
 * Checks text against a simple email pattern after trimming surrounding whitespace.
 */
package com.evberio.clm.core.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * Requires a local part, an @, and a domain with at least one dot.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private RegexUtils() {
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }
}
