/*
 * Shows one paged list of shares, received or sent, chosen by the int argument set in newInstance.
 * onLoadView finds the views, then initData reads the type, builds the count title, attaches a
 * ShareAdapter and starts a ListViewLoadHelper. The helper's callbacks are implemented here:
 * onRequestData fetches a page, and onRefreshFinish, onNotContent and onRequestFinish update the
 * list. Pages are fetched from the share service with the helper itself as the response callback.
 * A header showing the total share count is added the first time a positive total arrives.
 */
package com.evberio.clm.ui.share.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.share.biz.IShareBiz;
import com.evberio.clm.service.share.biz.ShareBizImpl;
import com.evberio.clm.service.share.entity.ShareBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.share.adapter.ShareAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ShareListFragment extends BaseFragment implements ListViewLoadHelper.ListViewLoadCallback<ShareBean> {
    private static final int PAGE_SIZE = 20;
    private static final String KEY_SHARE_TYPE = "shareType";
    /**
     * 别人分享给我 (我收到的分表)
     */
    public static final int SHARE_TYPE_RECEIVE = 1;
    /**
     * 我分享给别人(我发出的)
     */
    public static final int SHARE_TYPE_SEND = 0;
    private ShareAdapter mAdapter;
    private ListViewLoadHelper<ShareBean> mListViewLoadHelper;
    private RelativeLayout rl_content;
    private IShareBiz mShareBiz;
    private LoadingLayout mLoadingLayout;
    private XListView mListView;
    private int mShareType;
    private TextView mShareCountView;
    private String mShareCountTitle;
    private View mShareCountHeaderView;
    private static final String SHARE_COUNT_COLOR = "#333333";

    /**
     * @param type 分享类型 ：{@link #SHARE_TYPE_SEND}{@link #SHARE_TYPE_RECEIVE}
     */
    public static ShareListFragment newInstance(int type) {
        ShareListFragment shareListFragment = new ShareListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SHARE_TYPE, type);
        shareListFragment.setArguments(args);
        return shareListFragment;
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_list, null);
        // initView must run first, because initData uses mListView and mLoadingLayout straight
        // away.
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        // The type must be read before the title is chosen; a value other than the two constants
        // leaves mShareCountTitle null.
        initArguments();

        if (mShareType == SHARE_TYPE_RECEIVE) {
            // The string resource gets a colored HTML span around a literal %s. That leaves a
            // placeholder which onRequestFinish later fills with the total count.
            mShareCountTitle = getResources().getString(R.string.received_share_count,
                    SpannedUtils.convertHtmStringNoPrefixSuffix(SHARE_COUNT_COLOR, "%s"));
        } else if (mShareType == SHARE_TYPE_SEND) {

            mShareCountTitle = getResources().getString(R.string.send_share_count,
                    SpannedUtils.convertHtmStringNoPrefixSuffix(SHARE_COUNT_COLOR, "%s"));
        }

        mShareBiz = ShareBizImpl.getInstance();

        mAdapter = new ShareAdapter(getActivity(), mShareType, new ArrayList<ShareBean>());
        mListView.setAdapter(mAdapter);
        //分页工具
        mListViewLoadHelper = new ListViewLoadHelper<>(mListView, mLoadingLayout, this);
        // Starts the first load; tapping the loading layout's tips calls initData again to retry.
        mListViewLoadHelper.initData();
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                mListViewLoadHelper.initData();
            }
        });
    }

    private void initArguments() {
        // A missing key yields 0, which is SHARE_TYPE_SEND.
        mShareType = getArguments().getInt(KEY_SHARE_TYPE);
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.list);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.load_layout);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
    }

    private void initHeaderView() {

        mShareCountHeaderView = LayoutInflater.from(getContext()).inflate(
                R.layout.share_item_count_layout, null);
        mShareCountView = (TextView) mShareCountHeaderView.findViewById(R.id.tv_share_count);
    }


    private void getShareList(int pageNo) {
        // mListViewLoadHelper is passed as the response callback, so results go to the helper
        // rather than straight to this fragment.
        mShareBiz.getShareList(pageNo, PAGE_SIZE, mShareType, mListViewLoadHelper);
    }

    @Override
    public void onRequestData(int pageNo) {
        getShareList(pageNo);
    }

    @Override
    public void onRefreshFinish() {
        // Drops all current rows when a refresh finishes.
        mAdapter.clear();
    }

    @Override
    public void onNotContent() {
        // When there is no content, the loading layout is shown and the list container hidden.
        ViewUtils.showView(mLoadingLayout);
        ViewUtils.hideView(rl_content);
    }

    @Override
    public void onRequestFinish(List<ShareBean> datas) {
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.showView(rl_content);
        // The total comes from the helper's page result rather than from datas, so it is the
        // reported total, not the size of this page.
        int totalShare = mListViewLoadHelper.getPageResult().getTotalCount();
        if (totalShare > 0) {
            // The header is inflated and added only once; later loads just update its text.
            // Example: a totalShare of 42 fills the title's placeholder with 42 inside the colored
            // span.
            if (mShareCountHeaderView == null) {
                initHeaderView();
                mListView.addHeaderView(mShareCountHeaderView);
            }
            ViewUtils.showView(mShareCountHeaderView);
            mShareCountView.setText(Html.fromHtml(StringUtil.format(mShareCountTitle,
                    totalShare)));
        } else {
            ViewUtils.hideView(mShareCountHeaderView);
        }

        // New rows are appended, so pages build up in order after any clear done by
        // onRefreshFinish.
        mAdapter.addAll(datas);
    }
}
