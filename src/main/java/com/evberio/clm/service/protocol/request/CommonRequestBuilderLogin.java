/*
 * Adds the same four headers as CommonRequestBuilder before the parent build, but reads the device
 * id with DeviceUtil.getDeviceId instead of getDeviceIdSP; an exception there keeps the literal
 * default id.
 */
package com.evberio.clm.service.protocol.request;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.networklib.BaseRequest;

public class CommonRequestBuilderLogin<T> extends BaseRequest.Builder<T> {
    @Override
    public BaseRequest<T> build() {
        Context context = AppGlobalContext.getInstance().get();
        String deviceId = "888888";
        try {
            deviceId = DeviceUtil.getDeviceId(context);
        }catch (Exception e){
            // 获取失败时使用默认设备号
        }
        addHeader("device-id", deviceId);
        addHeader("platform", "Android");
        addHeader("appVersion", SystemCallUtils.getVersionName(context));
        addHeader("userId", SharedPreferencesUtils.get(context, "userId", 0L) + "");
        // The headers must be added before this call so they are part of the built request.
        return super.build();
    }
}
