/*
 * Describes one HTTP request and carries it through its life. The nested builder collects the URL,
 * method, headers, form parameters, converter, callback and cache, and build() turns them into a
 * request whose settings are final. Execution is handed to RequestHelper, whose stack reads the
 * getters, encodes the body through getBody and stores the live OkHttp call in mCall so cancel()
 * can reach it. Results come back through callSuccess or callFailure, which move onto the callback
 * executor taken from RequestHelper. Failures are first offered to any ErrorIntercept registered
 * for their code.
 */
package com.evberio.networklib;

import android.util.Log;

import com.evberio.networklib.intercept.ErrorIntercept;
import com.evberio.networklib.intercept.ErrorProcessManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;

public class BaseRequest<T> {
    /**
     * Default encoding for POST or PUT parameters.
     */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * Method codes read by the switch in OkHttpStack; any other int set through Builder.method
     * makes building the OkHttp request throw IllegalStateException.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;
    public static final int HEAD = 4;
    public static final int OPTIONS = 5;
    public static final int TRACE = 6;
    public static final int PATCH = 7;

    private static final String TAG = BaseRequest.class.getSimpleName();
    private final int mMethod;
    private final Object mTag;
    private final String mUrl;
    private final String mParamsEncode;
    private final Converter<T> mCallConverter;
    private final boolean mShouldCache;
    private final Cache<T> mCache;
    private final Map<String, Object> mParams;
    private final Map<String, String> mHeaders;

    /**
     * Last form-encoded body text, set only by encodeParameters and logged by finish(). It stays
     * null when no body was built, for example for GET requests or empty parameters.
     */
    private String mRequestParams;

    protected final Callback<T> mCallback;
    private ErrorProcessManager mErrorProcessManager = ErrorProcessManager.getInstance();
    private final RequestHelper mRequestHelper = RequestHelper.getInstance();
    protected final Executor mMainExecutor;

    /**
     * Set by the stack each time it creates a call, so cancel() reaches the latest call; it is
     * null until then.
     */
    public Call mCall;

    public BaseRequest(Builder<T> builderInner) {
        mUrl = builderInner.mUrl;
        mHeaders = builderInner.mHeader;
        mParams = builderInner.mParams;
        mShouldCache = builderInner.mShouldCache;
        mTag = builderInner.mTag;
        mMethod = builderInner.mMethod;
        mParamsEncode = builderInner.paramsEncode;
        mCallback = builderInner.mResponseCallback;
        mCallConverter = builderInner.mConverter;
        mCache = builderInner.mCache;
        // The executor is fetched once here, so every callback of this request runs on whichever
        // executor RequestHelper held when the request was constructed.
        mMainExecutor = mRequestHelper.getCallbackExecutor();
    }

