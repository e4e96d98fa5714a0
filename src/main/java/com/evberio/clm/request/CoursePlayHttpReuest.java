/*
 * Static helpers for course playback. Each posts or gets one request through HttpAsyncTaskRequest
 * and reports through OnCoursePlayHttpListener or a toast. The like state is a cycle:
 * getCourseGiveALikeState produces a bean, and courseLike reads it to choose between adding and
 * cancelling, then changes that same bean so the next call sends the opposite status. A play-time
 * counter lives in a static field shared by every caller in the process, and start and stop calls
 * are meant to come in pairs.
 */
package com.evberio.clm.request;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberio.clm.bean.course.CourseExamBean;
import com.evberio.clm.bean.course.CourseGiveALikeStateDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.greendao.CoursePlayBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.PlayCountTimeThreadUtils;
import com.evberio.clm.service.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程播放相关http请求
 */

public class CoursePlayHttpReuest {

    /** 考试合格分数 */
    private static final int EXAM_PASS_SCORE = 80;
    /** AttempId */
    public static String ATTEMP_ID;

    /**
     * 课程是否应该更新播放记录 false 需要更新
     */
    public static boolean isReturnUpdateProgress(CoursePlayBean coursePlayBean) {
        // Returns true when there is no bean or the lesson mode is "B". Every other mode,
        // including a null mode, returns false, which the doc comment above describes as needing
        // an update.
        if(coursePlayBean == null || "B".equals(coursePlayBean.getLessonMode())){
            return true;
        }
        return false;
    }

    /** 课程记时  */
    private static PlayCountTimeThreadUtils mPlayCountTimeThreadUtils;

    /**
     * 开始计时播放时长
     */
    private static void startPlayCountTime() {
        // Creates and starts a counter only if none exists, so repeated starts keep the first
        // counter and its elapsed time.
        if (mPlayCountTimeThreadUtils == null) {
            mPlayCountTimeThreadUtils = new PlayCountTimeThreadUtils();
            mPlayCountTimeThreadUtils.startCountTime();
        }
    }

    /**
     * 停止计时播放时长
     */
    private static int stopPlayCountTime() {
        int playTime = 0;
        if (mPlayCountTimeThreadUtils != null) {
            // Returns the counter's elapsed value, or 0 if none was started. The field is then
            // cleared so the next start begins from scratch.
            playTime = mPlayCountTimeThreadUtils.stopCountTime();
        }
        mPlayCountTimeThreadUtils = null;
        return playTime;
    }

    /**
     * 添加课程浏览记录
     */
    public static void recordCourseBrowseHistory(final Context context, long mCourseId, String mOriginType) {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("resourceId", mCourseId);
        mapParameter.put("originType", mOriginType);
        mapParameter.put("resourceType", "C");
        mapParameter.put("terminalType", "M");
        // Sent with no dialog and a null listener, so the result is ignored.
        HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getCreateHistoryUrl(), BaseBean.class, mapParameter, null);
    }

    /**
     * 添加到个人课程库
     */
    public static void courseAddMySelfLearn(final Context context, long mCourseId, String mOriginType, final OnCoursePlayHttpListener httpListener) {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("courseId", mCourseId);
        mapParameter.put("originType", mOriginType);
        // The listener is called only on success; a server error is toasted and the listener is
        // not called.
        HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.getAddCourseUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = (BaseBean) object;
                if (baseBean.getExecuteStatus() == 0) {
                    if (httpListener != null) {
                        httpListener.onSuccess(baseBean);
                    }
                } else {
                    ToastUtils.showCustomToast(context, baseBean.getErrorMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCustomToast(context, errorMsg);
            }
        });
    }

    public static void courseLike(final Context context,long mCourseId,String mOriginType,final CourseGiveALikeStateDataBean aLikeStateDataBean) {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("resourcesType", "C");
        mapParameter.put("originType", mOriginType);
        mapParameter.put("resourcesId", mCourseId);
        // The value "-1" means not liked, so "A" is sent to add a like. Otherwise the stored id is
        // sent with "I" to cancel it. For example, with values "-1", "A" is posted and a reply
        // value of "987" sets the id to "987" and values to "1". The next call then posts id "987"
        // with "I".
        if ("-1".equals(aLikeStateDataBean.getValues())) {
            mapParameter.put("recordStatus", "A");
        } else {
            mapParameter.put("id", aLikeStateDataBean.getId());
            mapParameter.put("recordStatus", "I");
        }

        HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.courseGiveALike(), CourseGiveALikeStateDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                CourseGiveALikeStateDataBean bean = (CourseGiveALikeStateDataBean) object;
                if (bean.getExecuteStatus() == 0) {
                    if ("-1".equals(aLikeStateDataBean.getValues())) {
                        aLikeStateDataBean.setId(bean.getValues());
                        aLikeStateDataBean.setValues("1");
                        ToastUtils.showCustomToast(context, "点赞成功");
                    } else {
                        aLikeStateDataBean.setValues("-1");
                        ToastUtils.showCustomToast(context, "已取消点赞");
                    }
                } else {
                    ToastUtils.showCustomToast(context, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCustomToast(context, errorMsg);
            }
        });
    }

    public static void getCourseGiveALikeState(final Context context, long mCourseId, String mOriginType, boolean isShowDialog,final OnCoursePlayHttpListener httpListener) {
        // Final copy of the parameter, so the anonymous listener can read it.
        final boolean tempIsShowDialog = isShowDialog;
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("resourcesType", "C");
        mapParameter.put("originType", mOriginType);
        mapParameter.put("resourcesId", mCourseId);
        HttpAsyncTaskRequest.getInstance().onPostParam(context, "", isShowDialog, RequestUrlManager.getCourseGiveALikeState(), CourseGiveALikeStateDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                CourseGiveALikeStateDataBean aLikeStateDataBean = (CourseGiveALikeStateDataBean) object;
                if (aLikeStateDataBean.getExecuteStatus() == 0) {
                    // Copies the returned value into the id. When the course is already liked,
                    // courseLike then has the record id it sends to cancel the like.
                    aLikeStateDataBean.setId(aLikeStateDataBean.getValues());
                    if (httpListener != null) {
                        httpListener.onSuccess(aLikeStateDataBean);
                    }
                } else {
                    // Errors are toasted only when the dialog was requested, so background checks
                    // stay silent.
                    if (tempIsShowDialog) {
                        ToastUtils.showFailToast(context, aLikeStateDataBean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (tempIsShowDialog) {
                    ToastUtils.showFailToast(context, errorMsg);
                }
            }
        });
    }

    /**
     * 获取培训班课程试卷
     */
    public static void getCourseExamList(final Context context, String requestUrl, final OnCoursePlayHttpListener httpListener) {
        Uri.parse(requestUrl);
        // Gets the exam list with a loading dialog and no parameters. The raw JSON string is
        // parsed by Gson into a List of CourseExamBean. On error, a toast is shown and the
        // listener receives null.
        HttpAsyncTaskRequest.getInstance().onGetListParam(context, "加载试卷中...", true, requestUrl, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                if (httpListener != null) {
                    httpListener.onSuccess((new Gson()).fromJson((String) object, new TypeToken<List<CourseExamBean>>() {
                    }.getType()));
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCustomToast(context, errorMsg);
                if (httpListener != null) {
                    httpListener.onSuccess(null);
                }
            }
        });
    }


    /**
     * Http回调监听接口
     */
    public interface OnCoursePlayHttpListener {
        /**
         * Receives the result on success; for getCourseExamList it also receives null after an
         * error.
         */
        void onSuccess(Object object);
    }


}
