/*
 * Study-plan screen with two tabs, one LearnPlanFragment per title, paged by a ViewPager and
 * mirrored in a TabLayout.
 */
package com.evberio.clm.activity.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.me.LearnPlanFragment;
import com.evberio.clm.service.base.BaseCommActivity;

import java.util.ArrayList;

public class LearnPlanActivity extends BaseCommActivity {

    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private String[] titles = new String[]{"未完成", "已完成"};
    private ArrayList<Fragment> mFragmentList;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_plan;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "学习计划", null, null, 0, 0, null);
        // Uses layoutView as the source view, so the bound ids must be found inside that view.
        ButterKnife.bind(this,layoutView);
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each fragment gets its tab index as a string, "0" for the first title and "1" for
            // the second, so fragments and titles line up by position.
            mFragmentList.add(LearnPlanFragment.newInstance(i+""));
        }

        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);

        viewPager.setAdapter(viewPageFragmentAdapter);

        // Runs after setAdapter so the tab layout can take its tabs from the adapter's pages.
        tlLayout.setupWithViewPager(viewPager);
    }
}
