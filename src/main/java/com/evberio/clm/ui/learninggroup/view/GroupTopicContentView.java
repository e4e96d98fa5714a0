/*
 * Shows a topic's title, text, pin and lock icons, at most one attached course and an image strip.
 * Child views are looked up in onFinishInflate, so the setters only work on an instance inflated
 * from XML that contains those ids. Clicks on the course block go through one listener. It reads
 * the CourseGroup stored as the block's tag and passes it to the registered OnContentHandler.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;

/**
 * 团队贴子(内容)View
 * 
 */
public class GroupTopicContentView extends LinearLayout {

    private TextView mTopicTitle;// 帖子标题
    private TextView mTopicTextContent;// 文字内容

    private GroupTopicCourseLayout mCourseContentLayout;// 课程内容LL
    private GroupTopicImageLayout mPicContentLayout; // 图片内容LL
    private OnContentHandler mOnContentHandler;
    private ImageView mTopicStickTag;
    private ImageView mTopicLockTag;
    /**
     * Only the course block's id is handled; clicks from any other view fall to the default branch
     * and are ignored.
     */
    private View.OnClickListener mOnCourseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.topic_course_content: // 点击课程，跳转到课程详情界面
                // The click is dropped if no course has been attached as the tag yet or if no
                // handler is registered.
                if (v.getTag() != null) {
                    CourseGroup topicCourse = (CourseGroup) v.getTag();
                    if (mOnContentHandler != null) {
                        mOnContentHandler.onCourseContentClick(topicCourse);
                    }
                }
                break;

            default:
                break;
            }
        }
    };

    public GroupTopicContentView(Context context) {
        super(context);
    }

    public GroupTopicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTopicContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields stay null until this runs, which happens after the XML children are added.
        mTopicTitle = (TextView) findViewById(R.id.tv_topic_title);
        mTopicStickTag = (ImageView) findViewById(R.id.topic_stick_tag);
        mTopicLockTag = (ImageView) findViewById(R.id.topic_lock_tag);
        mTopicTextContent = (TextView) findViewById(R.id.tv_topic_content);
        mCourseContentLayout = (GroupTopicCourseLayout) findViewById(R.id.topic_course_content);
        mPicContentLayout = (GroupTopicImageLayout) findViewById(R.id.topic_pic_content);
    }

    /**
     * 设置帖子标题
     */
    public void setTopicTitle(CharSequence topicTitle) {
        mTopicTitle.setText(topicTitle);
    }

    /**
     * 设置帖子内容
     */
    public void setTopicContent(CharSequence topicContent) {
        mTopicTextContent.setText(topicContent);
    }

    /**
     * 设置是否置顶
     */
    public void setShowStick(boolean isStick) {
        // GONE rather than INVISIBLE, so a topic that is not pinned leaves no gap where the icon
        // would be.
        mTopicStickTag.setVisibility(isStick ? VISIBLE : GONE);
    }

    /**
     * 设置锁定
     */
    public void setShowLockTag(boolean isLock) {
        mTopicLockTag.setVisibility(isLock ? VISIBLE : GONE);
    }

    /**
     * 设置帖子媒体内容
     */
    public void setMediaContent(TopicBean topic) {
        // 设置课程内容
        if (LearningGroupHelper.hasCourse(topic)) {
            // Only the first entry of topic.course is shown; any further courses are ignored.
            CourseGroup course = topic.course.get(0); // 获取帖子课程信息
            mCourseContentLayout.setVisibility(VISIBLE);
            // The course is stored as the view's tag so the shared listener can read it back on
            // click; each bind replaces it.
            mCourseContentLayout.setTag(course);
            mCourseContentLayout.setOnClickListener(mOnCourseClickListener);
            mCourseContentLayout.setTopicCourseInfo(course);
        } else {
            // Only visibility changes here; the old tag and listener remain, but a GONE view
            // receives no clicks.
            mCourseContentLayout.setVisibility(GONE);
        }

        // 设置图片内容
        if (LearningGroupHelper.hasPic(topic)) {
            mPicContentLayout.setVisibility(VISIBLE);
            // Thumbnail layout and the count label are built by the image layout's helper call.
            mPicContentLayout.setImageList(topic);
        } else {
            mPicContentLayout.setVisibility(GONE);
        }
    }

    public void setOnContentHandler(OnContentHandler contentHandler) {
        mOnContentHandler = contentHandler;
    }

    /**
     * Implemented by GroupTopicBaseHolder, which opens the course detail page.
     */
    public interface OnContentHandler {

        /**
         * 点击帖子中的课程布局
         */
        void onCourseContentClick(CourseGroup group);
    }
}
