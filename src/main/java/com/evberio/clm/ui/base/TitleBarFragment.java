/*
 * Fragment base that wraps the subclass view in the shared title_content_layout. It inflates the
 * wrapper, becomes the title bar's listener, asks onLoadView for the content and inflates that
 * into the content stub. The back button forwards to the host activity's back handling.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.CustomViewStub;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

/**
 * 类描述:带有标题样式的Fragment通用基类<p>
 */
public abstract class TitleBarFragment extends BaseFragment implements TitleBarLayout.TitleBarListener {

    private TitleBarLayout mTitleBarLayout;
    private CustomViewStub mContentStubLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This override replaces BaseFragment's, so onLoadView is called only from here.
        View view = inflater.inflate(R.layout.title_content_layout, container, false);
        mContentStubLayout = (CustomViewStub) view.findViewById(R.id.qida_content_layout);
        mTitleBarLayout = (TitleBarLayout) view.findViewById(R.id.common_titlebar_view);
        mTitleBarLayout.setTitleBarListener(this);
        // The stub's parent is passed as the container so the content can take layout params from
        // it; a null content view leaves the stub empty.
        View contentView = onLoadView(inflater, (ViewGroup) mContentStubLayout.getParent(), savedInstanceState);
        if (contentView != null) {
            mContentStubLayout.inflateForView(contentView);
        }
        return view;
    }


    @Override
    protected void onFragmentHide() {

    }

    public TitleBarLayout getTitleBarLayout() {
        return mTitleBarLayout;
    }

    @Override
    public void onBackClick(View view) {
        // Needs an attached activity, since getActivity returns null when the fragment is not
        // attached.
        this.getActivity().onBackPressed();
    }

    @Override
    public void onRightMenuClick(View view) {

    }
}
