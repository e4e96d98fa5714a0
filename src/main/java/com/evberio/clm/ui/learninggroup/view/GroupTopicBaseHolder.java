/*
 * Binds one topic to an inflated layout. The constructor finds the author and content sub-views
 * and registers this holder as the content view's course-click handler. setGroupTopicInfo fills in
 * the author, title, body, pin and lock markers and media. It then calls the setTopicPraiseInfo
 * and setTopicCommentInfo hooks, which are empty here and overridden by the detail and list
 * holders. mTopic and mGroupId keep the last topic bound, so subclass click handlers can act on it
 * later.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;

/**
 *  学习团队帖子基本类
 * 
 */
public class GroupTopicBaseHolder extends ViewHolder implements GroupTopicContentView.OnContentHandler {

    /**
     * Null until setGroupTopicInfo first gets a non-null topic, so a subclass reading it before
     * binding sees null.
     */
    protected TopicBean mTopic; // 当前设置的帖子信息
    protected int mGroupId; // 当前帖子所属的团队
    private Context mContext;

    private GroupTopicUserInfoView mGroupTopicUserInfoView;
    private GroupTopicContentView mGroupTopicContentView;

    public GroupTopicBaseHolder(Context context) {
        this(context, R.layout.group_topic_details_layout);
    }

    public GroupTopicBaseHolder(Context context, int layoutResId) {
        // Any layout passed in must contain a GroupTopicUserInfoView with id topic_user_layout and
        // a GroupTopicContentView with id topic_content_layout, because both lookups below are
        // cast and then used.
        super(LayoutInflater.from(context).inflate(layoutResId, null));
        mContext = context;
        mGroupTopicUserInfoView = (GroupTopicUserInfoView) findViewById(R.id.topic_user_layout);
        mGroupTopicContentView = (GroupTopicContentView) findViewById(R.id.topic_content_layout);
        mGroupTopicContentView.setOnContentHandler(this);
    }

    public void setGroupTopicInfo(TopicBean topic) {
        // A null topic leaves every view and the stored topic unchanged.
        if (topic != null) {
            mTopic = topic;
            mGroupId = mTopic.groupId;

            // 1、设置用户相关信息
            mGroupTopicUserInfoView.setUserPhoto(topic);
            mGroupTopicUserInfoView.setTopicSendTime(topic.createDate);
            mGroupTopicUserInfoView.setTopicUserName(topic.creatorName);
            String departmentName = topic.departmentName;
            // An empty department is skipped rather than cleared, so if this holder is bound again
            // the previous department text stays.
            if (!TextUtils.isEmpty(departmentName)) {
                mGroupTopicUserInfoView.setUserDepartment(departmentName);
            }
            mGroupTopicUserInfoView.setTopicContentTag(LearningGroupHelper.getTopicTitleRightIconId(topic));

            // 2、设置内容相关信息
            mGroupTopicContentView.setTopicTitle(topic.title);
            mGroupTopicContentView.setTopicContent(topic.content);
            setStickStatus(topic.isStick());
            setLockStatus(topic.isLock());

            mGroupTopicContentView.setMediaContent(topic);

            // 3、设置帖子相关信息
            setTopicPraiseInfo(topic);
            setTopicCommentInfo(topic);
        }
    }

    @Override
    public final Context getContext() {
        return mContext;
    }

    public void setStickStatus(boolean isStick) {
        mGroupTopicContentView.setShowStick(isStick);
    }

    public void setLockStatus(boolean isLock) {
        mGroupTopicContentView.setShowLockTag(isLock);
    }

    public void setTopicPraiseInfo(TopicBean topic) {
    }

    public void setTopicCommentInfo(TopicBean topic) {
    }

    @Override
    public void onCourseContentClick(CourseGroup topicCourse) {
        // Opens the clicked course's detail page using its id and origin type, with 0 as the last
        // argument.
        NavigationUtils.openCourseDetail(getContext(), topicCourse.courseId, topicCourse.originType, 0);
    }
}
