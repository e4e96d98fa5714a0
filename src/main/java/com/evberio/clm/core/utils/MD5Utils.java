/*
 * Derives disk-cache file names from keys through MD5 and turns bytes into hex text.
 */
package com.evberio.clm.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utils {

    private MD5Utils() {
    }

    /**
     * 用 key 的 MD5（32 位小写十六进制）作磁盘缓存文件名
     */
    public static String hashKeyForDisk(String key) {
        if (key == null) {
            key = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes of the key; a null key is hashed like an empty string.
            return toHex(digest.digest(key.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // If MD5 or UTF-8 is unavailable, the decimal hashCode of the key is used instead.
            // That name is shorter than the hex form and may start with a minus sign.
            return String.valueOf(key.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * 摘要的 32 位小写十六进制形式
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte into 0 to 255, and a single digit gets a
            // leading 0, so each byte becomes exactly two characters. Example: -1 gives "ff" and
            // 10 gives "0a".
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
