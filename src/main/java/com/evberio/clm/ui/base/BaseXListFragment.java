/*
 * Fragment built around an XListView in the same way as the list activity: onLoadView inflates the
 * subclass layout, finds the list, binds listeners, runs initData and attaches the adapter. An
 * optional loading layout, inflated from a ViewStub on request, shows a loading, empty, done or
 * no-network state chosen by a status code.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

/**
 * 类描述: 基于XListView封装<p>
 */
public abstract class BaseXListFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Assigned in initView; initEvent and initDatas use it without a null check, so initView must
     * set it first.
     */
    public XListView mXListView;
    /**
     * Stays null until initLoadingView finds and inflates the stub; status changes are ignored
     * while it is null.
     */
    public LoadingLayout mLoadingView;


    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the XML root are not applied.
        View v = inflater.inflate(inflateLayout(), null);
        if (v != null) {
            initView(v);//进行布局初始化
            initEvent(); // 进行事件绑定
            initDatas();
        }
        return v;
    }

    /**
     * 初始View
     */
    public void initView(View view) {
        mXListView = (XListView) view.findViewById(R.id.xlist);
    }

    public void initLoadingView(View view) {
        // Only the first call inflates, since a ViewStub can be inflated once; later calls reuse
        // the view.
        if (mLoadingView == null) {
            ViewStub vsLayout = (ViewStub) view.findViewById(R.id.loading_layout);
            if (vsLayout != null) {
                mLoadingView = (LoadingLayout) vsLayout.inflate();
            }

        }
        // Every call ends by requesting the loading state, which does nothing if the stub was not
        // found.
        setViewOnloading(0);
    }

    private void initDatas() {
        initData();
        mXListView.setAdapter(initAdapter());
    }

    /**
     * 绑定事件
     */
    public void initEvent() {
        mXListView.setOnItemClickListener(initOnItemCLickListener());
        mXListView.setXListViewListener(this);

    }

    /**
     * 0 加载中, 1 空内容, 2 加载完毕, 3 无网络
     *
     * @param loadStatus
     */
    public void setViewOnloading(int loadStatus) {
        // Codes other than 0 to 3 change nothing. Codes 1 and 3 differ only in their text: both
        // show the image and the text. Code 2 hides the layout.
        if (mLoadingView != null) {
            switch (loadStatus) {
                case 0:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setTipsText(R.string.loading_tips);
                    // The loading state shows the tip text only, with no image.
                    mLoadingView.setDisplayImage(false);
                    mLoadingView.setDisplayTextView(true);
                    break;
                //表示空内容情况
                case 1:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setTipsText(R.string.no_content);
                    mLoadingView.setTipsDrawable(R.drawable.no_content_bg);
                    mLoadingView.setDisplayImage(true);
                    mLoadingView.setDisplayTextView(true);
                    break;
                //表示加载完毕的情况
                case 2:
                    mLoadingView.setVisibility(View.GONE);
                    break;
                case 3:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setTipsText(R.string.no_network_tips);
                    mLoadingView.setTipsDrawable(R.drawable.no_content_bg);
                    mLoadingView.setDisplayImage(true);
                    mLoadingView.setDisplayTextView(true);
                    break;
            }
        }
    }

    /**
     * 绑定布局
     *
     * @return
     */
    public abstract int inflateLayout();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 绑定ItemClick
     *
     * @return
     */
    public abstract AdapterView.OnItemClickListener initOnItemCLickListener();

    /**
     * 绑定Adapter
     *
     * @return
     */
    public abstract BaseAdapter initAdapter();

    /**
     * 头部刷新模式
     */
    @Override
    public abstract void onRefresh();

    /**
     * 底部更多
     */
    @Override
    public abstract void onLoadMore();
}
