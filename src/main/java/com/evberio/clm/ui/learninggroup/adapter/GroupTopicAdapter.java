/*
 * Shows a group's topics using GroupTopicItemHolder rows that are built in code rather than
 * inflated. Each holder receives the current group detail when it is created, and onBindView hands
 * it the topic to display. Small helpers read a topic's image count, pin flag and lock status.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.view.GroupTopicItemHolder;

public class GroupTopicAdapter extends CommonAdapter<TopicBean> {
    private GroupBean mGroupDetail;

    public GroupTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when topics are reordered.
        return position;
    }

    public void setGroupDetail(GroupBean groupDetail) {
        // onCreateView copies this reference into each new holder, so holders created earlier keep
        // the value they were given.
        mGroupDetail = groupDetail;
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        GroupTopicItemHolder viewHolder = new GroupTopicItemHolder(getContext());
        viewHolder.setGroupDetail(mGroupDetail);
        return viewHolder;
    }

    @Override
    protected void onBindView(int position, ViewHolder view, TopicBean item) {
        GroupTopicItemHolder topicHolder = (GroupTopicItemHolder) view;
        topicHolder.setGroupTopicInfo(item);
    }

    public int getPicNum(TopicBean topicBean) {
        // images is read only when hasPic says there are pictures; otherwise the count is 0.
        return LearningGroupHelper.hasPic(topicBean) ? topicBean.images.size() : 0;
    }

    public boolean isStick(TopicBean gb) {
        // Only the exact string "Y" counts as pinned; null gives false.
        return "Y".equals(gb.isStick);

    }

    public boolean islock(TopicBean gb) {
        // A status of "L" means locked.
        return "L".equals(gb.status);
    }

}
