/** Stand-in for xUtils 2 (not served by any registry here): HTTP client, here its file download. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads on a small shared thread pool.
 */
public class HttpUtils {

    public static final int DEFAULT_CONN_TIMEOUT = 1000 * 15;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final int connTimeout;

    public HttpUtils() {
        this(DEFAULT_CONN_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    /**
     * Downloads {@code url} into the file {@code target}.
     *
     * @param autoResume continue an existing partial file (Range request)
     * @param autoRename save under the name the server gives (Content-Disposition)
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        if (target == null) {
            throw new IllegalArgumentException("target may not be null");
        }
        HttpHandler<File> handler = new HttpHandler<>(url, target, autoResume, autoRename, connTimeout, callback);
        handler.start(EXECUTOR);
        return handler;
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        return download(url, target, autoResume, false, callback);
    }
}
