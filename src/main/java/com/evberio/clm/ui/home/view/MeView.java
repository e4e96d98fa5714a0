/*
 * Shows a user's avatar, name, rank and points in a card. The card is inflated from a fixed layout
 * in every constructor, so it works both when built in code and when inflated from XML.
 * setUserInfo copies a User's fields into the child views and loads the avatar from the photo path
 * and sex.
 */
package com.evberio.clm.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

public class MeView extends FrameLayout {

	// 用户 头像
	private ImageView mImgUserIcon;
	// 用户 等级
	private TextView mTvUserRank;

	// 用户 姓名
	private TextView mTvUserName;

	// 用户 积分
	private TextView mTvIntegral;

	public MeView(Context context) {
		super(context);
		initView();
	}

	public MeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.item_home_me_layout, this);
		mImgUserIcon = (ImageView) findViewById(R.id.img_user_icon);
		mTvUserRank = (TextView) findViewById(R.id.tv_userRank);
		mTvUserName = (TextView) findViewById(R.id.tv_userName);
		mTvIntegral = (TextView) findViewById(R.id.tv_Integral);
	}

	private void setUserName(String userName) {
		mTvUserName.setText(userName);
	}

	private void setUserRank(String userRank) {
		mTvUserRank.setText(userRank);
	}

	/**
	 * Wraps the value in a formatted string resource, so an empty value still shows the
	 * surrounding text.
	 */
	public void setIntegral(String integral) {
		mTvIntegral.setText(getResources().getString(R.string.home_ME_integral, integral));
	}

	/**
	 * Only the avatar image reacts to the tap.
	 */
	public void setOnHeadClickListener(View.OnClickListener listener) {
		mImgUserIcon.setOnClickListener(listener);
	}

	public void setUserInfo(User user) {
		// A null user leaves whatever is already shown.
		if (user != null) {
			setUserName(user.getFullName());
			setUserRank(user.getSign());
			// An integral of -1 is shown as an empty value instead of a number.
			setIntegral(user.getIntegral() == -1 ? "" : String.valueOf(user.getIntegral()));
			UserHeaderHelper.displayUserHeadWithSex(getContext(), mImgUserIcon, user.getPhotoPath(), user.getSex());
		}
	}
}
