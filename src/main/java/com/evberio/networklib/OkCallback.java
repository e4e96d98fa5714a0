/*
 * Bridges OkHttp's asynchronous callback to the request. A transport failure falls back to the
 * request's cache when shouldCache() is set, and otherwise reports NETWORK_ERROR. A response is
 * parsed by the converter and delivered through the request's callSuccess or callFailure.
 */
package com.evberio.networklib;

import android.content.res.Resources;

import java.io.IOException;

import okhttp3.Response;

/**
 * Http Request Callback
 */
public class OkCallback<T> implements okhttp3.Callback{
    private Converter<T> mConverter;
    public BaseRequest<T>  mRequest;

    public OkCallback(BaseRequest<T>  request,Converter<T> converter){
        mRequest = request;
        mConverter = converter;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        mRequest.finish();
        if(mRequest != null && mRequest.shouldCache()){
            T t = mRequest.cache();
            if(t != null){
                callSuccess(t);
                return;
            }
        }
        Resources resources = RequestHelper.getInstance().getContext().getResources();
        callFailure(ErrorCode.NETWORK_ERROR,resources.getString(R.string.not_network_message));
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        try {
            mRequest.finish();
            mConverter.parserNetworkResponse(response);
            // The delivered value is getResult(), not the value parserNetworkResponse returns, so
            // the converter's getResult must reflect the response just parsed.
            callSuccess(mConverter.getResult());
        } catch (ResponseException e) {
            callFailure(e.getErrorCode(),e.getMessage());
        }
    }

    private void callSuccess(T t){
        mRequest.callSuccess(t);
    }

    private void callFailure(int errorCode,String errorMsg){
        mRequest.callFailure(errorCode,errorMsg);
    }

}
