/*
 * Builds requests that carry the app's common headers: device-id, platform, appVersion and userId.
 * All four are added just before the parent build, so they are on the returned request. The device
 * id comes from DeviceUtil.getDeviceIdSP, and any exception there keeps the literal default.
 */
package com.evberio.clm.service.protocol.request;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.networklib.BaseRequest;

public class CommonRequestBuilder<T> extends BaseRequest.Builder<T> {
    @Override
    public BaseRequest<T> build() {
        Context context = AppGlobalContext.getInstance().get();
        String deviceId = "888888";
        try {
            deviceId = DeviceUtil.getDeviceIdSP(context);
        }catch (Exception e){
            // 获取失败时使用默认设备号
        }
        addHeader("device-id", deviceId);
        addHeader("platform", "Android");
        addHeader("appVersion", SystemCallUtils.getVersionName(context));
        // The stored userId is made a string by concatenation, with 0L passed to the lookup as its
        // default.
        addHeader("userId", SharedPreferencesUtils.get(context, "userId", 0L) + "");
        return super.build();
    }
}
