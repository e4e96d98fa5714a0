/*
 * Runs a five-page introduction in a ViewPager with a row of indicator dots that follows the
 * visible page. The adapter reuses the five views that init inflates, and only the fifth page's
 * button leaves the screen, choosing the next screen from the user's sign-in state. The activity
 * registers with ActivityManager on create and unregisters on destroy.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.User;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity {

	LinearLayout ll;
	List<View> list=new ArrayList<View>();
	Button btn;
	LayoutInflater li;
	ViewPager vp;
	Intent intent=new Intent();
	
	View.OnClickListener guideClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Stores "N" under the current version name, so the stored value belongs to this app
			// version only.
			PreferencesManager.getInstance().addKeyAndValue(UiUtil.getAppVersionName(GuidePageActivity.this), "N");
			User user=UserManager.getInstance().getUser();
			// A present user who passes isAuth goes to MainActivity; a missing or unauthenticated
			// user goes to LoginActivity.
			if(user!=null&&user.isAuth()){
				intent.setClass(GuidePageActivity.this, MainActivity.class);
			}else{
				intent.setClass(GuidePageActivity.this, LoginActivity.class);
			}
			startActivity(intent);
			// Finishing drops the guide from the back stack, so the next screen cannot return to
			// it.
			GuidePageActivity.this.finish();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.guide_pager);
		init();
	}

	void init() {
		ll = (LinearLayout) findViewById(R.id.guide_group);

		li = getLayoutInflater();
		View view1 = li.inflate(R.layout.guide_layout1, null);
		View view2 = li.inflate(R.layout.guide_layout2, null);
		View view3 = li.inflate(R.layout.guide_layout3, null);
		View view4 = li.inflate(R.layout.guide_layout4, null);
		View view5 = li.inflate(R.layout.guide_layout5, null);

		btn = (Button) view5.findViewById(R.id.guide_btn);
		btn.setOnClickListener(guideClickListener);
		
		list.add(view1);
		list.add(view2);
		list.add(view3);
		list.add(view4);
		list.add(view5);

		vp = (ViewPager) findViewById(R.id.guide_vp);
		vp.setAdapter(new GuideAdapter());

		vp.setCurrentItem(0);
		// The change listener is not called for the starting page, so the first dot is selected by
		// hand.
		ll.getChildAt(0).setSelected(true);

		vp.setOnPageChangeListener(listener);
	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Position 4 is the last page, the one with the button, so the dots are hidden there;
			// the loop expects at least one dot per page.
			if (position == 4) {
				ll.setVisibility(View.GONE);
			} else {
				ll.setVisibility(View.VISIBLE);
				for (int i = 0; i < list.size(); i++) {
					View v = ll.getChildAt(i);
					if (i == position) {
						v.setSelected(true);
					} else {
						v.setSelected(false);
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {}

		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};

	/**
	 * instantiateItem attaches one of the prebuilt views and returns it as the page key, which
	 * isViewFromObject matches by identity.
	 */
	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View child = list.get(position);
			container.addView(child);
			return child;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return false; // 重写方法，使其失去作用！！
		}
		// Keys other than a back press keep the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
