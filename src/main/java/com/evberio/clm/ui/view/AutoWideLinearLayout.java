/*
 * Gives the first of two children a width that leaves room for the second: its natural width when
 * both fit, the remaining width when they do not, and wrap_content when the second child is not
 * visible. Callers must invoke autoWide after layout, since it reads getWidth, and the layout must
 * hold at least two children.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.util.LogUtils;

public class AutoWideLinearLayout extends LinearLayout {
	View firstChild;
	View secondChild;
	int width;
	int width0;
	int width1;
	
	public AutoWideLinearLayout(Context context) {
		super(context);
	}

	public AutoWideLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void autoWide(){
		firstChild = getChildAt(0);
		secondChild = getChildAt(1);
		width = this.getWidth();
		// A measure spec of 0 is UNSPECIFIED with size 0, so each child reports its natural width.
		firstChild.measure(0, 0);
		secondChild.measure(0, 0);
		width0 = firstChild.getMeasuredWidth();
		width1 = secondChild.getMeasuredWidth();
		LogUtils.w(this.getMeasuredWidth()+"..."+width+"...."+width0+"..."+width1);
		if(secondChild.getVisibility()!=View.VISIBLE){
			LogUtils.w("WRAP_CONTENT");
			firstChild.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}else if((width0+width1)>width){
			LogUtils.w("(width0+width1) > width");
			firstChild.setLayoutParams(new LinearLayout.LayoutParams(width-width1,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}else{
			firstChild.setLayoutParams(new LinearLayout.LayoutParams(width0,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
	}
}
