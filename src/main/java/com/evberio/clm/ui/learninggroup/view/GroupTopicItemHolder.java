/*
 * A list row for one topic, built on the grouptopic_list_item layout, with a praise and reply
 * control bar. Binding fills the bar's counts and praise icon through the base holder's hooks. A
 * praise tap sends a request through the ILearningGroupBiz singleton; on success the callback
 * updates the icon, count and animation, and on failure it shows the error in a toast. A reply tap
 * opens the topic's detail screen and needs setGroupDetail to have been called first.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 列表item
 * 
 */
public class GroupTopicItemHolder extends GroupTopicBaseHolder implements GroupTopicContentView.OnContentHandler,
        TopicItemControlLayout.TopicControlHandler {

    private TopicItemControlLayout mTopicItemControlLayout; // 点赞, 评论 Layout
    private GroupBean mGroupDetail; // 团队详情
    private ILearningGroupBiz mLearningGroup;
    /**
     * One callback is shared by every praise request from this row. It does not raise the count
     * itself; it shows mTopic.praiseCount as it stands when the response arrives.
     */
    private ResponseCallback<Void> mPraiseResponseCallback = new DefaultResponseCallback<Void>() {

        @Override
        public void onSuccess(Response<Void> result) {
            mTopicItemControlLayout.setPraiseStatusIcon(LearningGroupHelper.getPraiseStatusIcon(true));
            mTopicItemControlLayout.setPraiseCount(mTopic.praiseCount);
            mTopicItemControlLayout.playPraiseAnimation();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // The default failure handling still runs before the toast.
            super.onFailure(errorCode, errorMsg);
            ToastUtil.showCustomToast(GroupTopicItemHolder.this.getContext(), errorMsg);
        }
    };

    public GroupTopicItemHolder(Context context) {
        super(context, R.layout.grouptopic_list_item);
        mLearningGroup = LearningGroupBizImpl.getInstance();
        mTopicItemControlLayout = (TopicItemControlLayout) findViewById(R.id.topic_control_layout);
        mTopicItemControlLayout.setTopicControlHandler(this);
    }

    @Override
    public void setTopicPraiseInfo(TopicBean topic) {
        // The base method is empty, but calling it keeps any later base behaviour.
        super.setTopicPraiseInfo(topic);
        mTopicItemControlLayout.setPraiseCount(topic.praiseCount);
        mTopicItemControlLayout.setPraiseStatusIcon(LearningGroupHelper.getPraiseStatusIcon(topic.isPraise()));
    }

    @Override
    public void setTopicCommentInfo(TopicBean topic) {
        super.setTopicCommentInfo(topic);
        mTopicItemControlLayout.setReplyCount(topic.postCount);
    }

    @Override
    public void onPraiseTopic(View view) {
        // Sends the group id and topic from the last bind; before any bind, mTopic is null.
        mLearningGroup.praiseTopic(mGroupId, mTopic, mPraiseResponseCallback);
    }

    @Override
    public void onReplyTopic(View view) {
        // The context given to the constructor must be an Activity, and setGroupDetail must have
        // been called, because both are used here without checks.
        GroupIntentHelper.openTopicDetails((Activity) getContext(), mGroupDetail.name, mGroupDetail.ownerId, mTopic);
    }

    public void setGroupDetail(GroupBean detail) {
        mGroupDetail = detail;
    }
}
