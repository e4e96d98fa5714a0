/*
 * Shows one swipeable tab per course category, with a search button, an online-service button and
 * a back button. initView reads the requested tab code, a code for each page and a serialized list
 * of categories from the intent extras. initData keeps only the categories that are marked shown
 * and have target "100". It builds a tab title and a CourseSortFragment for each kept category,
 * then opens on the tab whose code matches the requested one. initData relies on the fields that
 * initView fills in.
 */
package com.evberio.clm.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.bean.course.CourseSortBean;
import com.evberio.clm.bean.course.CourseSortDataBean;
import com.evberio.clm.fragment.course.CourseSortFragment;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.xTabLayout.XTabLayout;
import com.evberio.clm.ui.login.LoginUtils;

import java.util.ArrayList;

/**
 * @ClassName CourseSortActivity  课程分类主页
 */
public class CourseSortActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.xTablayouts)
    XTabLayout xTablayouts;


    @BindView(R.id.iv_service)
    ImageView ivService;
    /**
     * code chooses which tab opens first, while leftSelectedCode is passed unchanged to every page
     * fragment.
     */
    private String code;
    private String leftSelectedCode;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    /**
     * These three lists run in parallel, so index i in each refers to the same kept category, and
     * the tab position found in initData indexes all three.
     */
    private ArrayList<CourseSortBean> mList;
    private ArrayList<String> mTitleList;
    private ArrayList<Fragment> mFragmentList;

    /**
     * This stays 0, the first tab, when code is empty or matches no kept category.
     */
    private int seletdPosition;
    @BindView(R.id.fl_back)
    FrameLayout flBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_sort;
    }


    private CourseSortDataBean bean;

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        setTitleBar(true, "", "", "", 0, 0, null);

        final Bundle bundle = getIntent().getExtras();
        code = bundle.getString("code");
        leftSelectedCode = bundle.getString("leftSelectedCode");
        bean = (CourseSortDataBean) bundle.getSerializable(LoginUtils.DATA);
        // Keeps up to five pages on each side of the current page alive, so a tab within that
        // range keeps its fragment instead of rebuilding it.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mList = new ArrayList<>();
        //根据数据，筛选要显示的数据
        if (bean != null && bean.getValues() != null && bean.getValues().size() > 0) {
            // For example, with three values where the second has isShow "N", the first and third
            // become tabs 0 and 1, and a later match on the third's code selects position 1.
            for (int i = 0; i < bean.getValues().size(); i++) {
                CourseSortBean sortBean = bean.getValues().get(i);
                //isShow 为 Y 且 target 为 100 时才显示
                if ("Y".equals(sortBean.getIsShow()) && "100".equals(sortBean.getTarget())) {
                    mList.add(sortBean);
                    mTitleList.add(sortBean.getName());
                    mFragmentList.add(CourseSortFragment.newInstance(sortBean.getCode(), leftSelectedCode));
                }
            }
        }
        if (!TextUtils.isEmpty(code)) {
            // The loop has no break, so if two kept categories share the code, the later one wins.
            for (int i = 0; i < mList.size(); i++) {
                CourseSortBean sortBean = mList.get(i);
                if (code.equals(sortBean.getCode())) {
                    seletdPosition = i;
                }
            }
        }
        // The titles array keeps the same order as mFragmentList, so each tab label lines up with
        // its fragment.
        String[] titles = mTitleList.toArray(new String[mTitleList.size()]);
        final ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        xTablayouts.setupWithViewPager(viewPager);
        // The jump happens after setupWithViewPager so the tab strip follows it, and false
        // switches pages without a scroll animation.
        viewPager.setCurrentItem(seletdPosition, false);
        // The starting tab is passed to setTabTextSize, because the pager was moved in code rather
        // than by a tab tap.
        xTablayouts.setTabTextSize(xTablayouts.getTabAt(seletdPosition));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        llSearch.setOnClickListener(this);
        flBack.setOnClickListener(this);
        ivService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These are the three views given this listener in initEvent.
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.iv_service:
                NavigationUtils.startServiceActivity(mContext, "在线客服");
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
        }
    }
}
