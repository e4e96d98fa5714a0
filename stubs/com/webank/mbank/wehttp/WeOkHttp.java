/**
 * Stand-in for WeBank's WeOkHttp (the vendor AAR is not served by any registry here): a small
 * JSON client over OkHttp 3. post(url).bodyJson(obj).execute(type, callback) sends obj as JSON
 * (Gson), reads the answer into type and reports to the callback on the main thread. config()
 * sets the timeouts and the log level.
 */
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WeOkHttp {

    private static final String TAG = "WeOkHttp";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final WeConfig config = new WeConfig();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public WeConfig config() {
        return config;
    }

    public BodyReq post(String url) {
        return new BodyReq(url);
    }

    private synchronized OkHttpClient client() {
        if (client == null || config.changed) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .build();
            config.changed = false;
        }
        return client;
    }

    /** Timeouts (seconds) and log level. */
    public static class WeConfig {
        long connectTimeout = 15;
        long readTimeout = 15;
        long writeTimeout = 15;
        WeLog.Level level = WeLog.Level.NONE;
        boolean changed = true;

        public WeConfig timeout(long connect, long read, long write) {
            connectTimeout = connect;
            readTimeout = read;
            writeTimeout = write;
            changed = true;
            return this;
        }

        public WeConfig log(WeLog.Level level) {
            this.level = level;
            return this;
        }
    }

    /** A POST request with a JSON body. */
    public class BodyReq implements WeReq {
        private final String url;
        private String body = "{}";
        private volatile Call call;

        BodyReq(String url) {
            this.url = url;
        }

        public BodyReq bodyJson(Object object) {
            body = object instanceof String ? (String) object : gson.toJson(object);
            return this;
        }

        @Override
        public void cancel() {
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        public <T> WeReq execute(final Class<T> type, final WeCallback<T> callback) {
            log("--> POST " + url, body);
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(BodyReq.this);
                }
            });
            call = client().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, final IOException e) {
                    log("<-- failed " + url, String.valueOf(e));
                    failed(callback, 0, -1, e.getMessage(), e);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    final int status = response.code();
                    String text;
                    ResponseBody responseBody = response.body();
                    try {
                        text = responseBody == null ? "" : responseBody.string();
                    } catch (IOException e) {
                        failed(callback, status, -1, e.getMessage(), e);
                        return;
                    } finally {
                        response.close();
                    }
                    log("<-- " + status + " " + url, text);
                    if (!response.isSuccessful()) {
                        failed(callback, status, status, response.message(), null);
                        return;
                    }
                    final T result;
                    try {
                        result = gson.fromJson(text, type);
                    } catch (JsonParseException e) {
                        failed(callback, status, -2, "unreadable answer: " + e.getMessage(), null);
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(BodyReq.this, result);
                            callback.onFinish();
                        }
                    });
                }
            });
            return this;
        }

        private <T> void failed(final WeCallback<T> callback, final int status, final int code,
                                final String msg, final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(BodyReq.this, status, code, msg, e);
                    callback.onFinish();
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void log(String line, String body) {
        if (config.level == WeLog.Level.NONE) {
            return;
        }
        // BASIC and HEADERS both log only the request or status line here, so headers are never
        // written. In the library, HEADERS also logs the request and response headers.
        if (config.level == WeLog.Level.BODY) {
            Log.d(TAG, line + " " + body);
        } else {
            Log.d(TAG, line);
        }
    }
}
