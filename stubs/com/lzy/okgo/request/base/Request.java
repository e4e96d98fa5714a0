/** Stand-in for OkGo 3 (not served by any registry here): a request being built and run over okhttp. */
package com.lzy.okgo.request.base;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Builder of one request: URL, tag, parameters, headers, cache settings. {@link #execute}
 * runs it asynchronously on okhttp's dispatcher (through the JVM's proxy settings) and delivers the
 * callbacks on the main thread.
 *
 * @param <T> result type
 * @param <R> the concrete request type, returned by the builder methods
 */
public abstract class Request<T, R extends Request> implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String url;
    protected String baseUrl;
    protected transient OkHttpClient client;
    protected transient Object tag;
    protected int retryCount;
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected long cacheTime;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
        // The stub takes only the retry count, cache mode and cache time from OkGo here, whereas
        // OkGo's Request also merges the global common params and common headers into each new
        // request.
        OkGo go = OkGo.getInstance();
        retryCount = go.getRetryCount();
        cacheMode = go.getCacheMode();
        cacheTime = go.getCacheTime();
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must > 0");
        }
        this.retryCount = retryCount;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addUrlParams(String key, List<String> values) {
        params.putUrlParams(key, values);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R removeParam(String key) {
        params.remove(key);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /**
     * How long (ms) a cached reply stays valid; -1 or less means forever.
     */
    @SuppressWarnings("unchecked")
    public R cacheTime(long cacheTime) {
        if (cacheTime <= -1) {
            cacheTime = CacheManager.CACHE_NEVER_EXPIRE;
        }
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The cache key: the set key, else the URL with its URL parameters.
     */
    public String getCacheKey() {
        if (cacheKey == null) {
            return createUrlFromParams(baseUrl, params.urlParamsMap);
        }
        return cacheKey;
    }

    /**
     * The okhttp request body (null for requests without one).
     */
    protected abstract RequestBody generateRequestBody();

    /**
     * The okhttp request for the body made by {@link #generateRequestBody()}.
     */
    protected abstract okhttp3.Request generateRequest(RequestBody requestBody);

    protected okhttp3.Request.Builder generateRequestBuilder(okhttp3.Request.Builder builder) {
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            try {
                builder.header(entry.getKey(), entry.getValue());
            } catch (IllegalArgumentException e) {
                // okhttp refuses names/values with characters outside printable ASCII; such a
                // header is left out and the request still goes.
                e.printStackTrace();
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * A new okhttp call for this request.
     */
    public Call getRawCall() {
        okhttp3.Request request = generateRequest(generateRequestBody());
        // The body goes out unwrapped, so the callback never gets upload progress; OkGo wraps the
        // body in a progress body that reports to the callback's uploadProgress.
        OkHttpClient httpClient = client != null ? client : OkGo.getInstance().getOkHttpClient();
        return httpClient.newCall(request);
    }

    /**
     * Runs the request asynchronously. Callbacks: onStart, then onSuccess (or onCacheSuccess /
     * onError, as the cache mode says), then onFinish, all on the main thread. Replies with status
     * 404 or 5xx count as errors; a timeout is retried up to the retry count.
     */
    public void execute(final Callback<T> callback) {
        final OkGo go = OkGo.getInstance();
        final CacheMode mode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        // This stub treats DEFAULT like NO_CACHE, with no cache read or write, whereas in OkGo
        // DEFAULT follows the HTTP caching rules, such as answering from the cache on a 304 reply.
        final boolean useCache = mode != CacheMode.NO_CACHE && mode != CacheMode.DEFAULT;
        final String key = getCacheKey();
        go.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                final Call call;
                try {
                    call = getRawCall();
                } catch (Throwable e) {
                    callback.onError(Response.<T>error(false, null, null, e));
                    callback.onFinish();
                    return;
                }
                if (useCache && (mode == CacheMode.IF_NONE_CACHE_REQUEST || mode == CacheMode.FIRST_CACHE_THEN_REQUEST)) {
                    T cached = readCache(key);
                    if (cached != null) {
                        callback.onCacheSuccess(Response.success(true, cached, call, null));
                        if (mode == CacheMode.IF_NONE_CACHE_REQUEST) {
                            callback.onFinish();
                            return;
                        }
                    }
                }
                enqueue(call, callback, mode, useCache, key, 0);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T readCache(String key) {
        try {
            return (T) CacheManager.getInstance().get(key, cacheTime);
        } catch (ClassCastException e) {
            return null;
        }
    }

    private void enqueue(Call call, final Callback<T> callback, final CacheMode mode, final boolean useCache,
                         final String key, final int attempt) {
        final OkGo go = OkGo.getInstance();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && attempt < retryCount && !call.isCanceled()) {
                    enqueue(call.clone(), callback, mode, useCache, key, attempt + 1);
                    return;
                }
                deliverError(callback, Response.<T>error(false, call, null, e), mode, useCache, key);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliverError(callback, Response.<T>error(false, call, response,
                            new HttpException(code, response.message())), mode, useCache, key);
                    return;
                }
                final T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliverError(callback, Response.<T>error(false, call, response, t), mode, useCache, key);
                    return;
                }
                if (useCache && body != null) {
                    CacheManager.getInstance().put(key, body);
                }
                final Response<T> success = Response.success(false, body, call, response);
                go.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(success);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private void deliverError(final Callback<T> callback, final Response<T> error, CacheMode mode, boolean useCache, String key) {
        final T cached = useCache && mode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache(key) : null;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (cached != null) {
                    callback.onCacheSuccess(Response.success(true, cached, error.getRawCall(), error.getRawResponse()));
                } else {
                    callback.onError(error);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * {@code url} with the URL parameters appended as a query.
     */
    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                try {
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    sb.append(entry.getKey()).append("=").append(value).append("&");
                }
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    protected static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
