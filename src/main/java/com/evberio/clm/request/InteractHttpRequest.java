/*
 * Sends the interaction screen's requests (browse counts, deletions, useful and focus marks)
 * through the shared HttpAsyncTaskRequest singleton. Each delete method first shows a confirmation
 * dialog and posts only from its click handler; on status 0 it calls the OnInteractHttpListener
 * with a null item and shows a success toast, otherwise it shows the server's error message.
 * Network errors show their message as a toast. Results arrive asynchronously, so callers should
 * refresh their data inside the listener rather than right after the call returns.
 */
package com.evberio.clm.request;

import android.content.Context;

import com.evberio.clm.bean.interact.StudentsActionDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 互动http请求
 * <p/>
 */
public class InteractHttpRequest {

    /**
     * 学员活动
     */
    public static final int STUDENTS_ACTIVITY = 1;
    /**
     * 学员提问
     */
    public static final int STUDENTS_QUESTIONS = 2;
    /**
     * 学员论坛
     */
    public static final int STUDENTS_BBS = 3;
    /**
     * 学员任务
     */
    public static final int STUDENTS_TASK = 4;

    /**
     * 添加浏览量接口
     */
    public static void addBrowseNumber(Context mContext, String themeId, int browseType) {
        // Fire-and-forget: the listener is null, so the reply and any error are never seen by the
        // caller.
        Map<String, Object> mapParameter = new HashMap<>();

        // The themeId argument is sent under the key activityId, and browseType is sent as given.
        mapParameter.put("activityId", themeId);
        mapParameter.put("browseType", browseType);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.addBrowseNumberUrl(), StudentsActionDataBean.class,
                mapParameter, null);

    }

    /**
     * Called with a null item on success, so callers learn only that the request succeeded.
     */
    public interface OnInteractHttpListener {
        void onSuccess(Object item);
    }

    /**
     * Values for usefulAndFocusOn's usefulType, passed to the server as they are.
     */
    public static final int FOCUS_ON = 1;
    public static final int USEFUL = 2;

    /**
     * 删除学员任务
     *
     * @param mContext
     * @param id
     */
    public static void deleteStudentTask(final Context mContext, final String id, final OnInteractHttpListener httpListener) {
        // Nothing is posted unless the user confirms the dialog; the request is built only inside
        // the click handler.
        DialogUtil.createAlertDialog(mContext, "确定删除当前任务？", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                Map<String, Object> mapParameter = new HashMap<String, Object>();
                mapParameter.put("id", id);
                HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.deleteStudentTaskUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        // Only status 0 counts as success; the listener is called before the
                        // success toast, and a null listener is skipped.
                        if (baseBean.getExecuteStatus() == 0) {
                            if (httpListener != null) {
                                httpListener.onSuccess(null);
                            }
                            ToastUtils.showSuccessToast(mContext, "删除成功");
                        } else {
                            ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showCustomToast(mContext, message);
                    }
                });
            }
        });

    }

    /**
     * 删除学员提问
     *
     * @param mContext
     * @param id
     */
    public static void deleteStudentQuestion(final Context mContext, final String id, final OnInteractHttpListener httpListener) {
        // Same confirm-then-post flow as deleteStudentTask, differing only in the prompt text and
        // the URL.
        DialogUtil.createAlertDialog(mContext, "确定删除当前提问？", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                Map<String, Object> mapParameter = new HashMap<String, Object>();
                mapParameter.put("id", id);
                HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.deleteStudentQuestionUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        if (baseBean.getExecuteStatus() == 0) {
                            if (httpListener != null) {
                                httpListener.onSuccess(null);
                            }
                            ToastUtils.showSuccessToast(mContext, "删除成功");
                        } else {
                            ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                        }

                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showCustomToast(mContext, message);

                    }
                });
            }
        });

    }

    /**
     * 删除学员论坛
     *
     * @param mContext
     * @param id
     */
    public static void deleteStudentBBS(final Context mContext, final String id, final OnInteractHttpListener httpListener) {
        // Same confirm-then-post flow as deleteStudentTask, differing only in the prompt text and
        // the URL.
        DialogUtil.createAlertDialog(mContext, "确定删除当前论坛？", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                Map<String, Object> mapParameter = new HashMap<String, Object>();
                mapParameter.put("id", id);
                HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.deleteStudentBBSUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        if (baseBean.getExecuteStatus() == 0) {
                            if (httpListener != null) {
                                httpListener.onSuccess(null);
                            }
                            ToastUtils.showSuccessToast(mContext, "删除成功");
                        } else {
                            ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                        }

                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showCustomToast(mContext, message);

                    }
                });
            }
        });
    }

    /**
     * 删除学员关注
     *
     * @param mContext
     * @param id
     */
    public static void deleteStudentFocusOn(final Context mContext, final String id, final OnInteractHttpListener httpListener) {
        // Same confirm-then-post flow as deleteStudentTask, differing only in the prompt text and
        // the URL.
        DialogUtil.createAlertDialog(mContext, "确定删除当前关注？", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                Map<String, Object> mapParameter = new HashMap<String, Object>();
                mapParameter.put("id", id);
                HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.deleteStudentFocusOnUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        if (baseBean.getExecuteStatus() == 0) {
                            if (httpListener != null) {
                                httpListener.onSuccess(null);
                            }
                            ToastUtils.showSuccessToast(mContext, "删除成功");
                        } else {
                            ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showCustomToast(mContext, message);

                    }
                });
            }
        });

    }

    /**
     * 有用 / 关注（usefulType 取 USEFUL 或 FOCUS_ON）
     */
    public static void usefulAndFocusOn(final Context mContext, String forumId, int usefulType, final OnInteractHttpListener httpListener) {
        // Unlike the delete methods, this posts at once with no confirmation dialog and shows no
        // success toast; only failures are shown.
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("forumId", forumId);
        // usefulType is sent without any check, so a value other than FOCUS_ON or USEFUL reaches
        // the server unchanged.
        mapParameter.put("usefulType", usefulType);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.usefulAndFocusOnUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = (BaseBean) result;
                // Status 0 notifies the listener with a null item; any other status shows the
                // server's error message.
                if (baseBean.getExecuteStatus() == 0) {
                    if (httpListener != null) {
                        httpListener.onSuccess(null);
                    }
                } else {
                    ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                }

            }

            @Override
            public void onError(String message) {
                ToastUtils.showCustomToast(mContext, message);

            }
        });
    }
}
