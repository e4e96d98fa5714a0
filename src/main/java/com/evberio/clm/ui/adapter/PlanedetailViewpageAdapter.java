package com.evberio.clm.ui.adapter;

import android.view.View;

import com.evberio.clm.adapter.comm.ViewPagerAdapter;

import java.util.List;

/**
 * 计划详情各阶段页面的 ViewPager 适配器，与 {@link ViewPagerAdapter} 相同：一页一个现成的 View。
 */
public class PlanedetailViewpageAdapter extends ViewPagerAdapter {

    public PlanedetailViewpageAdapter(List<View> viewList) {
        super(viewList);
    }
}
