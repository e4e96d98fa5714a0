/*
 * Hosts three swipeable tabs of training tasks, each a TrainingTaskListFragment built with its tab
 * index as a string. initData builds the fragments and the indicator titles in one loop, so both
 * stay in the same order. It then connects the pager adapter and the indicator to the same
 * ViewPager.
 */
package com.evberio.clm.activity.home.training;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.home.train.TrainingTaskListFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.CaterpillarIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:培训任务列表界面(tab标签)
 */
public class TrainingTaskListActivity extends BaseCommActivity {
    // viewpager标签
    @BindView(R.id.cl_indicator)
    CaterpillarIndicator clIndicator;
    //数据展示
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * The order of these titles fixes which index each fragment receives: "0" for the first, "1"
     * for the second and "2" for the third.
     */
    private String[] titles = {"未完成", "已完成", "已失败"};
    //fragment管理
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    private ArrayList<Fragment> mFragmentList;//片段集合

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }

    /**
     * 功能描述:初始化view的控件信息
     */
    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "培训任务", null, null, 0, 0, null);
    }

    /**
     * 功能描述:初始化控件取值
     */
    @Override
    public void initData() {
        super.initData();
        mFragmentList = new ArrayList<>();
        List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            mFragmentList.add(TrainingTaskListFragment.newInstance("" + i));
            titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
        }
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        // A limit of 4 is above the two pages needed on either side of any of the three tabs, so
        // all fragments stay created while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        clIndicator.init(0, titleInfos, viewPager);
    }
}
