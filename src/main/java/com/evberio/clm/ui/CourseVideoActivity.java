/*
 * On creation it resets the static chapter flags, reads the course id and origin type from the
 * intent, opens the course detail page and finishes at once without any layout. The chapter
 * helpers update the same flags and route through openChapter to openCourse. A course id that is
 * missing or not numeric makes navigation silently do nothing.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evberio.clm.dto.Chapter;
import com.evberio.clm.navigation.NavigationUtils;

/**
 * 旧版课程视频页。旧页面以 course_id、originType（及 chapter_id、course_title）打开它，
 * 课程的播放现在由课程详情页完成，因此本页转到课程详情后关闭。
 * 静态标记供旧版章节列表使用：IS_First 本页打开后是否还没有点过章节，IS_Click 用户是否点过章节，
 * myLearningId 正在学习的章节在列表中的位置（-1 表示没有）。
 */
public class CourseVideoActivity extends Activity {
    public static boolean IS_First = true;
    public static boolean IS_Click = false;
    public static int myLearningId = -1;

    /**
     * The origin type from the launch intent, used as the fallback in openChapter.
     */
    private String mOriginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are static, so they outlive earlier instances and are reset on every launch.
        IS_First = true;
        IS_Click = false;
        myLearningId = -1;
        mOriginType = getIntent().getStringExtra("originType");
        String courseId = getIntent().getStringExtra("course_id");
        openCourse(this, courseId, mOriginType);
        // The activity finishes even when openCourse opened nothing, so a bad course id just
        // closes it.
        finish();
    }

    /**
     * 章节被点击后是否继续播放
     */
    public void onChapterClinkResume(boolean isClick) {
        IS_Click = isClick;
    }

    /**
     * 播放章节（点播）
     */
    public void start2DemandVideo(Activity activity, Chapter chapter) {
        IS_Click = true;
        openChapter(activity, chapter);
    }

    /**
     * 播放已学完的章节（点播）
     */
    public void start2PlayFinishDemandVideo(Activity activity, Chapter chapter) {
        openChapter(activity, chapter);
    }

    /**
     * 章节列表中点击了章节
     */
    public void onChpaterClick(Chapter chapter) {
        IS_First = false;
        IS_Click = true;
        openChapter(this, chapter);
    }

    private void openChapter(Context context, Chapter chapter) {
        if (chapter == null) {
            return;
        }
        String originType = mOriginType;
        // A non-empty origin type on the chapter's course overrides the one from the launch
        // intent.
        if (chapter.getCourse() != null && !TextUtils.isEmpty(chapter.getCourse().getOriginType())) {
            originType = chapter.getCourse().getOriginType();
        }
        openCourse(context, chapter.getCourseId(), originType);
    }

    private static void openCourse(Context context, String courseId, String originType) {
        long id;
        try {
            // Long.parseLong throws NumberFormatException for null, empty and non-numeric text, so
            // all of these return without navigating.
            id = Long.parseLong(courseId);
        } catch (NumberFormatException e) {
            return;
        }
        NavigationUtils.openCourseDetail(context, id, originType, 0);
    }
}
