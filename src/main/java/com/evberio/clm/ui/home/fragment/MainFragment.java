package com.evberio.clm.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.ui.base.TitleBarFragment;

/**
 * 主界面各个 Tab 的 Fragment 基类：带标题栏，Tab 页是首页级页面，不显示返回按钮。
 */
public abstract class MainFragment extends TitleBarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getTitleBarLayout() != null) {
            getTitleBarLayout().setDisplayBackView(false);
        }
        return view;
    }
}
