/*
 * Header above a group's topic list. It shows the group photo, name and topic count, and the
 * member count for private groups only. It also hosts a loading layout and an empty-state tips
 * view that is inflated on first use. Clicks on topic_header_content are passed to
 * OnHeaderHandler. Call setGroupPrivateType before setGroupMemberCount, because the count setter
 * reads the flag that the type setter stores.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.view.ButtonTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;

/**
 * 学习团队帖子展示头部
 * 
 */
public class GroupTopicHeaderView extends LinearLayout implements
		View.OnClickListener {

	private ImageView mGroupPhoto;// 图标
	private TextView mGroupMemberNumber;// 团队成员数
	private TextView mGroupTopicNumber;// 团队讨论数
	private TextView mGroupTitle;// 团队名称
	private ViewGroup mTipsContentView;
	/**
	 * False by default, so the member count stays hidden until the type is set to private.
	 */
	private boolean mIsGroupPrivateType;
	private ViewStub mViewStub;
	private ButtonTipsLayout mButtonTipsView;
	private LoadingLayout mLoadingLayout;

	private OnHeaderHandler mOnHeaderHandler;

	public GroupTopicHeaderView(Context context) {
		super(context);
	}

	public GroupTopicHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupTopicHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mGroupPhoto = (ImageView) findViewById(R.id.iv_grouptopic_pic);
		mGroupMemberNumber = (TextView) findViewById(R.id.tv_grouptopic_member_num);
		mGroupTopicNumber = (TextView) findViewById(R.id.tv_grouptopic_topicnum);
		mGroupTitle = (TextView) findViewById(R.id.tv_grouptopic_title);
		mTipsContentView = (ViewGroup) findViewById(R.id.tips_content_view);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		mViewStub = (ViewStub) findViewById(R.id.view_stub);
		findViewById(R.id.topic_header_content).setOnClickListener(this);
	}

	/**
	 * 设置handler
	 * 
	 * @param onHeaderHandler
	 */
	public void setOnHeaderHandler(OnHeaderHandler onHeaderHandler) {
		mOnHeaderHandler = onHeaderHandler;
	}

	/**
	 * 设置当前团队是否是私有的类型
	 * 
	 * @param isPrivate
	 */
	public void setGroupPrivateType(boolean isPrivate) {
		mIsGroupPrivateType = isPrivate;
		// Makes the member count visible or hidden; the count text itself is only written by
		// setGroupMemberCount.
		mGroupMemberNumber.setVisibility(isPrivate ? VISIBLE : GONE);
	}

	/**
	 * 设置群组图标地址
	 * 
	 * @param groupPhoto
	 */
	public void setGroupPhoto(String groupPhoto) {
		ImageLoaderUtlis.displayImage(getContext(), groupPhoto, mGroupPhoto);
	}

	/**
	 * 设置群组名称
	 * 
	 * @param groupName
	 */
	public void setGroupName(String groupName) {
		mGroupTitle.setText(groupName);
	}

	/**
	 * 设置团队成员数量
	 * 
	 * @param groupMemberCount
	 */
	public void setGroupMemberCount(int groupMemberCount) {
		// Order matters: if the count is set while the flag is still false, the text is cleared
		// and hidden. A later setGroupPrivateType(true) then shows an empty label until the count
		// is set again.
		if (mIsGroupPrivateType) {// 只有私有团队才显示团队成员数量
			mGroupMemberNumber
					.setText(getResources().getString(
							R.string.group_member_number, groupMemberCount));
		} else {
			mGroupMemberNumber.setText("");
			mGroupMemberNumber.setVisibility(GONE);
		}
	}

	/**
	 * 设置群组中的帖子数
	 * 
	 * @param groupTopicNumber
	 */
	public void setGroupTopicNumber(int groupTopicNumber) {
		mGroupTopicNumber.setText(getResources().getString(
				R.string.group_topic_number, groupTopicNumber));
	}

	/**
	 * Exposed so the owning screen can drive the loading states itself.
	 */
	public LoadingLayout getLoadingLayout() {
		return mLoadingLayout;
	}

	/**
	 * 显示没有内容的布局，并为按钮添加点击事件
	 */
	public void showNotContentLayout(View.OnClickListener listener) {
		// A ViewStub can be inflated only once, so the result is cached. The tips text, button
		// text and listener are set only on this first call, and a listener passed on later calls
		// is ignored.
		if (mButtonTipsView == null) {
			mButtonTipsView = (ButtonTipsLayout) mViewStub.inflate();
			mButtonTipsView.setTipsText(R.string.fist_push_topic);
			mButtonTipsView.setButtonText(R.string.topic_create_title);
			mButtonTipsView.setButtonClickListener(listener);
		}
		mButtonTipsView.show();
	}

	/**
	 * 隐藏自定义提示布局
	 */
	public void hideButtonTipsView() {
		// Does nothing if the empty-state view was never inflated.
		if (mButtonTipsView != null) {
			mButtonTipsView.hide();
		}
	}

	/**
	 * 隐藏提示内容布局
	 */
	public void hideTipsContentView() {
		// No method in this class makes the tips content visible again.
		mTipsContentView.setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		// v is the topic_header_content view, the only one this class registers as its listener.
		if (mOnHeaderHandler != null) {
			mOnHeaderHandler.onClickHead(v);
		}
	}

	/**
	 * head构建回调
	 * 
	 */
	public interface OnHeaderHandler {

		/**
		 * 点击head
		 */
		void onClickHead(View v);
	}
}
