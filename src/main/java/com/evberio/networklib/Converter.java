/*
 * Turns a finished OkHttp response into a typed result or a ResponseException. The status code is
 * sorted into library error codes, a 2xx body is read as text and passed to the subclass's
 * responseConverter, and I/O failures become timeout or network errors. Messages come from string
 * resources looked up through the context that RequestHelper supplies.
 */
package com.evberio.networklib;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求完后数据转化
 */
public abstract class Converter<T> {
    private static final String TAG = Converter.class.getSimpleName();
    /**
     * Captured when the converter is constructed, so RequestHelper must already hold a context by
     * then.
     */
    private Context mContext = RequestHelper.getInstance().getContext();
    private final Type mReturnType;

    public Converter() {
        // The no-argument form derives the return type from the runtime subclass via
        // Utils.getTypeParameter; the other constructor takes the type explicitly.
        mReturnType = Utils.getTypeParameter(getClass());
    }

    public Converter(Class<?> returnType){
        mReturnType = returnType;
    }

    /**
     * 网络请求完成解析返回数据；
     * @param okResponse
     * @return
     * @throws ResponseException
     */
    public T parserNetworkResponse(Response okResponse) throws ResponseException {
        Resources resources = mContext.getResources();
        try {
            int code = okResponse.code();
            if (RequestHelper.isDebug()) {
                Log.d(TAG, String.format("Request url:%s,code:%s,message:%s", okResponse.request().url().url(), okResponse.code(), okResponse.message()));
            }
            // Non-2xx bodies are closed at once because nothing below reads them.
            if (code < 200 || code >= 300) {
                ResponseBody errorBody = okResponse.body();
                if (errorBody != null) {
                    errorBody.close();
                }
            }
            // 404 is tested before the general 4xx range, so it maps to NO_FOUND_RESOURCE rather
            // than CLIENT_ERROR. A code outside every range, such as 304, is thrown with the raw
            // HTTP code as its error code.
            if (code >= 200 && code < 300) {
                ResponseBody body = okResponse.body();
                if (body == null) {
                    throw new ResponseException(ErrorCode.NETWORK_ERROR, resources.getString(R.string.not_network_message));
                } else {
                    // string() reads the whole body into memory; an IOException here falls to the
                    // catch below.
                    String result = body.string();
                    if (RequestHelper.isDebug()) {
                        Log.d(TAG, "Response body:%s" + result);
                    }
                    return responseConverter(okResponse, result);
                }
            } else if (code == 404) {
                throw new ResponseException(ErrorCode.NO_FOUND_RESOURCE, resources.getString(R.string.request_failure));
            } else if (code >= 500 && code < 600) {
                throw new ResponseException(ErrorCode.SERVER_ERROR, resources.getString(R.string.server_error_message));
            } else if (code >= 400 && code < 500) {
                throw new ResponseException(ErrorCode.CLIENT_ERROR, resources.getString(R.string.request_failure));
            } else {
                throw new ResponseException(code, resources.getString(R.string.request_failure));
            }
        } catch (IOException e) {
            Log.e(TAG, String.format("parser network response error:%s", e.getMessage()), e);
            // A SocketTimeoutException maps to TIME_OUT, and any other I/O failure maps to
            // NETWORK_ERROR.
            if (e instanceof SocketTimeoutException) {
                throw new ResponseException(ErrorCode.TIME_OUT, resources.getString(R.string.time_out_message));
            } else {
                throw new ResponseException(ErrorCode.NETWORK_ERROR, resources.getString(R.string.not_network_message));
            }
        }
    }

    public final Type getReturnType(){
        return mReturnType;
    }

    /**
     * 数据转化；
     * @param okResponse okhttp3 okResponse
     * @param result  okResponse data
     * @return
     * @throws ResponseException
     */
    public abstract T responseConverter(Response okResponse, String result) throws ResponseException;

    /**
     * 获取数据；
     * @return
     */
    public abstract T getResult();


}
