/*
 * Reads a regular file fully into a byte array. It returns null for a null file, a path that is
 * not a regular file, or a read error, and closes the stream whenever one was opened.
 */
package com.evberio.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件读取
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 读取文件的全部字节，读取失败返回 null
     */
    public static byte[] File2byte(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file length only sets the initial capacity; reading continues until the end of
            // the stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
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
}
