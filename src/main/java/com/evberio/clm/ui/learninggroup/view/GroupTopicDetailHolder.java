/*
 * Header for a single topic's detail screen, built on the group_topic_detail_header layout. It
 * fills the praise line, reply count and source-group line by overriding the base holder's hooks
 * and through setGroupName.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;

public class GroupTopicDetailHolder extends GroupTopicBaseHolder {

	private TextView mTopicSourceView;// 来源 (xxx 团队)
	private TextView mTopicCommentCountView;// 回帖数量
	private TextView mTopicPraiseView;
	private String mGroupName;

	public GroupTopicDetailHolder(Context context) {
		super(context, R.layout.group_topic_detail_header);
		mTopicSourceView = (TextView) findViewById(R.id.topic_detail_source);
		mTopicCommentCountView = (TextView) findViewById(R.id.topic_comment_count);
		mTopicPraiseView = (TextView) findViewById(R.id.topic_praise);
	}

	@Override
	public void setTopicPraiseInfo(TopicBean topic) {
		// The helper's result is used without a null check; an empty member name leaves the praise
		// line as it was.
		String memberName = LearningGroupHelper
				.getFirstTopicPraiseUser(topic).memberName;
		if (!TextUtils.isEmpty(memberName)) {
			mTopicPraiseView.setText(getString(R.string.topic_praise, memberName));
		}
	}

	@Override
	public void setTopicCommentInfo(TopicBean topic) {
		// Only the reply count is shown here; the list holder shows it in its control bar instead.
		setTopicCommentCount(topic.postCount);
	}

	public void setTopicCommentCount(int postCount) {
		mTopicCommentCountView.setText(getString(R.string.topic_comment_count,
				postCount));
	}

	/**
	 * Also rewrites the source line shown under the title.
	 */
	public void setGroupName(String groupName) {
		mGroupName = groupName;
		setTopicSource(groupName);
	}

	private void setTopicSource(String groupName) {
		mTopicSourceView.setText(getString(R.string.topic_source_title,
				groupName));
	}
}
