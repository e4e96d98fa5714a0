/*
 * Wraps java.io.File for writing and reading text files, existence checks, recursive deletion,
 * size lookups and moves. Each method accepts null paths and reports failure through its return
 * value rather than by throwing. The writing and moving methods create missing parent folders
 * first.
 */
package com.evberio.clm.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件读写、判断与删除
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * 以 UTF-8 写入文本（覆盖原内容），必要时创建上级目录
     */
    public static boolean writeFile(String filePath, String content) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // below fails and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            // Opens in truncate mode, replacing any existing content; null content produces an
            // empty file.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            writer.write(content == null ? "" : content);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 按给定编码读取整个文件，文件不存在或读取失败返回 null
     */
    public static String readFile(String filePath, String charsetName) {
        // A missing path, an empty path or a directory gives null before any read is attempted.
        if (!isFileExist(filePath)) {
            return null;
        }
        byte[] bytes = com.evberio.util.FileUtils.File2byte(new File(filePath));
        try {
            return bytes == null ? null : new String(bytes, charsetName);
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isFileExist(String filePath) {
        // An empty path gives false; otherwise the result is true only for an existing regular
        // file, not a directory.
        return filePath != null && filePath.length() > 0 && isFileExist(new File(filePath));
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * 删除文件或目录（含目录下所有文件）
     */
    public static boolean deleteFile(String path) {
        // An empty path counts as already deleted.
        if (path == null || path.length() == 0) {
            return true;
        }
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // A file that does not exist counts as deleted, so the result is true.
        if (file == null || !file.exists()) {
            return true;
        }
        // Children are deleted depth-first, because a directory can be removed only once it is
        // empty. Their results are ignored, so the final delete returns false if any child
        // remains.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 文件大小（字节），文件不存在时返回 defaultValue
     */
    public static long getFileSize(String path, long defaultValue) {
        if (path == null) {
            return defaultValue;
        }
        File file = new File(path);
        // A directory also gives defaultValue; for example, getFileSize(dirPath, -1) returns -1.
        return file.exists() && file.isFile() ? file.length() : defaultValue;
    }

    public static boolean renameTo(File source, File dest) {
        if (source == null || dest == null || !source.exists()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // File.renameTo can fail, for example across file systems, and its result is returned
        // unchanged.
        return source.renameTo(dest);
    }
}
