/*
 * Shows a topic author's photo, name, department, send time and a type icon. Child views are found
 * in onFinishInflate, so the setters need an instance inflated from XML that contains those ids.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.view.RoundImageView;

/**
 * 帖子中发布者的信息View
 * 
 */
public class GroupTopicUserInfoView extends LinearLayout {

	private RoundImageView mUserPhoto; // 用户头像
	private ImageView mTopicContentTag; // 用户发布帖子的类型：公告、讨论、威客
	private TextView mUserName; // 用户名称
	private TextView mUserDepartment; // 用户部门
	private TextView mTopicSendTime; // 帖子发布时间

	public GroupTopicUserInfoView(Context context) {
		super(context);
	}

	public GroupTopicUserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupTopicUserInfoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mUserPhoto = (RoundImageView) findViewById(R.id.topic_user_photo);
		mUserName = (TextView) findViewById(R.id.topic_user_name);
		mTopicSendTime = (TextView) findViewById(R.id.topic_send_time);
		mUserDepartment = (TextView) findViewById(R.id.topic_user_department);
		mTopicContentTag = (ImageView) findViewById(R.id.topic_content_tag);
	}

	public void setUserPhoto(TopicBean topic) {
		// Photo loading is handed to the helper with the creator id and photo path.
		LearningGroupHelper.setTopicUserPhoto(getContext(), mUserPhoto,
				topic.creatorId, topic.photoPath);
	}

	public void setTopicUserName(String topicUserName) {
		mUserName.setText(topicUserName);
	}

	public void setTopicSendTime(String topicSendTime) {
		// The time string is shown as received, with no formatting.
		mTopicSendTime.setText(topicSendTime);
	}

	public void setUserDepartment(String departmentName) {
		// The department name is the argument of the topic_user_department format string.
		mUserDepartment.setText(getResources().getString(
				R.string.topic_user_department, departmentName));
	}

	public void setTopicContentTag(int iconResId) {
		// 0 or below means no icon; the image is then cleared so a previous topic's icon does not
		// remain.
		if (iconResId > 0) {
			mTopicContentTag.setImageResource(iconResId);
		} else {
			mTopicContentTag.setImageDrawable(null);
		}
	}
}
