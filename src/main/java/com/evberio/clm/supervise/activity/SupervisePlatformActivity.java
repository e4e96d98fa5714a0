/*
 * Shows three tabbed SupervisePlatformFragment pages in a ViewPager with a CaterpillarIndicator.
 * initView binds the views and sets the title. initData builds one fragment and one indicator
 * title per entry in titles, then wires the adapter and the indicator. initData uses the bound
 * fields, so it relies on initView having run first.
 */
package com.evberio.clm.supervise.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.CaterpillarIndicator;
import com.evberio.clm.supervise.fragment.SupervisePlatformFragment;

import java.util.ArrayList;
import java.util.List;

public class SupervisePlatformActivity extends BaseCommActivity {

	@BindView(R.id.cl_indicator)
	CaterpillarIndicator clIndicator;
	@BindView(R.id.view_pager)
	ViewPager viewPager;
	private ArrayList<Fragment> mFragmentList;
	private ViewPageFragmentAdapter viewPageFragmentAdapter;
	/**
	 * The length of this array sets the page count; page i gets the string argument "0", "1" or
	 * "2".
	 */
	private String[] titles = {"未完成", "已完成", "已失败"};

	@Override
	public int getLayoutId() {
		return R.layout.activity_supervise_platform;
	}

	@Override
	public void initView() {
		super.initView();
		ButterKnife.bind(this);
		setTitleBar(false, "监管平台", null, "", 0, 0, null);
	}

	@Override
	public void initData() {
		super.initData();
		mFragmentList = new ArrayList<>();
		List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
		for (int i = 0; i < titles.length; i++) {
			mFragmentList.add(SupervisePlatformFragment.newInstance("" + i));
			titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
		}

		viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(),
				mFragmentList, titles);
		viewPager.setAdapter(viewPageFragmentAdapter);
		// A limit of 4 is more than the three pages, so every page is kept alive once created.
		viewPager.setOffscreenPageLimit(4);
		// The indicator starts on index 0 and follows the pager's page changes.
		clIndicator.init(0, titleInfos, viewPager);
	}

}
