/*
 * Shows the courses of one category, passed in the "category" extra. If the category has children,
 * a sliding tab strip is shown while its child categories are requested. Each child then becomes a
 * tab backed by a CourseListFragment for that child's id. With no children, a FrameLayout built in
 * code hosts a single CourseListFragment for the category itself. Without the extra, the id stays
 * 0 and mHasChild stays false, so the single-fragment branch runs with id 0.
 */
package com.evberio.clm.ui.course.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.fragment.CourseListFragment;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class InsideCategoryDetailsActivity extends BaseStyleActivity {


    SlidingTabLayout mSlidingTabLayout;
    LoadingDialog mLoadingDialog;
    private BaseFragmentPageAdapter mFragmentPageAdapter;
    private ViewPager mViewPager;
    private boolean mHasChild;
    private long mCategoryId;
    private CourseBiz mCourseBiz;


    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // mCategoryId and mHasChild must be read before setupView, since setupView branches on
        // them.
        CategoryBean category = (CategoryBean) getIntent().getSerializableExtra("category");
        if (category != null) {
            mCategoryId = category.getId();
            mHasChild = category.hasChild();
            setTitleBarTitle(category.getName());
        }
        setupView();
    }

    /**
     * 初始化视图
     */
    private void setupView() {
        // Only this branch creates mCourseBiz and mLoadingDialog, so requestChildCategory and the
        // callback may be reached only from here.
        if (mHasChild) {
            mCourseBiz = CourseBizImpl.getInstance();
            setContentView(R.layout.activity_sliding);
            mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
            mViewPager = (ViewPager) findViewById(R.id.viewPage);
            mLoadingDialog = new LoadingDialog(this);
            // Each tab is inflated from item_tan, and its title is placed in tvText.
            mSlidingTabLayout.setCustomTabView(R.layout.item_tan, R.id.tvText);
            mSlidingTabLayout.setIndicatorHeight(2);
            Resources resources = getResources();
            // The bottom border is made transparent, so only the selected indicator in tab_color
            // is visible.
            mSlidingTabLayout.setBottomBorderThicknessColor(resources.getColor(R.color.colorTransparent));
            mSlidingTabLayout.setSelectedIndicatorColors(resources.getColor(R.color.tab_color));
            requestChildCategory();

        } else {
            // The container gets the id R.id.content so the fragment transaction below can target
            // it, as no layout file is inflated in this branch.
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setId(R.id.content);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(frameLayout);
            // The fixed "" and "C" arguments match those used for each tab fragment in
            // updateTableLayout.
            CourseListFragment courseListFragment = CourseListFragment.newInstance(mCategoryId, "", "C");//无下级分类获取课程列表
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, courseListFragment);
            transaction.commit();
        }
    }


    /**
     * Asks for the child categories of mCategoryId; the dialog is dismissed in onRequestFinish.
     */
    private void requestChildCategory() {
        mLoadingDialog.show();
        mCourseBiz.getInsideCourseCategoryList(mCategoryId, mResponseCallback);
    }


    /**
     * UI回调
     */
    private ResponseCallback<List<CategoryBean>> mResponseCallback = new ResponseCallback<List<CategoryBean>>() {

        // A non-empty result shows the tab strip and builds one page per child. A null or empty
        // result hides the strip, and the pager gets no adapter.
        @Override
        public void onSuccess(Response<List<CategoryBean>> resultNo) {
            List<CategoryBean> values = resultNo.getValues();
            if (values != null && values.size() > 0) {
                ViewUtils.showView(mSlidingTabLayout);
                updateTableLayout(values);
            } else {
                ViewUtils.hideView(mSlidingTabLayout);
            }
        }

        // A failure only shows a toast; the tab strip keeps its current visibility.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            ToastUtil.showCustomToast(InsideCategoryDetailsActivity.this, strMsg);
        }

        @Override
        public void onRequestFinish() {
            mLoadingDialog.dismiss();
        }
    };

    /**
     * 更新分类
     *
     * @param values
     */
    final void updateTableLayout(List<CategoryBean> values) {
        List<CharSequence> names = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (CategoryBean operateBean : values) {
            CourseListFragment courseListFragment = CourseListFragment.newInstance(operateBean.getId(), "", "C");
            names.add(operateBean.getName());
            fragments.add(courseListFragment);
        }
        if (mFragmentPageAdapter == null) {
            mFragmentPageAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), names, fragments);
        }
        mViewPager.setAdapter(mFragmentPageAdapter);
        // Called after the adapter is attached, so the strip can build its tabs from the pager's
        // adapter.
        mSlidingTabLayout.setViewPager(mViewPager);
    }
}
