/*
 * Shows a loading state over its parent: a rotating spinner, an image with a text tip for empty or
 * failed results, or nothing. Callers drive it through setLoadStatus, which records the status and
 * sets the visibility of the layout and each child from it. Only the one- and two-argument
 * constructors reach setupView, which inflates and finds the children that every other method
 * uses. Taps on a child while the status is empty or failed switch back to loading and notify the
 * OnTipsHandler, so the caller can start a retry.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.loadText.ShimmerTextView;

public class LoadingLayout extends FrameLayout implements View.OnClickListener {

	private Context mContext;

	public static final int LOAD_STATUS_ING = 0;

	public static final int LOAD_STATUS_NO_CONTENT = 1;

	public static final int LOAD_STATUS_HAS_CONTENT = 2;

	public static final int LOAD_FAIL = 3;

	public static final int LOAD_SUCESSS = 4;

	/**
	 * Loaded from a resource in setupView; its repeat count and duration are then set in code,
	 * which overrides the resource values.
	 */
	Animation rotationAnimator;

	private ShimmerTextView shimmerTextview;

	private ImageView ivContent;

	/**
	 * The last status passed to setLoadData; it starts at 0, which equals LOAD_STATUS_ING, so
	 * clicks do not trigger a retry until a failed or empty status has been set.
	 */
	private int mCurrentStatus;

	private ImageView ivLoad;

	private OnTipsHandler mOnTipsHandler;

	private LinearLayout llLoad;


	/**
	 * Gates only the retry in onClick; while false, taps still reach onClick but change nothing.
	 */
	private boolean isOnClick = true;

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public LoadingLayout(Context context) {
		this(context, null);
		mContext = context;
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
		setupView();
	}

	/**
	 * Inflates into this layout, then ends with hide(), so the view starts GONE until show() or
	 * setLoadStatus is called.
	 */
	private void setupView() {
		inflate(getContext(), R.layout.layout_loading, this);

		ivContent = (ImageView) findViewById(R.id.loading_img);

		llLoad = (LinearLayout) findViewById(R.id.ll_load);
		shimmerTextview = (ShimmerTextView) findViewById(R.id.shimmer_textview);
		ivLoad = (ImageView) findViewById(R.id.iv_load);

		rotationAnimator = AnimationUtils.loadAnimation(mContext, R.anim.loading_anim_dialog);

		// Loops until clearAnimation in setLoadData, with each turn lasting 500 ms.
		rotationAnimator.setRepeatCount(Animation.INFINITE);
		rotationAnimator.setDuration(500);

		// All three children send their taps to onClick; setShimmerTextClick later replaces the
		// text's listener and takes the text out of the retry path.
		ivContent.setOnClickListener(this);
		shimmerTextview.setOnClickListener(this);
		llLoad.setOnClickListener(this);
		hide();
	}

	/**
	 * 显示
	 */
	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		setVisibility(GONE);
	}

	public void setTipsText(int resId) {
		setTipsText(getResources().getString(resId));
	}

	public void setTipsText(CharSequence tipsText) {
		shimmerTextview.setText(tipsText);
	}

	public void setTipsDrawable(int resId) {
		setTipsDrawable(getResources().getDrawable(resId));
	}

	public void setTipsDrawable(Drawable drawable) {
		ivContent.setImageDrawable(drawable);
	}

	public void setTipsHtmlText(String tipsText) {
		shimmerTextview.setText(Html.fromHtml(tipsText));
	}

	/**
	 * 是否显示文字
	 *
	 * @param isDisplay
	 */
	public void setDisplayTextView(boolean isDisplay) {

		shimmerTextview.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
	}

	/**
	 * 是否显示图片
	 *
	 * @param isDisplay
	 */
	public void setDisplayImage(boolean isDisplay) {
		ivContent.setVisibility(isDisplay ? VISIBLE : GONE);
	}

	/**
	 * 设置加载的状态
	 *
	 * @param status
	 */
	public void setLoadStatus(int status) {
		setLoadData(null, status);
	}

	/**
	 * 设置加载的状态
	 *
	 * @param status
	 */
	public void setLoadStatus(int status, String loadText) {
		setLoadData(loadText, status);
	}

	/**
	 * 设置加载的数据
	 *
	 * @param status
	 */
	private void setLoadData(String loadText, int status) {
		// The stored status is what onClick checks to decide whether a tap means retry.
		mCurrentStatus = status;
		// Stops any running spin first, so that leaving the loading state halts the spinner; only
		// the loading case starts it again.
		ivLoad.clearAnimation();
		// Baseline for every status: text shown, spinner hidden, layout visible; each case adjusts
		// from here, and an unknown status keeps just this baseline.
		shimmerTextview.setVisibility(View.VISIBLE);
		ivLoad.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
		switch (status) {
		case LOAD_STATUS_ING:
			ivLoad.setVisibility(View.VISIBLE);
			ivContent.setVisibility(View.GONE);
			// The loading text is fixed here, so any loadText passed with LOAD_STATUS_ING is
			// ignored.
			shimmerTextview.setText("正在加载中...");
			ivLoad.startAnimation(rotationAnimator);
			break;
		case LOAD_STATUS_NO_CONTENT:
			ivLoad.setVisibility(View.GONE);
			ivContent.setVisibility(View.VISIBLE);
			ivContent.setImageResource(R.mipmap.icon_empty_v2);
			// A null or empty loadText falls back to the default empty-content message.
			if (TextUtils.isEmpty(loadText)) {
				shimmerTextview.setText("暂无相关内容");
			} else {
				shimmerTextview.setText(loadText);
			}
			break;
		// Hides only the whole layout; the children keep the visibility set above, so a later
		// show() still shows the text.
		case LOAD_STATUS_HAS_CONTENT:
			setVisibility(View.GONE);
			break;
		case LOAD_FAIL:
			ivLoad.setVisibility(View.GONE);
			ivContent.setVisibility(View.VISIBLE);
			ivContent.setImageResource(R.mipmap.icon_no_network);
			if (TextUtils.isEmpty(loadText)) {
				shimmerTextview.setText("数据加载失败");
			} else {
				shimmerTextview.setText(loadText);
			}
			break;
		// Unlike LOAD_STATUS_HAS_CONTENT, this also hides every child, so a later show() shows an
		// empty layout.
		case LOAD_SUCESSS:
			setVisibility(View.GONE);
			ivLoad.setVisibility(View.GONE);
			ivContent.setVisibility(View.GONE);
			shimmerTextview.setVisibility(View.GONE);
			break;
		}
	}

	public void setOnTipsHandler(OnTipsHandler onTipsHandler) {
		this.mOnTipsHandler = onTipsHandler;
	}

	public interface OnTipsHandler {
		public void onTipsClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_img:
		case R.id.shimmer_textview:
		case R.id.ll_load:
			// Retry is offered only after a failure or an empty result; taps while loading or
			// hidden do nothing.
			if (mCurrentStatus == LOAD_FAIL || mCurrentStatus == LOAD_STATUS_NO_CONTENT) {
				if (isOnClick) {
					// Switching to loading before calling the handler lets the handler set the
					// next status, which then replaces the loading state.
					setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
					if (mOnTipsHandler != null) {
						mOnTipsHandler.onTipsClick();
					}
				}
			}
			break;
		}
	}

	public int getCurrentStatus() {
		return mCurrentStatus;
	}

	public void setShimmerTextClick(View.OnClickListener onClickListener){
		shimmerTextview.setOnClickListener(onClickListener);
	}
	/**
	 * 设置TextView可点击
	 * @param onClick
	 */
	public void setOnClick(boolean onClick){
		isOnClick = onClick;
	}
}
