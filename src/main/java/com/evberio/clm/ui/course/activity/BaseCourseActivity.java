/*
 * Base screen for a single course. On view init it creates a loading dialog, takes the course and
 * tracking service singletons, and reads course id, origin type, source and task id from the
 * launching intent. Subclasses call requestCourseDetail to fetch details. The shared callback
 * dismisses the dialog when the request ends and passes a result to onRequestCourseDetails; on
 * failure it shows the message and routes it to onNoCourse or onFailure. The name, type and image
 * getters return null until a non-null detail arrives.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 基础课程（基类）
 */
public abstract class BaseCourseActivity extends BaseStyleActivity {

    /**
     * 课程来源
     */
    protected String mSource;
    /**
     * 课程ID
     */
    private long mCourseId;
    /**
     * 课程详细信息
     */
    private CourseBean mCourseDetail;
    /**
     * 课程分类
     */
    private String mOriginType;
    /**
     * 课程类型
     */
    private String mCourseType;
    /**
     * 课程名称
     */
    private String mCourseName;
    /**
     * 课程图片
     */
    private String mImgPath;
    /**
     * 加载
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * 课程相关业务层逻辑
     */
    protected CourseBiz mCourseBiz;

    public int mTaskId;

    protected CourseTrackBiz mCourseTrackBiz;

    /**
     * Shared by every detail request; results arriving after the activity starts finishing skip
     * the hooks and the toast, though the dialog is still dismissed.
     */
    private ResponseCallback<CourseBean> mCourseDetailResponse = new DefaultResponseCallback<CourseBean>() {
        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            mLoadingDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<CourseBean> result) {
            if (!isFinishing()) {
                onRequestCourseDetails(result.getValues());
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            super.onFailure(errorCode, errorMsg);
            if (!isFinishing()) {
                ToastUtil.showCustomToast(BaseCourseActivity.this, errorMsg);
                switch (errorCode) {
                    // These three error codes go to onNoCourse; every other code goes to the
                    // general failure hook.
                    case 20001001:
                    case 50001004:
                    case 50002001:
                        onNoCourse(errorMsg);
                        break;
                    default:
                        // Qualified with the outer class because an unqualified call would resolve
                        // to this callback's own onFailure and recurse.
                        BaseCourseActivity.this.onFailure(errorCode, errorMsg);
                        break;
                }

            }
        }
    };

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
        mCourseBiz = CourseBizImpl.getInstance();
        mCourseTrackBiz = CourseTrackBizImpl.getInstance();
        // Runs last, so subclass overrides of onProcessIntent can rely on the dialog and services
        // already existing.
        onProcessIntent(getIntent());
    }

    /**
     * 处理Intent
     */
    protected void onProcessIntent(Intent intent) {
        // Missing extras default to course id 0 and task id 0; origin type may stay null, while a
        // null or empty source becomes "C".
        mCourseId = intent.getLongExtra("courseId", 0L);
        mOriginType = intent.getStringExtra("originType");
        mSource = intent.getStringExtra("source");
        mTaskId = intent.getIntExtra("taskId", 0);
        if (TextUtils.isEmpty(mSource)) {
            mSource = "C";
        }
    }

    /**
     * 请求课程详情
     */
    protected void requestCourseDetail() {
        // The dialog shown here is dismissed by the callback's onRequestFinish once the request
        // ends.
        mLoadingDialog.show();
        loadCourseDetail();
    }

    protected void loadCourseDetail(){
        mCourseBiz.getCourseDetail(getCourseId(), mTaskId,getOriginType(), mCourseDetailResponse);
    }

    /**
     * 获取课程
     */
    protected final CourseBean getCourse() {
        return mCourseDetail;
    }

    /**
     * 获取课程来源
     */
    public final String getSource() {
        return mSource;
    }

    /**
     * 获取课程ID
     */
    public final long getCourseId() {
        return mCourseId;
    }

    /**
     * 获取课程图片
     */
    public final String getCourseImgUrl() {
        return mImgPath;
    }

    /**
     * 获取课程分类
     */
    public final String getOriginType() {
        return mOriginType;
    }

    /**
     * 获取课程名称
     */
    public final String getCourseName() {
        return mCourseName;
    }

    /**
     * 获取课程类型
     */
    public final String getCourseType() {
        return mCourseType;
    }

    /**
     * 课程请求失败回调
     */
    protected void onFailure(int errorCode, String errorMsg) {

    }

    /**
     * 不存在的课程回调
     */
    protected void onNoCourse(String msg) {

    }

    /**
     * 请求课程详情结束回调
     */
    protected void onRequestCourseDetails(CourseBean courseBean) {
        // Stores the detail even when null, but the cached type, name and image change only for a
        // non-null detail, so a null result leaves the earlier values in place.
        mCourseDetail = courseBean;
        if (mCourseDetail != null) {
            mCourseType = mCourseDetail.getType();
            mCourseName = mCourseDetail.getName();
            mImgPath = mCourseDetail.getImgPath();
        }
    }
}
