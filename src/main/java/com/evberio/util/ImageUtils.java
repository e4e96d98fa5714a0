/*
 * Converts between files and Base64 text. Decoding writes into the app cache directory, or into
 * the JVM temp directory when there is no app context. Encoding reads the whole file through
 * FileUtils.
 */
package com.evberio.util;

import android.content.Context;
import android.util.Base64;

import com.evberio.clm.core.AppGlobalContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件与 Base64 的互转
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Base64 字符串（可带 "data:image/...;base64," 前缀）写成应用缓存目录下的文件
     */
    public static File base64ToFile(String base64, String fileName) throws IOException {
        String data = base64;
        // Everything up to and including the first "base64," is dropped, so
        // "data:image/png;base64,AAAA" becomes "AAAA"; text without that marker is decoded
        // unchanged.
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Context context = AppGlobalContext.getInstance().get();
        File dir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File file = new File(dir, fileName);
        // An existing file with the same name in that directory is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * 文件内容转为 Base64（不换行），读取失败返回 null
     */
    public static String fileToBase64(File file) {
        byte[] bytes = FileUtils.File2byte(file);
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
