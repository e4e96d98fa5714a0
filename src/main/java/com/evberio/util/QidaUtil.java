/*
 * Computes a file's MD5 digest by streaming it in 8 KB chunks and converting the result to hex
 * text. Also checks a string against an 11-digit mobile number pattern.
 */
package com.evberio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 文件 MD5 与手机号校验
 */
public class QidaUtil {

    /**
     * Matches exactly 11 digits: 13000000000 passes, but 12000000000 (second digit 2) and
     * 1300000000 (ten digits) fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private QidaUtil() {
    }

    /**
     * 文件内容的 MD5（32 位小写十六进制），读取失败返回 null
     */
    public static String getMd5ByFile(File file) {
        // A null file, a missing file or a directory returns null before any digest is created.
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return com.evberio.clm.core.utils.MD5Utils.toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Null is also returned when MD5 is unavailable, so callers cannot tell that case
            // apart from a read error.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
