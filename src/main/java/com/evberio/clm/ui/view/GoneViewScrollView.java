/*
 * A ScrollView that shows a registered view when the finger moves down while content still extends
 * below the viewport, and hides it when the finger moves up while content is scrolled past the
 * first child's top. It toggles visibility only after setGoneView, and always passes the event on
 * to ScrollView.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class GoneViewScrollView extends ScrollView {
	/**
	 * -1 means no reference point; moves compare against the touch-down position without updating
	 * it.
	 */
	private float mLastY = -1; // save event y
	
	private View goneView;
	private boolean isShowView = false;
	
	public GoneViewScrollView(Context context) {
		super(context);
	}

	public GoneViewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 是否不到scrollview最顶部或者最底部
	 * @param isBottom
	 * @return
	 */
	private boolean needGone(boolean isBottom){
		// True means the last child's bottom lies below the visible bottom, e.g. bottom 1500,
		// height 800, scrollY 500 gives off 200.
		if(isBottom){
			int off = getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY());
			if(off > 0 ) 
				return true;
			return false;
		}else{
			// True means the first child's top is above the current scroll offset, so some content
			// is scrolled off the top.
			if ( getChildAt(0).getTop() < getScrollY() ) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				mLastY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (ev.getRawY() > mLastY && needGone(true)) {//向上滑动时,上部控件可见
					if(isShowView && goneView!=null){
						goneView.setVisibility(View.VISIBLE);
					}
					
				}else if(ev.getRawY() < mLastY){ //向下滑动时,上部控件不可见
					if(needGone(false)){
						if(isShowView && goneView!=null){
							goneView.setVisibility(View.GONE);
						}
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	public GoneViewScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGoneView(View goneView) {
		isShowView = true;
		this.goneView = goneView;
	}
	
}
