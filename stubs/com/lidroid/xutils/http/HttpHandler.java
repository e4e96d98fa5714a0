/** Stand-in for xUtils 2 (not served by any registry here): a running download and its state. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.Executor;

/**
 * Downloads a URL into a file on a background thread (plain HttpURLConnection, so the JVM's proxy
 * settings apply) and reports to its {@link RequestCallBack} on the main thread. With auto resume
 * an existing partial file is continued with a Range request; a 416 reply (the file is already
 * complete) and any status of 300 or more end in onFailure with that status as exception code; an
 * I/O error ends in onFailure with code 0.
 */
public class HttpHandler<T> {

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return FAILURE;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String fileSavePath;
    private final boolean autoResume;
    private final boolean autoRename;
    private final int connectTimeout;
    private RequestCallBack<T> callback;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, String fileSavePath, boolean autoResume, boolean autoRename, int connectTimeout,
                RequestCallBack<T> callback) {
        this.url = url;
        this.fileSavePath = fileSavePath;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.connectTimeout = connectTimeout;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callback;
    }

    public void setRequestCallBack(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Stops the download; the callback gets onCancelled.
     */
    public void cancel() {
        if (cancelled || state == State.SUCCESS || state == State.FAILURE) {
            return;
        }
        cancelled = true;
        state = State.CANCELLED;
        HttpURLConnection conn = connection;
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Throwable ignored) {
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
    }

    /**
     * Starts the download on {@code executor}.
     */
    public void start(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        });
    }

    private void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    @SuppressWarnings("unchecked")
    private void runDownload() {
        if (cancelled) {
            return;
        }
        state = State.STARTED;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onStart();
                }
            }
        });
        File target = new File(fileSavePath);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = autoResume && target.isFile() ? target.length() : 0;
            // Each download makes a single attempt. xUtils 2 sends through Apache HttpClient with
            // a retry handler that re-sends after some I/O failures, up to the retry count set on
            // HttpUtils. Here any I/O error goes straight to onFailure with code 0, unless the
            // download was cancelled.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);
            conn.setInstanceFollowRedirects(true);
            if (existing > 0) {
                conn.setRequestProperty("RANGE", "bytes=" + existing + "-");
            }
            final int code = conn.getResponseCode();
            final String reason = conn.getResponseMessage();
            if (code == 416) {
                throw new HttpException(code, "maybe the file has downloaded completely");
            }
            if (code >= 300) {
                throw new HttpException(code, reason);
            }
            boolean append = existing > 0 && code == 206;
            if (!append) {
                existing = 0;
            }
            long length = conn.getContentLengthLong();
            final long total = length >= 0 ? existing + length : -1;
            final String contentType = conn.getContentType();

            if (autoRename) {
                String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                if (!TextUtils.isEmpty(name)) {
                    File renamed = new File(target.getParentFile(), name);
                    if (!renamed.exists() || append) {
                        target = renamed;
                    }
                }
            }

            state = State.LOADING;
            in = conn.getInputStream();
            out = new FileOutputStream(target, append);
            byte[] buffer = new byte[8192];
            long current = existing;
            long lastNotify = 0;
            int len;
            int rate = callback == null ? 1000 : callback.getRate();
            while ((len = in.read(buffer)) != -1) {
                if (cancelled) {
                    return;
                }
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastNotify >= rate) {
                    lastNotify = now;
                    notifyLoading(total, current);
                }
            }
            out.flush();
            notifyLoading(total < 0 ? current : total, current);
            if (cancelled) {
                return;
            }
            state = State.SUCCESS;
            final File result = target;
            final long resultLength = length;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && !cancelled) {
                        callback.onSuccess(new ResponseInfo<T>((T) result, false, code, reason, resultLength, contentType));
                    }
                }
            });
        } catch (final HttpException e) {
            fail(e, e.getMessage());
        } catch (final IOException e) {
            if (!cancelled) {
                fail(new HttpException(e), e.getMessage());
            }
        } catch (final RuntimeException e) {
            fail(new HttpException(e), e.getMessage());
        } finally {
            closeQuietly(in);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void notifyLoading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onLoading(total, current, false);
                }
            }
        });
    }

    private void fail(final HttpException e, final String msg) {
        if (cancelled) {
            return;
        }
        state = State.FAILURE;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e, msg);
                }
            }
        });
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int index = disposition.indexOf("filename=");
        if (index < 0) {
            return null;
        }
        String name = disposition.substring(index + 9);
        int end = name.indexOf(';');
        if (end > 0) {
            name = name.substring(0, end);
        }
        name = name.replace("\"", "").trim();
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception ignored) {
        }
        return name.isEmpty() ? null : name;
    }
}
