/*
 * Builds a four-tab forum screen. The first three tabs each get a StudentsBBSFragment created with
 * its tab index (0, 1 or 2), and the last tab gets a StudentsTaskFragment. initView creates the
 * empty lists, and initData fills them and hands the fragments and titles to a pager adapter that
 * the tab strip is attached to.
 */
package com.evberio.clm.activity.interact;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.interact.StudentsBBSFragment;
import com.evberio.clm.fragment.interact.StudentsTaskFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.xTabLayout.XTabLayout;

import java.util.ArrayList;

/**
 * 描述：学员论坛
 */

public class StudentsBBSActivity extends BaseCommActivity {

    @BindView(R.id.xTablayouts)
    XTabLayout xTablayouts;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    // fragment 数据集合
    private ArrayList<Fragment> mFragmentList;
    // 标题集合
    private ArrayList<String> mTitleList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_students_bbs;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "学员论坛", null, null, 0, 0, null);

        mFragmentList = new ArrayList<>();
        mTitleList = new ArrayList<>();
    }

    @Override
    public void initData() {
        super.initData();
        // The tab count comes from this array; the loop below gives its last index the task
        // fragment.
        String[] tabTitle = {"最新动态", "热门话题", "关注话题", "任务专区"};//Tab页的标题
        for (int i = 0; i < tabTitle.length; i++) {
            mTitleList.add(tabTitle[i]);
            // With four titles, i == 3 picks StudentsTaskFragment, while i = 0..2 is passed to
            // StudentsBBSFragment.newInstance.
            if (i == (tabTitle.length - 1)) {
                mFragmentList.add(new StudentsTaskFragment());
            } else {
                mFragmentList.add(StudentsBBSFragment.newInstance(i));
            }
        }

        ViewPageFragmentAdapter viewPageAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, tabTitle);
        viewPager.setAdapter(viewPageAdapter);
        // A limit of 3 with four pages keeps every page alive whichever tab is showing, so
        // switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        xTablayouts.setupWithViewPager(viewPager);
        // Passes the first tab, the one shown when the pager opens, to setTabTextSize.
        xTablayouts.setTabTextSize(xTablayouts.getTabAt(0));
    }

}
