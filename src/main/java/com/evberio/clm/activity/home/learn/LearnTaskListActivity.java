/*
 * Shows learning tasks in three swipeable tabs: unfinished, completed and failed, each backed by
 * its own list fragment. initView binds the views and sets the title bar. initData then builds one
 * fragment and one indicator title per entry of titles, gives the fragments to a pager adapter,
 * and links the caterpillar indicator to the pager. Because fragments and titles come from the
 * same array in one loop, tab order and fragment order always match.
 */
package com.evberio.clm.activity.home.learn;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.home.learn.LearnTaskListFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.CaterpillarIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习任务列表页面
 */

public class LearnTaskListActivity extends BaseCommActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.cl_indicator)
    CaterpillarIndicator clIndicator;

    /**
     * The position of a title in this array is the index its fragment receives, so reordering it
     * changes which list each tab loads.
     */
    private String[] titles = new String[]{"未完成", "已完成", "已失败"};

    private ArrayList<Fragment> mFragmentList;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        // viewPager and clIndicator stay null until this bind runs, so initData must run after it.
        ButterKnife.bind(this);
        setTitleBar(false, "学习任务", null, null, 0, 0, null);
    }


    @Override
    public void initData() {
        super.initData();

        mFragmentList = new ArrayList<>();
        List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each fragment receives its tab index as a string, "0" for unfinished through "2" for
            // failed.
            mFragmentList.add(LearnTaskListFragment.newInstance(i + ""));
            titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
        }
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        // A limit of 4 exceeds the three pages, so the pager keeps every tab fragment alive when
        // the user swipes away from it.
        viewPager.setOffscreenPageLimit(4);
        // The indicator starts on tab 0 and follows the pager as it changes pages.
        clIndicator.init(0, titleInfos, viewPager);
    }


}
