/*
 * Static HTTP helper that builds OkHttp requests with the session token and device headers, runs
 * them on BaseThreadPool, and posts each result back through Activity.runOnUiThread. As a result,
 * ExecuteAsync.executeFinish always runs on the UI thread, getting the response or null after an
 * IOException. HTTP status is never checked here; callers such as PolyDataConverter do that.
 */
package com.evberio.clm.service.protocol.poly;

import android.app.Activity;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.service.util.Logger;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.SystemCallUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*POLY的网络访问类
* */
public class PolyHttpRequest {

    /**
     * One client shared by all calls, so its connection pool and settings are shared too.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * Used only as a prefix in log lines; setUrlName changes it for every later request.
     */
    private static String urlLable = "";

    public static void setUrlName(String name) {
        PolyHttpRequest.urlLable = name;
    }


    /**
     * The token is added with "?token=", so urlString must not already contain a query string.
     */
    public static void post(final Activity context, final String urlString, Map<String, String> params, final ExecuteAsync executeAsync) {
        final String token = SharedPreferencesUtils.getTokenData(context);
        String url = urlString + "?token=" + token;
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                // Entries whose value is null are skipped instead of being sent as empty fields.
                if (params.get(key) != null) {
                    builder.add(key, params.get(key));
                }
            }
        }

        final Request request = new Request.Builder().url(url).post(builder.build()).build();

        // The blocking execute runs off the calling thread and its result is posted back to the UI
        // thread.
        BaseThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    final Response response = client.newCall(request).execute();
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            executeAsync.executeFinish(response);
                        }
                    });
                } catch (IOException e) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            executeAsync.executeFinish(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends bodyParams unchanged as a JSON POST with no token in the URL and none of the device
     * headers that get adds.
     */
    public static void postBody(final Activity context, final String urlPath, final String bodyParams, final ExecuteAsync executeAsync) {
        // the body carries the token, so only the path is logged
        Logger.e(">>>PolyHttpRequest.urlPath", urlPath);

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, bodyParams);

        final okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlPath)
                .post(body)
                .addHeader("content-type", "application/json")
                .build();

        BaseThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    final Response response = client.newCall(request).execute();
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            executeAsync.executeFinish(response);
                        }
                    });
                } catch (IOException e) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            executeAsync.executeFinish(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * The token is added with "&token=", so urlPath must already carry a query string, for example
     * "list?type=1" becomes "list?type=1&token=T".
     */
    public static void get(final Activity context, final String urlPath, final ExecuteAsync executeAsync) {
        String url = urlPath + "&token=" + LoginUserUtils.getToken(context);
        // The logged URL leaves out the token.
        Logger.e(">>>>", urlLable + ":" + urlPath);
        final okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .get()
                .addHeader("device-id", DeviceUtil.getDeviceIdSP(context))
                .addHeader("platform", "Android")
                .addHeader("appVersion", SystemCallUtils.getVersionName(context))
                .addHeader("userId", "" + SharedPreferencesUtils.get(context, "userId", 0L))
                .build();

        BaseThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    final Response response = client.newCall(request).execute();
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            executeAsync.executeFinish(response);
                        }
                    });
                } catch (IOException e) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            executeAsync.executeFinish(null);
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds the URL step by step: urlPath "list?type=1", pageNo 2 and pageSize 20 give
     * "list?type=1&token=T&pageNo=2&pageSize=20".
     */
    public static void getPage(final Activity context, final String urlPath, int pageNo, int pageSize, final ExecuteAsync executeAsync) {
        String url1 = urlPath + "&token=" + LoginUserUtils.getToken(context);
        String url2 = url1 + "&pageNo=" + pageNo;
        String url3 = url2 + "&pageSize=" + pageSize;
        // Logs the paged URL without the token.
        Logger.e(">>>>", urlLable + ":" + urlPath + "&pageNo=" + pageNo + "&pageSize=" + pageSize);
        final okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url3)
                .get()
                .addHeader("device-id", DeviceUtil.getDeviceIdSP(context))
                .addHeader("platform", "Android")
                .addHeader("appVersion", SystemCallUtils.getVersionName(context))
                .addHeader("userId", "" + SharedPreferencesUtils.get(context, "userId", 0L))
                .build();

        // Unlike the other methods, the threading is shared through requestExecute.
        requestExecute(context, request, executeAsync);
    }

    /**
     * Every branch delivers the response unchanged on the UI thread, successful or not, so status
     * handling is left entirely to the callback; only an IOException produces null.
     */
    private static void requestExecute(final Activity context, final Request request, final ExecuteAsync executeAsync) {
        BaseThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    final Response response = client.newCall(request).execute();
                    if (response == null) {
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                executeAsync.executeFinish(response);
                            }
                        });
                        return;
                    }
                    if (!response.isSuccessful()) {
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                executeAsync.executeFinish(response);
                            }
                        });
                        return;
                    }
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            executeAsync.executeFinish(response);
                        }
                    });
                } catch (IOException e) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            executeAsync.executeFinish(null);
                        }
                    });
                }
            }
        });
    }
}
