/*
 * Copies streams, reads whole streams into strings, and closes streams without throwing.
 * readString copies into an in-memory buffer through the boolean writeStream and then decodes the
 * bytes. None of these methods close the streams they are given.
 */
package com.evberio.clm.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流的读写与关闭
 */
public class IOUtils {

    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private IOUtils() {
    }

    /**
     * 关闭流，忽略异常；允许传 null
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 以 UTF-8 读取整个流，读取失败返回 null
     */
    public static String readString(InputStream inputStream) {
        return readString(inputStream, DEFAULT_BUFFER_SIZE, "UTF-8");
    }

    /**
     * 按给定缓冲大小与编码读取整个流，读取失败返回 null
     */
    public static String readString(InputStream inputStream, int bufferSize, String charsetName) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A read or write error ends the copy and makes the result null rather than a partial
        // string.
        if (!writeStream(inputStream, out, bufferSize)) {
            return null;
        }
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, and so also gives null.
            return new String(out.toByteArray(), charsetName);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 把输入流全部写到输出流
     */
    public static void writeStream(InputStream in, OutputStream out) throws IOException {
        // Unlike the three-argument version, this one lets errors propagate to the caller.
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * 把输入流全部写到输出流
     *
     * @return 成功为 true，读写出错为 false
     */
    public static boolean writeStream(InputStream in, OutputStream out, int bufferSize) {
        // A buffer size of zero or less falls back to the default size.
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : DEFAULT_BUFFER_SIZE];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
