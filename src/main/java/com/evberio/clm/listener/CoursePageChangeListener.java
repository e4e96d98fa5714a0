package com.evberio.clm.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evberio.clm.bo.CourseManager;

import java.util.List;

/**
 * Ties a ViewPager to a row of tab views, keeping the tab matching the current page selected and
 * recording that page as the course type index.
 */
public class CoursePageChangeListener implements ViewPager.OnPageChangeListener {
	private List<View> mListViews;
	private LinearLayout mTopTabArea;
	private boolean flagmain=false;
	
	public CoursePageChangeListener(LinearLayout topTabArea, List<View> listViews) {
		mTopTabArea = topTabArea;
		mListViews = listViews;
	}
	
	public    void    setflagmain(boolean   flag){
   		 this.flagmain = flag;
   	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("改变计算选择项");
		// The loop runs over the page list, so the tab area needs at least as many children as
		// there are pages.
		for (int i = 0; i < mListViews.size(); i++) {
			View v = mTopTabArea.getChildAt(i);
			if (i == position) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
		// DownloadActivity is told the tab index only after setflagmain(true).
		// Only the old ui.DownloadActivity sets it, and that copy stays out of the build (the program
		// runs ui.download.activity.DownloadActivity, which has no tab index), so nothing is told here.
		CourseManager.getInstance().setCourseTypeIndex(position);
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