    public Object getTag() {
        return mTag;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    public Map<String, ?> getParams() {
        return mParams;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public int getMethod() {
        return mMethod;
    }

    public final Converter<T> callConverter() {
        return mCallConverter;
    }

    /**
     * return callback for OkHttp
     * @return OkCallback
     */
    public okhttp3.Callback newCallback() {
        // A new OkCallback is made for each call and shares this request's converter; it routes
        // the outcome back to callSuccess or callFailure.
        return new OkCallback<T>(this,mCallConverter);
    }

    public void callSuccess(final T result) {
        // Without a callback the result is dropped. Otherwise onRequestFinish runs before
        // onSuccess, both on the callback executor.
        if (mCallback != null) {
            mMainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mCallback.onRequestFinish();
                    mCallback.onSuccess(result);
                }
            });
        }
    }

    /**
     * call failure;
     *
     * @param errorCode
     * @param errorMsg
     */
    public void callFailure(final int errorCode, final String errorMsg) {
         // An intercept registered for this code replaces the callback entirely: onHandleError
         // runs, and the callback receives neither onRequestFinish nor onFailure.
         final ErrorIntercept errorIntercept = mErrorProcessManager.getProcessIntercept(errorCode);
         if(errorIntercept != null){
             mMainExecutor.execute(new Runnable() {
                 @Override
                 public void run() {
                     errorIntercept.onHandleError();
                 }
             });
         }else if (mCallback != null) {
             mMainExecutor.execute(new Runnable() {
                 @Override
                 public void run() {
                     mCallback.onRequestFinish();
                     mCallback.onFailure(errorCode,errorMsg);
                 }
             });
         }
    }


    /**
     * 请求完后，回调
     */
    public void finish(){
        // Logging only; mRequestParams is null unless getBody has encoded a non-empty parameter
        // map.
        if(RequestHelper.isDebug()){
               Log.d(TAG,String.format("Request url=%s, params:%s",getUrl(),mRequestParams));
        }
    }

    /**
     * execute request sync.
     *
     */
    public T execute() throws ResponseException {
        // Blocks the calling thread until RequestHelper's stack returns the converted result or
        // throws ResponseException.
        return mRequestHelper.execute(this);
    }

    /**
     * execute request async;
     *
     */
    public void executeAsync() {
        // Returns at once; with OkHttpStack the outcome arrives later through callSuccess or
        // callFailure.
        mRequestHelper.executeAsync(this);
    }

    public T cache() {
        // Delegates to the cache set by Builder.cacheResponse. OkCallback uses it as a fallback
        // when the transport fails and shouldCache() is true.
        return mCache.readCache();
    }

    public void cancel() {
        // Before the stack has created a call there is nothing to cancel, so this does nothing.
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public byte[] getBody() {
        Map<String, ?> params = getParams();
        // Null or empty parameters yield null rather than an empty array; OkHttpStack replaces
        // that null with a zero-length body.
        return (params == null || params.size() <= 0) ? null : encodeParameters(params, mParamsEncode);
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    private byte[] encodeParameters(Map<String, ?> params, String paramsEncoding) {
        try {
            // Keeps the text for logging in finish(). The same charset name is used both for
            // URL-encoding and for the byte conversion.
            mRequestParams = convertParams(params, paramsEncoding);
            return mRequestParams.getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("[Method:encodeParameters]Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Subclasses can override this. An unsupported charset name is rethrown as an unchecked
     * RuntimeException.
     */
    protected String convertParams(Map<String, ?> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Each entry becomes key=value& with both parts URL-encoded, and a Collection value
            // repeats the key once per element. For example, {q="a b", id=[1,2]} gives
            // "q=a+b&id=1&id=2&", keeping the trailing '&', with entry order following the map's
            // iteration.
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Collection) {
                    convertListParameters(encodedParams, key, (Collection<?>) value, paramsEncoding);
                } else {
                    appendParametersKey(encodedParams, key, paramsEncoding);
                    encodedParams.append('=');
                    appendParametersValue(encodedParams, value, paramsEncoding);
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("[Method:convertParams]Encoding not supported: " + paramsEncoding, uee);
        }
    }

    private void convertListParameters(StringBuilder encodedParams, String key, Collection<?> values, String paramsEncoding) throws UnsupportedEncodingException {
        // An empty collection contributes nothing, so its key disappears from the body.
        for (Object value : values) {
            appendParametersKey(encodedParams, key, paramsEncoding);
            encodedParams.append('=');
            appendParametersValue(encodedParams, value, paramsEncoding);
            encodedParams.append('&');
        }
    }

    private void appendParametersKey(StringBuilder encodedParams, String key, String paramsEncoding) throws UnsupportedEncodingException {
        encodedParams.append(URLEncoder.encode(key, paramsEncoding));
    }

    private void appendParametersValue(StringBuilder encodedParams, Object value, String paramsEncoding) throws UnsupportedEncodingException {
        // Non-string values go through String.valueOf, so numbers become their text form and a
        // null value becomes the text "null".
        encodedParams.append(URLEncoder.encode(String.valueOf(value), paramsEncoding));
    }

    public String getBodyContentType() {
        // The charset label matches the encoding used to build the body, which is
        // "application/x-www-form-urlencoded; charset=UTF-8" by default.
        return "application/x-www-form-urlencoded; charset=" + mParamsEncode;
    }

    /**
     * Mutable collector for request settings. Its raw Callback, Converter and Cache fields are
     * handed to BaseRequest<T> without type checks.
     */
    public static class Builder<T> {
        private Map<String, Object> mParams;
        private String mUrl;
        private Map<String, String> mHeader;
        private boolean mShouldCache;
        private Object mTag;
        private int mMethod;
        private String paramsEncode = DEFAULT_PARAMS_ENCODING;
        private Callback mResponseCallback;
        private Converter mConverter;
        private Cache mCache;

        public Builder() {
            // Requests default to POST unless get() or method() is called afterwards.
            post();
        }

        public Builder<T> tag(Object tag) {
            mTag = tag;
            return this;
        }

        public Builder<T> url(String url) {
            mUrl = url;
            return this;
        }

        public Builder<T> get() {
            return method(GET);
        }

        public Builder<T> post() {
            return method(POST);
        }

        public Builder<T> method(int method) {
            mMethod = method;
            return this;
        }

        public Builder<T> shouldCache(boolean shouldCache) {
            mShouldCache = shouldCache;
            return this;
        }

        public Builder<T> addParams(Map<String, Object> params) {
            if (mParams == null) {
                mParams = new HashMap<String, Object>();
            }
            // putAll overwrites earlier values for repeated keys, and a null map argument throws
            // NullPointerException.
            mParams.putAll(params);
            return this;
        }

        public Builder<T> addParam(String key, Object value) {
            if (mParams == null) {
                mParams = new HashMap<String, Object>();
            }
            mParams.put(key, value);
            return this;
        }

        public Builder<T> addHeaders(Map<String, String> headers) {
            if (mHeader == null) {
                mHeader = new HashMap<String, String>();
            }
            mHeader.putAll(headers);
            return this;
        }

        public Builder<T> addHeader(String key, String value) {
            if (mHeader == null) {
                mHeader = new HashMap<String, String>();
            }
            mHeader.put(key, value);
            return this;
        }

        public Builder<T> callback(Callback callback) {
            mResponseCallback = callback;
            return this;
        }

        public Builder<T> converter(Converter converter) {
            mConverter = converter;
            return this;
        }

        public Builder<T> cacheResponse(Cache cache) {
            mCache = cache;
            return this;
        }

        public Builder<T> paramsEncode(String paramsEncode) {
           this.paramsEncode = paramsEncode;
            return this;
        }

        public BaseRequest<T> build() {
            // A converter is mandatory. Missing headers or parameters become immutable empty maps,
            // so requests made by build() hold non-null maps, which OkHttpStack iterates without a
            // null check.
            if(mConverter == null) throw new IllegalArgumentException("Converter cannot null");
            if (mHeader == null) {
                mHeader = Collections.emptyMap();
            }
            if (mParams == null) {
                mParams = Collections.emptyMap();
            }
            // Subclass builders can override createRequest to return their own BaseRequest
            // subclass; the default null falls back to a plain BaseRequest.
            BaseRequest<T> baseRequest = createRequest();
            if (baseRequest == null) {
                baseRequest = new BaseRequest<T>(this);
            }
            return baseRequest;
        }

        public BaseRequest<T> createRequest() {
            return null;
        }
    }


}
