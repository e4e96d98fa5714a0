/*
 * Shows a study plan as tabs of course resources grouped by phase. On create it reads plan id,
 * origin type and source from the intent and requests the plan detail. A plan with phases becomes
 * one CoursePlanFragment for each phase that has resources, plus a leading "全部" tab that holds
 * every phase's resources in order. All of them go into a ViewPager bound to the sliding tab
 * strip. Empty or failed results are shown through the loading layout, and tapping its tips text
 * repeats the request.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.IPlanBiz;
import com.evberio.clm.service.resource.biz.PlanBizImpl;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.service.resource.entity.PlanePhasesBean;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.fragment.CoursePlanFragment;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划列表页面
 */
public class CoursePlanActivity extends BaseStyleActivity {


    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private IPlanBiz mPlanBiz;
    private List<CharSequence> mTitleList;
    private List<Fragment> mFragmentList;
    private long mPlanId;
    private String mOriginType;

    private LoadingLayout mLoadingLayout;

    private String mSource;

    /**
     * Fixed titles for the first eight phases; later phases get "阶段" followed by their 1-based
     * number.
     */
    private String[] stages = new String[]{"阶段一", "阶段二", "阶段三", "阶段四", "阶段五", "阶段六", "阶段七", "阶段八",};

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_course_plan);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.course_plan_tab);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        mViewPager = (ViewPager) findViewById(R.id.course_plan_vp);
        mSlidingTabLayout.setIndicatorHeight(0);
        mSlidingTabLayout.setBottomBorderThicknessHeight(0);
        mSlidingTabLayout.setCustomTabView(R.layout.sliding_tab_item_layout, R.id.tab_item_view);
        mLoadingLayout.setLoadStatus(0);
    }

    private void initEvent() {
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Repeats the full plan request; initPager clears its lists first, so a second
                // success rebuilds the tabs instead of adding to them.
                getCoursePlanList();
            }
        });
    }

    private void initData() {
        mPlanBiz = PlanBizImpl.getInstance();
        mTitleList = new ArrayList<CharSequence>();
        mFragmentList = new ArrayList<Fragment>();
        initIntent();
        getCoursePlanList();

    }

    private void initIntent() {
        Intent intent = getIntent();
        // Defaults to plan id 0 when the extra is missing; origin type and source may be null.
        mPlanId = intent.getLongExtra("planId", 0);
        mOriginType = intent.getStringExtra("originType");
        mSource = intent.getStringExtra("source");
    }

    private void initPager(List<PlanePhasesBean> lists) {
        mTitleList.clear();
        mFragmentList.clear();
        List<PlaneResourcesBean> allResourcesBean = new ArrayList<PlaneResourcesBean>();
        for (int i = 0; i < lists.size(); i++) {
            PlanePhasesBean planePhasesBean = lists.get(i);
            // A title and a fragment are added only when the phase's resources are non-null.
            CoursePlanFragment planFragment = CoursePlanFragment.newInstance(mSource, mOriginType, mPlanId);
            List<PlaneResourcesBean> resources = planePhasesBean.resources;
            if (resources != null) {
                // The title follows the phase's own index, so a skipped phase leaves a gap: if
                // phase 0 has null resources, the first tab after "全部" is titled 阶段二.
                mTitleList.add(i < stages.length ? stages[i] : "阶段" + (i + 1));
                allResourcesBean.addAll(resources);
                postData(resources, planFragment);
                mFragmentList.add(planFragment);
            }
        }
        // Inserted at index 0 after the loop so the combined tab comes first and the phase order
        // stays intact; titles and fragments shift together, keeping the two lists aligned.
        mTitleList.add(0, "全部");
        CoursePlanFragment allResFragment = CoursePlanFragment.newInstance(mSource, mOriginType, mPlanId);
        postData(allResourcesBean, allResFragment);
        mFragmentList.add(0, allResFragment);
        FragmentManager fm = getSupportFragmentManager();
        BaseFragmentPageAdapter pagerAdapter = new BaseFragmentPageAdapter(fm, mTitleList, mFragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // The limit is the phase count, not the page count: with 3 phases where one has null
        // resources there are 3 pages ("全部" plus 2), and the limit is 3.
        mViewPager.setOffscreenPageLimit(lists.size());
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private void postData(final List<PlaneResourcesBean> beans, CoursePlanFragment planFragment) {
        // The fragment receives a supplier that returns the captured list when called, instead of
        // the list itself.
        planFragment.postData(new CoursePlanFragment.OnOverInit() {
            @Override
            public List<PlaneResourcesBean> onOver() {
                return beans;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * request course plan
     */
    private void getCoursePlanList() {
        mPlanBiz.getPlanDetail(mPlanId, mOriginType, mSource, new ResponseCallback<PlaneDetailBean>() {

            @Override
            public void onSuccess(Response<PlaneDetailBean> result) {
                PlaneDetailBean planeDetail = result.getValues();
                // A null detail and a plan without phases both set status 1; only the latter also
                // sets a message.
                if (planeDetail == null) {
                    mLoadingLayout.setLoadStatus(1);
                } else {
                    // The title comes from the plan before the phase check, so it shows even when
                    // there are no phases.
                    setTitleBarTitle(planeDetail.planName);
                    List<PlanePhasesBean> planPhases = planeDetail.planPhases;
                    if (planPhases != null && planPhases.size() > 0) {
                        initPager(planeDetail.planPhases);
                        mLoadingLayout.setLoadStatus(4);
                    } else {
                        mLoadingLayout.setLoadStatus(1, "暂无学习计划内容");
                    }
                }
            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(CoursePlanActivity.this, errorMsg);
                // The error shows both as a toast and as the loading layout's tips text, which is
                // also the retry target.
                mLoadingLayout.setLoadStatus(3);
                mLoadingLayout.setTipsText(errorMsg);
            }
        });
    }
}
