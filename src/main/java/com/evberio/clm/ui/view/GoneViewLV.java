/*
 * A ListView that shows or hides a view registered through setGoneView while the user drags.
 * Dragging the finger down at the top of the list shows it, and dragging up hides it when needGone
 * allows. Every event is then passed on to ListView, so scrolling works as usual.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class GoneViewLV extends ListView {

	/**
	 * -1 means no reference point; ACTION_DOWN sets it and ACTION_UP clears it, and ACTION_MOVE
	 * never updates it, so deltaY is measured from the touch-down point.
	 */
	private float mLastY = -1; // save event y
	
	private View goneView;
	private boolean isShowView = false;
	
	public GoneViewLV(Context context) {
		super(context);
	}

	public GoneViewLV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns false only when the last visible adapter position equals the on-screen child count
	 * minus one, e.g. positions 0 to 4 shown by 5 children; otherwise hiding is allowed.
	 */
	private boolean needGone(){
		if (getLastVisiblePosition() == (getChildCount() - 1) ) {
			
			
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN was not seen here, so its first event becomes the
		// reference point.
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
				float deltaY = ev.getRawY() - mLastY;
				if (deltaY > 0 && getFirstVisiblePosition() == 0) {
					if(goneView!=null){
						goneView.setVisibility(View.VISIBLE);
					}
				}else if(deltaY < 0){ 
					isShowView = needGone();
					if(isShowView){
						if(goneView!=null){
							goneView.setVisibility(View.GONE);
						}
					}
				}
				break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public GoneViewLV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGoneView(View goneView) {
		isShowView = true;
		this.goneView = goneView;
	}
	
	
}
