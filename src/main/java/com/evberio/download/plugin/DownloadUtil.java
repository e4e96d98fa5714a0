/*
 * Turns a download URL into stable identifiers. getMD5 hashes the UTF-8 bytes of a string.
 * getTaskFileName uses that hash as the file name and keeps a short extension from the URL path.
 * Equal URLs give equal names.
 */
package com.evberio.download.plugin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 下载地址到任务 id、本地文件名的换算。
 */
public final class DownloadUtil {

    private DownloadUtil() {
    }

    /**
     * 字符串的 MD5（32 位小写十六进制），null 按空串计算。
     */
    public static String getMD5(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0..255 so that %02x prints two digits; for
                // example, byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Falls back to the decimal String.hashCode, which is not 32 hex characters.
            return String.valueOf(str.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(str.hashCode());
        }
    }

    /**
     * 下载文件的本地文件名：地址的 MD5 加上地址中的文件后缀（如 .mp4、.pdf）。
     */
    public static String getTaskFileName(String url) {
        String name = getMD5(url);
        if (url == null) {
            return name;
        }
        String path = url;
        // Query and fragment are cut first so that a dot inside them is not taken as the suffix.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0) {
            path = path.substring(0, fragment);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // dot > slash ignores dots in host or folder names, and a trailing dot is rejected.
        // Example: a path ending in /v.mp4?x=1 gives .mp4, which is kept because its length of 4
        // is at most 6.
        if (dot > slash && dot < path.length() - 1) {
            String suffix = path.substring(dot);
            if (suffix.length() <= 6) {
                return name + suffix;
            }
        }
        return name;
    }
}
