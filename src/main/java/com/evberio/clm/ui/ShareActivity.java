/*
 * Shows two pager tabs whose titles come from the tabs_share string array and whose pages are
 * ShareFromFragment and ShareWithFragment. SharePagerAdapter asks createFragment for each
 * position, and createFragment builds each fragment once and caches it in mFragmentMap. PagerTab
 * is bound to the ViewPager after the adapter is set.
 */
package com.evberio.clm.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.listener.CoursePageChangeListener;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.fragment.ShareFromFragment;
import com.evberio.clm.ui.fragment.ShareWithFragment;
import com.evberio.clm.ui.view.PagerTab;
import com.evberio.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 换课的 activity.
 * 
 */

public class ShareActivity extends FragmentActivity {

	/**
	 * Pager positions that createFragment maps to fragments.
	 */
	public static final int SHARE_FROM = 0;
	public static final int SHARE_WITH = 1;

	/**
	 * Per activity instance, so fragments are cached and reused within this activity only.
	 */
	private Map<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();
	private boolean fromReceiver = false;
	CoursePageAdapter pageAdapter;
	CoursePageChangeListener pageChangeListener;
	Resources res;
	public PagerTab tabs;
	ViewPager vp_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.activity_share2);
		// res must be set before SharePagerAdapter is built, because the adapter reads its title
		// array from res when it is constructed.
		res = getResources();
		TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setText(res.getString(R.string.share));
		UiUtil.enabledBackButton(this);

		vp_content = (ViewPager) findViewById(R.id.vp_content);
		tabs = (PagerTab) findViewById(R.id.tabs);
		vp_content.setAdapter(new SharePagerAdapter(getSupportFragmentManager()));
		// Binds the tab strip to the pager, whose adapter is already set.
		tabs.setViewPager(vp_content);
	}

	public class SharePagerAdapter extends FragmentPagerAdapter {

		/**
		 * The array length sets the page count, so positions run from 0 to one less than that
		 * length.
		 */
		private String[] mTabTitle = res.getStringArray(R.array.tabs_share);

		public SharePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTabTitle[position];
		}

		@Override
		public int getCount() {
			return mTabTitle.length;
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}
	}

	/**
	 * Returns the cached fragment for a position and creates it on first use; only positions 0 and
	 * 1 yield a fragment.
	 */
	private BaseFragment createFragment(int index) {
		BaseFragment result = mFragmentMap.get(Integer.valueOf(index));
		if (result == null) {
			switch (index) {
			case SHARE_FROM:
				result = new ShareFromFragment();
				break;
			case SHARE_WITH:
				result = new ShareWithFragment();
				break;
			}
			mFragmentMap.put(Integer.valueOf(index), result);
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// When the flag is set, destroying this screen clears it and opens MainActivity.
		if (fromReceiver) {
			fromReceiver = false;
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}

	}

}
