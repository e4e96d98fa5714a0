/*
 * Hosts three tabs of exam tasks in a ViewPager driven by a CaterpillarIndicator. Each tab is an
 * ExamTaskListFragment created with its index as a string, "0", "1" or "2", in the order of
 * titles. ButterKnife.bind in initView must run before initData uses viewPager and clIndicator.
 */
package com.evberio.clm.activity.home.exam;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.home.exam.ExamTaskListFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.CaterpillarIndicator;

import java.util.ArrayList;
import java.util.List;

public class ExamTaskListActivity extends BaseCommActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.cl_indicator)
    CaterpillarIndicator clIndicator;

    /**
     * The array length sets the number of tabs; fragments and indicator titles are both built from
     * it in the same order.
     */
    private String[] titles = {"未完成", "已完成", "已失败"};
    private ArrayList<Fragment> mFragmentList;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "考试任务", null, null, 0, 0, null);

    }

    @Override
    public void initData() {
        super.initData();
        mFragmentList = new ArrayList<>();
        List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            mFragmentList.add(ExamTaskListFragment.newInstance("" + i));
            titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
        }

        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        // With only three pages, a limit of 4 keeps every fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);//当前页两侧各保留最多四个界面不销毁
        // Starts the indicator on the first tab, index 0.
        clIndicator.init(0, titleInfos, viewPager);

    }
}
