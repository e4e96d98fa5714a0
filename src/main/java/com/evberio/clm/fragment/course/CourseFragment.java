/*
 * Shows course categories as swipeable tabs, each backed by its own CourseSortFragment page. The
 * init hooks bind the views, create the lists and attach click listeners; the first lazy load then
 * requests the top-level categories. On success, an extra category is appended for one stored
 * company id, and initViewData keeps only the entries to show. It then builds the pages and titles
 * and wires the ViewPager to the tab layout. The search box and the service icon open other
 * screens.
 */
package com.evberio.clm.fragment.course;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.bean.course.CourseSortBean;
import com.evberio.clm.bean.course.CourseSortDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.weight.xTabLayout.XTabLayout;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 类描述：课程页面
 */
public class CourseFragment extends BaseCommFragment implements View.OnClickListener {
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.xTablayouts)
    XTabLayout xTablayouts;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * mFragmentList, mList and mTitleList are filled together in initViewData, so index i in each
     * refers to the same category.
     */
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<CourseSortBean> mList;
    private ArrayList<String> mTitleList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding needs the inflated layoutView; the annotated view fields stay null until this
        // runs.
        ButterKnife.bind(this, layoutView);
        // Keeps up to five pages on each side alive, so category pages are not rebuilt while
        // swiping between nearby tabs.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mList = new ArrayList<>();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        llSearch.setOnClickListener(this);
        ivService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.iv_service:
                NavigationUtils.startServiceActivity(mContext, "在线客服");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // An empty title list means no category has loaded yet. After a successful load with at
        // least one visible category, later lazy loads skip the request.
        if (DataUtils.isListEmpty(mTitleList))
            getTopCourseSort();
    }

    /**
     * 获取课程顶级分类
     */
    public void getTopCourseSort() {
        // Posts with no parameters while showing a loading message; the response is parsed into a
        // CourseSortDataBean.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", true, RequestUrlManager.getTopCourseSort(), CourseSortDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    CourseSortDataBean dataBean = (CourseSortDataBean) result;
                    // Only status 0 builds the tabs; any other status shows the server's error
                    // message instead.
                    if (dataBean.getExecuteStatus() == 0) {
                        //指定企业额外显示中保协专属课程
                        String company_id = (String) SharedPreferencesUtils.get(mContext, "company_id", "0");
                        if (company_id.equals("100276")) {
                            //定义中保协专属课程数据
                            CourseSortBean courseSort = new CourseSortBean();
                            courseSort.setCode("500000");
                            courseSort.setIsShow("Y");
                            courseSort.setName("中保协课程");
                            courseSort.setTarget("100");
                            // Appended at the end, so it becomes the last tab. Its "Y" and "100"
                            // values let it pass the filter in initViewData.
                            dataBean.getValues().add(courseSort);
                        }
                        initViewData(dataBean);
                    } else {
                        ToastUtil.showCustomToast(mContext, dataBean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String errorStr) {
                ToastUtil.showCustomToast(mContext, errorStr);
            }

        });
    }

    private void initViewData(CourseSortDataBean dataBean) {
        mFragmentList.clear();
        if (dataBean != null && dataBean.getValues() != null && dataBean.getValues().size() > 0) {
            for (int i = 0; i < dataBean.getValues().size(); i++) {
                CourseSortBean bean = dataBean.getValues().get(i);
                // An entry is skipped if isShow is anything but "Y" or target is anything but
                // "100"; for example, isShow "N" with target "100" is dropped.
                if ("Y".equals(bean.getIsShow()) && "100".equals(bean.getTarget())) {
                    mList.add(bean);
                    mTitleList.add(bean.getName());
                    mFragmentList.add(CourseSortFragment.newInstance(bean.getCode(), null));
                }
            }
            // Marks lazy loading as finished, so the base fragment treats this page as loaded.
            setLazyLoaded(true);
            // The titles array follows the same order as mFragmentList, so tab i is labelled with
            // page i's category name.
            String[] tiles = mTitleList.toArray(new String[mTitleList.size()]);

            ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mFragmentList, tiles);
            viewPager.setAdapter(viewPageFragmentAdapter);
            xTablayouts.setupWithViewPager(viewPager);
            // The tabs are created from the adapter titles by the line above, so the first tab
            // exists here whenever any entry passed the filter.
            xTablayouts.setTabTextSize(xTablayouts.getTabAt(0));
        }
    }
}
