/*
 * Turns a caller's parameter map into OkGo HttpParams, adding the stored login token first so that
 * requests built from it carry the token as a parameter whenever one is stored.
 */
package com.evberio.clm.request.common;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ApiRequestFactory {

    /**
     * The map is only read, never changed. An empty map yields the token alone, or an empty
     * HttpParams when no token is stored.
     */
    public static HttpParams getRequestMapParams(final Context mContext, final Map<String, Object> mParametersMap) {
        HttpParams mParams = new HttpParams();
        String mTokenString = SharedPreferencesUtils.getTokenData(mContext);
        if (!TextUtils.isEmpty(mTokenString)) {
            mParams.put("token", mTokenString);
        }
        if (!DataUtils.isMapEmpty(mParametersMap)) {
            if (mParametersMap.keySet() instanceof File) {
                for (String key : mParametersMap.keySet()) {
                    mParams.put(key, (File) mParametersMap.get(key));
                }
            } else {
                // List values become repeated URL parameters under one key, File values are sent
                // as files, null values are dropped and anything else is sent as its toString() text.
                for (String key : mParametersMap.keySet()) {
                    if (mParametersMap.get(key) instanceof List) {
                        // For example, key ids with the list ["7", "9"] adds two separate values
                        // under ids rather than one joined string. The elements are treated as
                        // String values.
                        mParams.putUrlParams(key, (List<String>) mParametersMap.get(key));
                    } else if (mParametersMap.get(key) instanceof File) {
                        mParams.put(key, (File) mParametersMap.get(key));
                    } else if (mParametersMap.get(key) != null) {
                        mParams.put(key, mParametersMap.get(key).toString());
                    }
                }
            }
        }
        return mParams;
    }

}
