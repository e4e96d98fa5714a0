/*
 * Deletes lecturer messages and system notices through POST requests built by
 * HttpAsyncTaskRequest, with URLs from RequestUrlManager. Both responses are parsed as
 * LecturerArticleDataBean, and an executeStatus of 0 counts as success, passing the bean's values
 * to an optional OnMessageHttpListener. Server and network failures are shown as toasts and never
 * reach the listener.
 */
package com.evberio.clm.request;

import android.content.Context;

import com.evberio.clm.bean.lecturer.LecturerArticleDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is a static-only holder; both methods are independent and share no state.
 */
public class MessageHttpRequest {
    /**
     * 网络请求的结果回调
     */
    public interface OnMessageHttpListener {
        /**
         * This callback runs only on success, with getValues() of the parsed bean, so a caller
         * hears nothing when a delete fails.
         */
        public void onSuccess(Object obj);
    }

    /**
     * 删除讲师消息
     *
     * @param mContext
     * @param messageId
     * @param httpListener
     */
    public static void deleteLecturerMessage(final Context mContext, String messageId, final OnMessageHttpListener httpListener) {
        Map<String, Object> mapParameter = new HashMap<>();
        // A single string is sent under the plural key "ids"; the value passes through unchanged
        // in whatever form the caller gives it.
        mapParameter.put("ids", messageId);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", true,
                RequestUrlManager.deleteLecturerMessageUrl(),
                LecturerArticleDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override    //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerArticleDataBean lecturerArticleDataBean = (LecturerArticleDataBean) object;
                        // httpListener may be null; the delete still runs and only the callback is
                        // skipped.
                        if (lecturerArticleDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                httpListener.onSuccess(lecturerArticleDataBean.getValues());
                            }
                        } else {
                            //失败
                            ToastUtils.showCustomToast(mContext, lecturerArticleDataBean.getErrorMsg());
                        }
                    }

                    @Override   // /失败、、、返回错误的提示信息
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(mContext, ex);
                    }
                });
    }


    /**
     * 删除系统消息
     */
    public static void deleteSystemMessage(final Context mContext, List<String> noticeIds, final OnMessageHttpListener httpListener) {
        Map<String, Object> mapParameter = new HashMap<>();
        // The List itself is stored as the map value, so how the notice ids are encoded on the
        // wire is up to HttpAsyncTaskRequest.
        mapParameter.put("noticeIds", noticeIds);
        HttpAsyncTaskRequest.getInstance().onPostParam(
                mContext,
                "", true,
                RequestUrlManager.deleteSystemMessageUrl(),
                LecturerArticleDataBean.class,
                mapParameter,
                new HttpRequestListener() {

                    @Override    //成功、、返回数据
                    public void onSuccess(Object object) {
                        LecturerArticleDataBean lecturerArticleDataBean = (LecturerArticleDataBean) object;
                        // Success handling matches deleteLecturerMessage: values are passed to a
                        // listener that may be null, and otherwise the server's errorMsg is shown
                        // as a toast.
                        if (lecturerArticleDataBean.getExecuteStatus() == 0) {
                            //成功
                            if (httpListener != null) {
                                httpListener.onSuccess(lecturerArticleDataBean.getValues());
                            }

                        } else {
                            //失败
                            ToastUtils.showCustomToast(mContext, lecturerArticleDataBean.getErrorMsg());
                        }
                    }

                    @Override   // /失败、、、返回错误的提示信息
                    public void onError(String ex) {
                        ToastUtils.showCustomToast(mContext, ex);
                    }
                });

    }


}
