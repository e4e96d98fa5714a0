/*
 * Base for support-library fragments that build their view through the abstract onLoadView and get
 * a system LayoutInflater for the inflate helper. It turns setUserVisibleHint changes into
 * onFragmentVisible and onFragmentHide calls. It also offers helpers to start an activity by
 * class, show a short toast, and test whether a fragment or activity is gone.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * <p>
 * 描述: Fragment基类<br />
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Filled in onCreate from the context's layout inflater service; inflate() relies on it, so it
     * must not be called before onCreate.
     */
    protected LayoutInflater inflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An inflater that is already set is kept, so a later onCreate does not replace it.
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses supply the view here, using the inflater passed by the framework rather than
        // the field.
        return onLoadView(inflater, container, savedInstanceState);
    }

    /**
     * @param layoutResID
     * @param parent
     * @return 实例化View
     */
    protected View inflate(int layoutResID, ViewGroup parent) {
        // Passing false keeps the inflated view unattached; parent only supplies the layout
        // params.
        return inflater.inflate(layoutResID, parent, false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each call with true fires onFragmentVisible and each call with false fires
        // onFragmentHide, even when the value has not changed; pager adapters call this as pages
        // switch.
        if (isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentHide();
        }
    }

    /**
     * 当Fragment显示时刻调用
     */
    protected void onFragmentVisible() {

    }

    /**
     * 当Fragment不可见时候调用
     */
    protected void onFragmentHide() {

    }

    /**
     * 子类通过此方法加载View布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return 布局View对象
     */
    public abstract View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    public static boolean isFragmentDestroy(Fragment fragment) {
        // A null fragment gives false, while a non-null one with no context or that is detached
        // gives true.
        return fragment != null && (fragment.getContext() == null || fragment.isDetached());
    }

    public void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // putExtras copies the bundle's entries into the intent before it is started.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 提示对话框
     *
     * @param context
     * @param toastString 提示
     */
    protected void toast(Context context, String toastString) {
        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
    }

    public boolean isActivityDestroy(Activity activity) {
        // Null counts as destroyed, and so does an activity that is finishing.
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }


}
