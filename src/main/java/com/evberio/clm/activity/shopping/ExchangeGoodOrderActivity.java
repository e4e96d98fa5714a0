/*
 * Shows exchange orders in three tabs: all, successful and failed. Each tab is an
 * ExchangeGoodOrderFragment created with a filter value of "", "0" or "1". initView binds the
 * views and creates the lists. initData fills the titles and fragments in matching order and hands
 * them to the pager and tab layout.
 */
package com.evberio.clm.activity.shopping;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.shopping.ExchangeGoodOrderFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.xTabLayout.XTabLayout;

import java.util.ArrayList;

/**
 * 兑换商品订单列表
 */

public class ExchangeGoodOrderActivity extends BaseCommActivity {

    @BindView(R.id.xTablayouts)
    XTabLayout xTablayouts;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ArrayList<String> mTitleList;
    private ArrayList<Fragment> mFragmentList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_good_order;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "订单查询", null, null, 0, 0, null);
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
    }

    @Override
    public void initData() {
        super.initData();
        mTitleList.add("全部订单");
        mTitleList.add("成功订单");
        mTitleList.add("失败订单");
        // Fragments are added in the same order as the titles, so tab i shows the fragment at
        // index i.
        mFragmentList.add(ExchangeGoodOrderFragment.newInstance(""));
        mFragmentList.add(ExchangeGoodOrderFragment.newInstance("0"));
        mFragmentList.add(ExchangeGoodOrderFragment.newInstance("1"));

        // The array is sized to the title list, so toArray fills it and returns this same array.
        String[] titles = new String[mTitleList.size()];
        titles = mTitleList.toArray(titles);
        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(),
                mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        xTablayouts.setupWithViewPager(viewPager);
        // The limit of 4 is above the three pages, so every fragment is kept alive once created
        // instead of being recreated on swipe.
        viewPager.setOffscreenPageLimit(4);
        xTablayouts.setTabTextSize(xTablayouts.getTabAt(0));
    }
}
