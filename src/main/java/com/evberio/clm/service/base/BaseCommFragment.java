package com.evberio.clm.service.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment, the fragment side of {@link BaseCommActivity}: inflates getLayoutId() into
 * layoutView, then runs initView, initData and initEvent once. The view is kept and reused when
 * the fragment's view is created again (e.g. by a pager), so the steps do not run twice.
 * onFragmentVisible / onFragmentHide follow the user-visible hint once the view exists;
 * onLazyLoad runs on each visible moment until setLazyLoaded(true).
 */
public abstract class BaseCommFragment extends Fragment {
    protected View layoutView;
    public Context mContext;
    /**
     * Paging state for subclasses: pages count from 1, with 12 items per page.
     */
    protected int pageNumber = 1;
    protected int pageSize = 12;
    protected boolean isLoadMore = false;
    protected boolean isNextPage = true;
    protected boolean isInstance = true;

    private boolean isViewCreated = false;
    private boolean isLazyLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layoutView == null) {
            layoutView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initData();
            initEvent();
        } else if (layoutView.getParent() instanceof ViewGroup) {
            ((ViewGroup) layoutView.getParent()).removeView(layoutView);
        }
        return layoutView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only stored; onActivityCreated reads it.
        if (!isViewCreated) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            onFragmentHide();
        }
    }

    private void dispatchVisible() {
        onFragmentVisible();
        if (!isLazyLoaded) {
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    public abstract int getLayoutId();

    /**
     * 初始化组件
     */
    public void initView() {
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 各种事件绑定
     */
    public void initEvent() {
    }

    /**
     * Fragment 对用户可见时调用
     */
    protected void onFragmentVisible() {
    }

    /**
     * Fragment 对用户不可见时调用
     */
    protected void onFragmentHide() {
    }

    /**
     * 懒加载：可见时调用，直到 setLazyLoaded(true)
     */
    protected void onLazyLoad() {
    }

    protected void setLazyLoaded(boolean lazyLoaded) {
        isLazyLoaded = lazyLoaded;
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
}
