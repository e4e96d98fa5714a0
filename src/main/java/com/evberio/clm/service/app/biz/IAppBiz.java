/*
 * Asynchronous app-level server calls, implemented by the singleton AppBizImpl; each one reports
 * its outcome only through the ResponseCallback it is given, typed Void where no response body is
 * used.
 */
package com.evberio.clm.service.app.biz;

import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.ResponseCallback;

public interface IAppBiz {
    /**
     * 升级检查
     *
     * @param versionCode
     * @param callback
     */
    void checkUpdate(int versionCode, ResponseCallback<VersionBean> callback);

    /**
     * 提交反馈意见
     *
     * @param content         内容
     * @param responseCallback 回调
     */
    void sendFeedback(String content, ResponseCallback<Void> responseCallback);

    void savePushInfo(String pushUserId, String pushChannelId, ResponseCallback<Void> callback);

    void statisticsCourseBrowser(String accessData, ResponseCallback<Void> callback);

}
