/*
 * Base for course playback screens, extending the course detail flow with chapters. It also reads
 * chapter id and task id from the intent. Once course details arrive, it builds a
 * CourseLearningHelper and requests the chapter list. A non-empty list is searched for the
 * intent's chapter, which sets the current chapter and its play URL before onInitPlay is called.
 * setCurrentChapter later switches the chapter, keeping the id and URL in step.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.CourseLearningHelper;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

/**
 * 播放课程基类
 */
public abstract class CoursePlayActivity extends BaseCourseActivity {
    /**
     * 课程章节信息
     */
    private List<ChapterBean> mChapters;
    /**
     * 当前章节ID
     */
    private long mChapterId;
    /**
     * 当前章节信息
     */
    private ChapterBean mCurrentPlayChapter;
    /**
     * Derived from the current chapter and origin type; null until a chapter is found or set.
     */
    private String mPlayUrl;

    protected CourseLearningHelper mCoursePlanHelper;

    /**
     * Read from the same "taskId" extra as the base class field, so both hold the same value.
     */
    protected int mTaskId;

    private ResponseCallback<List<ChapterBean>> mChapterListResponse = new DefaultResponseCallback<List<ChapterBean>>() {

        @Override
        public void onSuccess(Response<List<ChapterBean>> result) {
            List<ChapterBean> chapterList = result.getValues();
            // Null or empty chapter lists are ignored, so onInitPlay is never reached for them.
            if (chapterList != null && !chapterList.isEmpty()) {
                onRequestChaptersFinish(chapterList);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            super.onFailure(errorCode, errorMsg);
            ToastUtil.showCustomToast(CoursePlayActivity.this, errorMsg);
        }
    };

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
    }

    @Override
    protected void onProcessIntent(Intent intent) {
        super.onProcessIntent(intent);
        // Defaults to -1 when absent; the lookup then matches only a chapter whose id is -1.
        mChapterId = intent.getLongExtra("chapterId", -1);
        mTaskId = intent.getIntExtra("taskId", 0);
    }

    @Override
    protected void onRequestCourseDetails(CourseBean courseBean) {
        super.onRequestCourseDetails(courseBean);
        // Built on every detail result, after super has cached the course type, so the helper sees
        // the fresh type.
        mCoursePlanHelper = new CourseLearningHelper(getCourseId(),getOriginType(),
                getCourseType(),getSource(),mTaskId,null);
        requestChapterList();
    }

    protected void requestChapterList(){
        mCourseBiz.getChapterList(getCourseId(), getOriginType(), mTaskId,true, mChapterListResponse);

    }

    public void setCurrentChapter(ChapterBean chapterBean) {
        this.mCurrentPlayChapter = chapterBean;
        if (mCurrentPlayChapter != null) {
            // A null chapter clears the current chapter but keeps the previous id and play URL.
            this.mChapterId = mCurrentPlayChapter.getId();
            mPlayUrl = CourseHelper.getPlayUrl(mCurrentPlayChapter, this.getOriginType());
        }

    }

    public final long getChapterId() {
        return mChapterId;
    }

    public final String getPlayUrl() {
        return mPlayUrl;
    }

    public ChapterBean getCurrentChapter() {
        return mCurrentPlayChapter;
    }

    protected void onRequestChaptersFinish(List<ChapterBean> chapters) {
        mChapters = chapters;
        // If no chapter has the requested id, onInitPlay is not called and the play URL keeps its
        // prior value.
        mCurrentPlayChapter = findChapterById(mChapterId);
        if (mCurrentPlayChapter != null) {
            mPlayUrl = CourseHelper.getPlayUrl(mCurrentPlayChapter, this.getOriginType());
            onInitPlay();
        }
    }

    private ChapterBean findChapterById(long chapterId) {
        // Linear scan that returns the first chapter with a matching id; it returns null when the
        // list is null, empty or has no match.
        if (mChapters != null && mChapters.size() > 0) {

            for (ChapterBean chapter : mChapters) {
                if (chapter.getId() == chapterId) {
                    return chapter;
                }
            }
        }
        return null;
    }

    protected void onInitPlay() {

    }


    @Override
    public void finish() {
        super.finish();
    }
}
