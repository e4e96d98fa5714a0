/** Stand-in for OkGo 3 (not served by any registry here): transfer progress of a download. */
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Progress of one transfer; {@link #fraction} runs from 0 to 1.
 */
public class Progress implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int FINISH = 5;
    public static final int ERROR = 4;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** Part done, 0..1. */
    public float fraction;
    /** Total bytes, -1 when the server did not say. */
    public long totalSize = -1;
    /** Bytes done. */
    public long currentSize;
    /** Bytes per second over the last interval. */
    public long speed;
    public int status = NONE;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize
                + ", speed=" + speed + ", status=" + status + ", filePath=" + filePath + "}";
    }
}
