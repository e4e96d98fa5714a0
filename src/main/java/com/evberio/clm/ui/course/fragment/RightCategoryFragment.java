/*
 * Loads and shows the second-level categories for one first-level category id. Each category is
 * shown as a SecondLevelCategoryLayout stacked in a scrolling column. loadCategory hides the list,
 * shows the loading state and starts one request at a time. The callback either reloads, if the id
 * changed while the request was in flight, or fills the column. Loads are started when the view is
 * built, when the fragment becomes visible, when the tip is tapped and when setCategoryId is
 * called. Tapping a plan category opens the plan screen.
 */
package com.evberio.clm.ui.course.fragment;

import com.evberio.clm.navigation.NavigationUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.util.Logger;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.view.SecondLevelCategoryLayout;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.List;

/**
 * 右侧分类目录
 */
public class RightCategoryFragment extends BaseFragment implements SecondLevelCategoryLayout.OnCategoryItemHandler{
    LoadingLayout mLoadingLayout;
    LinearLayout mCategoryLayout;
    private ScrollView mCategoryScroll;
    /**
     * The category id that should be shown. It is set from arguments or by setCategoryId.
     */
    private long mCategoryId;
    /**
     * The id sent with the request in flight. It is compared with mCategoryId on success to detect
     * a change that came while loading.
     */
    private long mRequestedCategoryId;
    /**
     * True from the start of a request until onRequestFinish runs. It keeps loadCategory from
     * starting a second request.
     */
    boolean mIsLoading;
    /**
     * Dot colors for the rows, used in turn by getItemDoColor.
     */
    private final int mColorArray[] = {
            0xFFFF7B7B,
            0xFF8895FF,
            0xFFF0B38C
    };
    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(getString(R.string.oncreate), getClass().toString());
        Bundle bundle = getArguments();
        if (bundle != null){
            // If the argument is missing, getLong gives 0.
            mCategoryId = bundle.getLong("categoryId");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Data is refetched each time the fragment becomes visible again.
        if (!hidden){
            loadCategory();
        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.category_fm_local, null);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.ll_loading);
        mCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_category_layout);
        mCategoryScroll = (ScrollView) view.findViewById(R.id.sv_category_scroll);
        // Tapping the tips area retries the load, for example after a failure.
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadCategory();
            }
        });
        loadCategory();
        return view;
    }


    /**
     * 分类回调
     */
    private ResponseCallback<List<CategoryBean>> mCategoryResponse = new DefaultResponseCallback<List<CategoryBean>>() {
        @Override
        public void onFailure(int code, String message) {
            super.onFailure(code, message);
            // Puts the loading view into state 3 with the failure tip. The view can then be tapped
            // to retry through onTipsClick.
            mLoadingLayout.setLoadStatus(3);
            mLoadingLayout.setTipsText(R.string.load_failure_str);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            // Clearing the flag here allows the next loadCategory call, including the reload from
            // onSuccess.
            mIsLoading = false;
        }

        @Override
        public void onSuccess(Response<List<CategoryBean>> response) {
            // The response may arrive after the fragment has left its activity. In that case the
            // views are left untouched. A reply for an id changed meanwhile is dropped and the
            // current id is loaded (onRequestFinish, which runs first, has cleared the flag).
            if (getActivity() != null && mRequestedCategoryId != mCategoryId) {
                loadCategory();
            } else if (getActivity() != null) {
                List<CategoryBean> data = response.getValues();
                if (data != null && !data.isEmpty()) {
                    int size = data.size();
                    // Old rows are removed before the new ones are added, so a reload never adds
                    // rows twice.
                    mCategoryLayout.removeAllViews();
                    mLoadingLayout.hide();
                    mCategoryLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < size; i++) {
                        mCategoryLayout.addView(createSecondLevelCategory(i, data.get(i)));
                    }
                    // Only the last row gets the extra bottom margin. The list is non-empty here,
                    // so getChildAt finds a child.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCategoryLayout.getChildAt(mCategoryLayout.getChildCount() - 1).getLayoutParams();
                    params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.size_56px);

                } else {
                    // With a null or empty list, the category column stays hidden and the loading
                    // view goes to state 1.
                    mLoadingLayout.setLoadStatus(1);
                }
            }
        }
    };


    /**
     * 创建二级分类
     *
     * @param position 位置
     * @param firstCategory 一级分类
     * @return 二级分类
     */
    final SecondLevelCategoryLayout createSecondLevelCategory(int position, CategoryBean firstCategory) {
        // Inflating with mCategoryLayout as the parent but not attaching it gives the row
        // LinearLayout parameters. onSuccess casts to these when it sets the margin.
        SecondLevelCategoryLayout layout = (SecondLevelCategoryLayout) inflater.inflate(R.layout.item_of_category_fm_local, mCategoryLayout, false);
        layout.setCategory(firstCategory);
        layout.setDoColor(getItemDoColor(position));
        layout.setOnCategoryItemHandler(this);
        return layout;
    }

    /**
     * 获取颜色
     *
     * @param pos position
     * @return color
     */
    private int getItemDoColor(int pos) {
        // Cycles through the three colors by position. For example, position 4 gives 4 % 3 = 1, so
        // the color is 0xFF8895FF.
        return mColorArray[pos % mColorArray.length];
    }

    /**
     * 二级子目录
     *
     * @param planCategory 二级子目录
     */
    @Override
    public void onCategory(CategoryBean.PlanCategory planCategory) {
        // Passes the plan category's id and origin type to the navigation helper.
        NavigationUtils.openPlanActivity(getContext(),planCategory.id,planCategory.originType);
    }


    /**
     * 加载分类
     */
    final void loadCategory() {
        // While a request is running, the call is ignored. A changed id is picked up later in
        // onSuccess.
        if (!mIsLoading) {

            // Scrolls back to the top so that new data is not shown at the old scroll offset.
            mCategoryScroll.fullScroll(ScrollView.FOCUS_UP);
            mCategoryLayout.setVisibility(View.GONE);
            mLoadingLayout.show();
            mLoadingLayout.setLoadStatus(0);
            mIsLoading = true;
            // Records which id this request is for, so the reply can be checked against
            // mCategoryId.
            mRequestedCategoryId = mCategoryId;
            mCourseBiz.getSecondLevelCategory(String.valueOf(mCategoryId), mCategoryResponse);
        }
    }
    /**
     * If a load is running, only the id changes here. onSuccess then sees the mismatch and loads
     * the new id.
     */
    public void setCategoryId(long categoryId){
        mCategoryId = categoryId;
        loadCategory();
    }

}
