/*
 * Learning-project list screen with three pages, one LearnProjectFragment per title, shown in a
 * ViewPager and driven by a CaterpillarIndicator. initView binds the views and sets the title.
 * initData then builds the fragments, the adapter and the indicator, so it depends on the bindings
 * already being in place.
 */
package com.evberio.clm.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.me.LearnProjectFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.CaterpillarIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 *         描述：学习项目
 */
public class LearnProjectActivity extends BaseCommActivity {

    @BindView(R.id.cl_indicator)
    CaterpillarIndicator clIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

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
        ButterKnife.bind(this);
        setTitleBar(false, "学习项目", null, null, 0, 0, null);
    }

    @Override
    public void initData() {
        super.initData();

        mFragmentList = new ArrayList<>();
        List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
        // Fragments and indicator titles are added in the same loop so that index i matches in
        // both lists; each fragment gets i as a string, "0" to "2".
        for (int i = 0; i < titles.length; i++) {
            mFragmentList.add(LearnProjectFragment.newInstance(i+""));
            titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
        }
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        // A limit of 4 covers more than the other two pages, so all three fragments stay alive
        // once created instead of being destroyed when off screen.
        viewPager.setOffscreenPageLimit(4);

        // The indicator starts at position 0 and is tied to the pager only after the pager's
        // adapter is set.
        clIndicator.init(0, titleInfos, viewPager);
    }
}
