/*
 * Shows two tabs of task lists in a ViewPager, with a recommended-course list underneath. Each
 * child tab reports back through checkDataListCallback after every load. An empty report fetches
 * recommendations, and a non-empty report hides the recommendation block. Both tabs report on
 * their own, so the block follows whichever report came last. The tabs are reloaded each time this
 * fragment becomes visible.
 */
package com.evberio.clm.fragment.task;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.LearnRecordListActivity;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.adapter.course.RecommendedCourseAdapter;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HomePageHttpRequest;
import com.evberio.clm.service.base.BaseCommFragment;

import java.util.ArrayList;

/**
 * @Description: 任务
 */
public class EnterpriseFragment extends BaseCommFragment implements View.OnClickListener {
    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.fl_look_history)
    FrameLayout flLookHistory;
    @BindView(R.id.fl_service)
    FrameLayout flService;

    /**
     * The length of this array sets how many child tabs are built, and also sets their titles.
     */
    private String[] titles = {"即将开始", "正在进行"};
    private ArrayList<Fragment> mFragmentList;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;

    @BindView(R.id.rv_recommended_course)
    RecyclerView rvData;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    private ArrayList<RecommendedCourseBean> mRecommendedCoursList;
    private RecommendedCourseAdapter mRecommendedCourseAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enterprise;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // i + "" gives the type "0" for the first tab and "1" for the second. The child treats
            // "0" as the not-started list and anything else as the started list.
            mFragmentList.add(EnterpriseTaskFragment.newInstance(i + ""));
        }
        // The child fragment manager nests the tabs in this fragment, which is what lets their
        // getParentFragment calls reach checkDataListCallback.
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        tlLayout.setupWithViewPager(viewPager);

        // Turns off nested scrolling for this RecyclerView, so it does not take part in nested
        // scroll handling with the views around it.
        rvData.setNestedScrollingEnabled(false);
        mRecommendedCourseAdapter = new RecommendedCourseAdapter();
        LinearLayoutManager recommendedCourseLayoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(recommendedCourseLayoutManager);
        rvData.setAdapter(mRecommendedCourseAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The same list instance is handed to the recommendation request and read by the item
        // click handler. It must exist before either of them runs.
        mRecommendedCoursList = new ArrayList<>();

    }

    /**
     * Passes this fragment's list, adapter and container together, so the fetch works on the
     * objects this fragment reads back later.
     */
    private void getRecommendData() {
        HomePageHttpRequest.getRecommendedCourse(getActivity(), mRecommendedCoursList, mRecommendedCourseAdapter, llRecommend);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        flService.setOnClickListener(this);
        flLookHistory.setOnClickListener(this);
        mRecommendedCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RecommendedCourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<RecommendedCourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The click position is used as an index into mRecommendedCoursList, so the list
                // must stay in step with the adapter's rows.
                NavigationUtils.openCourseDetailIfPublic(mContext, mRecommendedCoursList.get(position).getZbxCourseId(), Long.valueOf(mRecommendedCoursList.get(position).getId()), mRecommendedCoursList.get(position).getOriginType(), "C", 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_look_history:
                startActivity(LearnRecordListActivity.class);
                break;

            case R.id.fl_service:
                NavigationUtils.startServiceActivity(mContext, "在线客服");

                break;
            default:
                break;
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // The casts rely on the order set in initView: index 0 is the type "0" tab and index 1 is
        // the type "1" tab.
        System.out.println("hbh---onFragmentVisible-main");
        ((EnterpriseTaskFragment) mFragmentList.get(0)).getEnterpriseTaskList();
        ((EnterpriseTaskFragment) mFragmentList.get(1)).getEnterpriseTaskList();

    }

    /**
     * Called by each child tab after every response or error. isEmpty reflects that tab's filtered
     * list at the time it reports.
     */
    public void checkDataListCallback(boolean isEmpty) {
        if (isEmpty) {
            getRecommendData();
        } else {
            llRecommend.setVisibility(View.GONE);
        }

    }

}
