/*
 * A reusable title bar built from XML: once inflated, it finds its child views by id and lets
 * callers change their text, icons, colours and visibility, or replace an area with custom
 * content. The areas are a left back area, a centre title with a progress bar, a right menu and a
 * bottom line. Clicks on the back layout and the right menu view pass through onClick to a single
 * TitleBarListener. Every setter relies on the lookups done in onFinishInflate. A bar created in
 * code with a constructor alone never runs them, so those fields stay null. StatusBarHelper uses
 * getStatusContent to shift content below the status bar.
 */
package com.evberio.clm.ui.view.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.MenuItemView;

/**
 * 通用的标题栏
 */
public class TitleBarLayout extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Receives back and right-menu clicks. While it is null, those clicks are ignored.
	 */
	private TitleBarListener mTitleBarListener;
	/**
	 * Holds the title content. StatusBarHelper sets its top margin, and setTitleBackground sets
	 * its background.
	 */
	private View mStatusContent;

	// 返回该区域
	private RelativeLayout mCommonBackLayout;

	private ImageView mCommonIvBackView;
	private TextView mCommonTvBackView;

	// 左边自定义区域
	private FrameLayout mCommonLeftLayout;

	// 标题栏区域
	private RelativeLayout mTitleLayout;
	// 自定义标题区
	private FrameLayout mCenterContentLayout;
	// 标题
	private MenuItemView mTitleView;
	// 右边显示菜单项
	private MenuItemView mRightMenuView;
	// 右边菜单布局
	private LinearLayout mCommonRightLayout;


	// 标题Progressbar
	private ProgressBar mProgressBar;
	
	// 底部的线
	private View mBottomLine;

	private Context mContext;

	public TitleBarLayout(Context context) {
		super(context);
		mContext = context;
	}

	public TitleBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		// Runs after the XML children have been added, so findViewById can resolve them here. All
		// three setup calls must finish before any public setter is used.
		super.onFinishInflate();
		mStatusContent = findViewById(R.id.status_content);
		setupLeftView();
		setupTitleView();
		setupRightView();
		
		mBottomLine = findViewById(R.id.title_bottom_line);
	}

	private void setupLeftView() {

		// 返回键布局
		mCommonLeftLayout = (FrameLayout) findViewById(R.id.common_left_layout);
		mCommonBackLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
		mCommonIvBackView = (ImageView) findViewById(R.id.common_iv_back_view);
		mCommonTvBackView = (TextView) findViewById(R.id.common_tv_back_view);
		// The back icon and back text share this one click target, which is reported as
		// onBackClick.
		mCommonBackLayout.setOnClickListener(this);
	}

	private void setupTitleView() {

		// 自定义布局
		mCenterContentLayout = (FrameLayout) findViewById(R.id.title_center_content);

		// 标题栏布局
		mTitleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);

		mTitleView = (MenuItemView) findViewById(R.id.common_tv_title_view);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mTitleView.setTextSize(18);
	}

	private void setupRightView() {
		mCommonRightLayout = (LinearLayout) findViewById(R.id.common_right_layout);
		mRightMenuView = (MenuItemView) findViewById(R.id.common_right_menu_view);
		// The right menu view's clicks arrive in onClick and are reported as onRightMenuClick.
		mRightMenuView.setOnClickListener(this);
	}

	public View getStatusContent() {
		return mStatusContent;
	}

	public void setTitleBarColor(int color) {
		// The argument goes to setBackgroundResource, so it must be a drawable or colour resource
		// id, not a colour value.
		setBackgroundResource(color);
	}

	public void setTitleBackground(int resoureId) {
		mStatusContent.setBackgroundResource(resoureId);
	}

	public void setTitleBarColor(int color, int stateBarHeight) {
		setBackgroundResource(color);

	}

	/**
	 * @return the mCommonBackLayout
	 */
	public RelativeLayout getCommonBackLayout() {
		return mCommonBackLayout;
	}

	/**
	 * 增加一个自定义布局，该布局会加入到左边区域
	 * 
	 * @param layoutId
	 */
	public void setLeftCustomView(int layoutId) {
		// Clearing first means a new layout replaces the old one rather than stacking on it. It
		// also detaches the back layout; showBackLayout re-adds it once it sees the layout has no
		// parent.
		mCommonLeftLayout.removeAllViews();
		// Passing the container as root attaches the inflated layout to the left area.
		LayoutInflater.from(getContext()).inflate(layoutId, mCommonLeftLayout);
	}

	/**
	 * @return the mCenterContentLayout
	 */
	public ViewGroup getCenterContentView() {
		return mCenterContentLayout;
	}
	
	public void setCenterContentView(View v) {
		// Replaces, rather than adds to, whatever the centre area held.
		mCenterContentLayout.removeAllViews();
		mCenterContentLayout.addView(v);
	}

	/**
	 * 增加一个自定义布局，该布局会加入到中间区域
	 * 
	 * @param layoutId
	 */
	public void setCenterContentView(int layoutId) {
		mCenterContentLayout.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId,
				mCenterContentLayout);
	}


	public void setRightCustomView(View v) {
		// Default params make the view as wide as its content and as tall as the right area.
		setRightCustomView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 增加一个自定义布局或自定义View布局，该布局会加入到右边区域
	 * 
	 * @param v
	 * @param params
	 */
	public void setRightCustomView(View v, LinearLayout.LayoutParams params) {
		// Removing all views also detaches mRightMenuView; setDisplayRightMenuView(true) puts it
		// back.
		mCommonRightLayout.removeAllViews();
		mCommonRightLayout.addView(v, params);
	}

	public void setRightCustomView(int layoutId) {
		mCommonRightLayout.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId,
				mCommonRightLayout);

	}
	
	public void addRightView(View v) {
		// Inserts at index 0, ahead of the existing children, without clearing them.
		mCommonRightLayout.addView(v, 0);
	}
	
	public void setDisplayBackView(boolean isDisplay) {
		if (isDisplay) {
			showBackLayout();
		} else {
			// GONE on the whole back layout hides the icon and the text together and frees their
			// space.
			mCommonBackLayout.setVisibility(View.GONE);
		}
	}
	
	public void setDisplayBackText(boolean isDisplay) {
		if (isDisplay) {
			// Showing the text forces the back layout visible. Hiding only the text leaves the
			// layout and the icon as they were.
			showBackLayout();
			mCommonTvBackView.setVisibility(View.VISIBLE);
		} else {
			mCommonTvBackView.setVisibility(View.GONE);
		}
	}
	
	public void setDisplayBackIcon(boolean isDisplay) {
		if (isDisplay) {
			showBackLayout();
			mCommonIvBackView.setVisibility(View.VISIBLE);
		} else {
			mCommonIvBackView.setVisibility(View.GONE);
		}
	}
	
	private void showBackLayout() {
		// If a custom left view has replaced the back layout, the back layout has no parent. In
		// that case the custom view is removed and the back layout restored, so the two are never
		// shown together.
		if (mCommonBackLayout.getParent() == null) {
			mCommonLeftLayout.removeAllViews();
			mCommonLeftLayout.addView(mCommonBackLayout);
		}
		mCommonBackLayout.setVisibility(View.VISIBLE);
	}

	public void setDisplayTitleView(boolean isDisplay) {
		if (isDisplay) {
			mTitleView.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setVisibility(View.GONE);
		}
	}
	
	public void setDisplayProgressBar(boolean isDisplay) {
		if (isDisplay) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	public void setDisplayRightMenuView(boolean isDisplay) {
		if (isDisplay) {
			// Same rule as the back layout: restoring the menu view clears any custom right
			// content first.
			if (mRightMenuView.getParent() == null) {
				mCommonRightLayout.removeAllViews();
				mCommonRightLayout.addView(mRightMenuView);
			}
			mRightMenuView.setVisibility(View.VISIBLE);
		} else {
			mRightMenuView.setVisibility(View.GONE);
		}
	}

	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	public void setTitle(CharSequence charSequence) {
		mTitleView.setTitle(charSequence);
	}

	public void setTitleColor(int colorId) {
		mTitleView.setTextColor(colorId);
	}

	public void setBackTextColor(int colorId) {
		// TextView.setTextColor(int) expects an ARGB colour value, not a resource id.
		mCommonTvBackView.setTextColor(colorId);
	}

	public void setBackTextColor(ColorStateList color) {
		mCommonTvBackView.setTextColor(color);
	}

	public void setRightMenuTextColor(int colorId) {
		mRightMenuView.setTextColor(colorId);
	}

	public void setRightMenuTextColor(ColorStateList color) {
		mRightMenuView.setTextColor(color);
	}

	public void setBackText(int resId) {
		setBackText(getResources().getString(resId));
	}

	public void setBackText(CharSequence charSequence) {
		mCommonTvBackView.setText(charSequence);
	}

	public void setBackIcon(int resId) {
		mCommonIvBackView.setImageDrawable(getResources().getDrawable(resId));
	}

	public void setRightMenuText(int resId) {
		setRightMenuText(getResources().getString(resId));
	}

	public void setRightMenuText(CharSequence charSequence) {
		mRightMenuView.setTitle(charSequence);
	}

	public void setRightMenuIcon(int resId) {
		setRightMenuIcon(getResources().getDrawable(resId));
	}

	public void setRightMenuIcon(Drawable drawable) {
		mRightMenuView.setIconTop(drawable);
	}
	
	public void setRightMenuBackground(int resId) {
		mRightMenuView.setBackgroundDrawable(getResources().getDrawable(resId));
	}

	/**
	 * 给标题设置布局参数
	 * 
	 * @param layoutParams
	 */
	public void setTitleLayoutParams(RelativeLayout.LayoutParams layoutParams) {
		mTitleView.setLayoutParams(layoutParams);
	}
	
	public void setTitleBarListener(TitleBarListener titleBarListener) {
		mTitleBarListener = titleBarListener;
	}
	
	public void hide() {
		this.setVisibility(View.GONE);
	}
	
	public void show() {
		this.setVisibility(View.VISIBLE);
	}
	
	public void showBottomLine() {
		mBottomLine.setVisibility(View.VISIBLE);
	}
	
	public void hideBottomLine() {
		mBottomLine.setVisibility(View.GONE);
	}
	
	public void setBottomLineColor(int resId) {
		// Takes a colour resource id and resolves it to a colour before applying it.
		mBottomLine.setBackgroundColor(getResources().getColor(resId));
	}
	
	public View getRightMenuView() {
		return mRightMenuView;
	}
	
	public void performMenuClick() {
		// Fires the menu view's click listener, which is this class, so a set listener receives
		// onRightMenuClick.
		mRightMenuView.performClick();
	}
	
	@Override
	public void onClick(View v) {
		if (mTitleBarListener != null) {
			// Dispatch is by view id. Views with other ids, such as custom left or right content,
			// are never forwarded.
			int id = v.getId();
			if (id == R.id.common_back_layout) {
				mTitleBarListener.onBackClick(v);
			} else if (id == R.id.common_right_menu_view) {
				mTitleBarListener.onRightMenuClick(v);
			}
		}
	}
	
	/**
	 * Callback for the two built-in click targets; it is set with setTitleBarListener.
	 */
	public interface TitleBarListener {
		
		public void onBackClick(View v);
		
		public void onRightMenuClick(View v);
		
	}

}
