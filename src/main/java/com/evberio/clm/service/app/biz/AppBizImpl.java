/*
 * Sends the app-level server requests: upgrade check, feedback, push registration and
 * course-browse statistics. Each method builds a CommonRequestBuilder with its RequestUrlManager
 * endpoint, adds the inherited token map before its own parameters, and attaches the caller's
 * callback and a BaseCallConverter typed to the result. It then calls executeAsync, so the method
 * returns at once and the outcome reaches the caller only through the callback.
 */
package com.evberio.clm.service.app.biz;

import android.content.Context;

import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.util.SystemCallUtils;

public class AppBizImpl extends BasicBizImpl implements IAppBiz {

    /**
     * Built when the class loads; with the constructor private, getInstance always returns this
     * one object.
     */
    private static IAppBiz sInstance = new AppBizImpl();

    public static IAppBiz getInstance() {
        return sInstance;
    }

    private AppBizImpl() {
    }

    @Override
    public void checkUpdate(int versionCode, ResponseCallback<VersionBean> callback) {
        // The empty braces create an anonymous subclass, so the converter's type argument stays
        // recorded in its generic superclass at run time instead of being erased; the other
        // methods do the same for Void. versionId carries the package name and fixId the version
        // code passed in.
        new CommonRequestBuilder<>().url(RequestUrlManager.getCheckUpgradeUrl())
                .addParams(makerTokenMap())
                .addParam("type", VersionBean.CLIENT_TYPE_PHONE)
                .addParam("appId", "CLM")//CLM项目
                .addParam("versionId", SystemCallUtils.APP_PACKAGE_NAME)
                .addParam("fixId", versionCode)
                .callback(callback)
                .converter(new BaseCallConverter<VersionBean>() {
                })
                .build().executeAsync();
    }

    @Override
    public void sendFeedback(String content, ResponseCallback<Void> responseCallback) {
        // Read once and shared by the version-name, network-provider and pad lookups.
        Context context = getContext();
        // osType follows DeviceUtil.isPad: a pad sends A1 and any other device sends A2.
        new CommonRequestBuilder<>().url(RequestUrlManager.getSendFeedbackUrl())
                .addParams(makerTokenMap())
                .addParam("content", content)
                .addParam("appVersion", AppUtils.getAppCurrentVersionName(context))
                .addParam("isp", NetWorkUtil.getNetworkProviders(context))
                .addParam("phoneInfo", DeviceUtil.getDevicesInfo())
                .addParam("appId", "CLM")//CLM项目
                .addParam("osType", DeviceUtil.isPad(context) ? "A1" : "A2")
                .addParam("osVersion", DeviceUtil.getAndroidVersion())//安卓版本
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().executeAsync();
    }

    @Override
    public void savePushInfo(String pushUserId, String pushChannelId,
                             ResponseCallback<Void> callback) {
        // pushChannelType is fixed at A; the two ids are sent exactly as given.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getClientCreateUrl())
                .addParams(makerTokenMap())
                .addParam("appName", "CLM")//CLM项目
                .addParam("pushUserId", pushUserId)
                .addParam("pushChannelId", pushChannelId)
                .addParam("pushChannelType", "A")
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().executeAsync();
    }

    @Override
    public void statisticsCourseBrowser(String accessData, ResponseCallback<Void> callback) {
        // Same chain as the others, with the builder held in a local first; only the token and
        // accessData are sent.
        CommonRequestBuilder<Void> build = new CommonRequestBuilder<>();
        build.url(RequestUrlManager.getBrowseRecordUrl())
                .addParams(makerTokenMap())
                .addParam("accessData", accessData)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build().executeAsync();
    }
}
