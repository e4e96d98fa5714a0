/*
 * Runs a paged list with pull-to-refresh and load-more on an XListView, leaving the request itself
 * to a subclass's onLoadData and its answer to onSuccess or onFailure. onViewCreated asks for page
 * 1 in INIT_DATA mode, a pull down asks for page 1 in DOWN_PULL mode, and load-more asks for
 * mPageNo in UP_PULL mode. mMode is set just before each request and read when its reply arrives,
 * to decide between replacing and appending rows. mLoading admits one request at a time, and
 * mPageNo holds the next page to fetch.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.listener.ListViewHeaderClick.OnListItemClick;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.XListView.IXListViewListener;

public abstract class BaseListFragment<T> extends Fragment implements OnListItemClick, PageResponseCallback<T>, IXListViewListener {
    /** 初始化数据 */
    public static final int INIT_DATA = 0;
    /** 上拉加载更多 */
    public static final int UP_PULL = 1;
    /** 下拉刷新 */
    public static final int DOWN_PULL = 2;

    protected Activity mActivity;
    private LoadingLayout mLoadingLayout;
    private XListView mListView;
    private CommonAdapter<T> mCommonAdapter;
    /** 是否正在加载数据 */
    private boolean mLoading = true;
    /** 当前加载页数 */
    private int mPageNo = 1;
    /**
     * Stays -1 until the first successful reply, then takes each reply's total page count.
     */
    private int mTotalPages = -1;
    private int mMode = INIT_DATA;
    private PageResponse<T> mPageResponse;
    private ListViewHeaderClick mListViewHeaderClick;

    /**
     * 处理执行模式
     * 
     * @return 若需要将返回数据加入列表返回true，否则返回false
     */
    private boolean executeMode() {
        // A true result tells onSuccess to append the reply's rows. For INIT_DATA an empty or null
        // result shows the no-data tips, turns off load-more and returns false, so nothing is
        // added; UP_PULL and DOWN_PULL return true whatever the result holds.
        boolean b = true;
        mTotalPages = mPageResponse.getTotalPages();
        switch (mMode) {
        case INIT_DATA:
            mListView.setPullRefreshEnable(true);
            // A recreated view reloads page 1 into the kept adapter, so its old rows go first.
            mCommonAdapter.clear();
            if (mPageResponse.getResult() == null || mPageResponse.getResult().isEmpty()) {
                // 服务器无返回数据
                b = false;
                mLoadingLayout.setTipsText(R.string.load_no);
                mLoadingLayout.setDisplayImage(true);
                mListView.setPullLoadEnable(false);
            } else {
                mPageNo = 2;
            }
            break;

        case UP_PULL:
            mListView.stopLoadMore();
            // The request just answered used mPageNo, so after page 2 arrives the next load-more
            // asks for page 3.
            mPageNo++;
            break;
        case DOWN_PULL:
            mListView.setPullLoadEnable(true);
            mListView.stopRefresh();
            // A refresh fetched page 1 again, so the old rows go and the next load-more asks for
            // page 2.
            mCommonAdapter.clear();
            mPageNo = 2;
            break;
        default:
            b = false;
            break;
        }
        return b;
    }

    /**
     * 判断如果正在加载数据则拦截加载动作
     * 
     * @return 正在加载数据返回ture，否则返回false
     */
    private boolean isLoadDataing() {
        // Test-and-set: when idle it marks loading and returns false so the caller proceeds; when
        // busy it returns true and the caller drops the gesture. Only onSuccess and onFailure
        // clear the flag, so each onLoadData must end in one of them, or later pulls are ignored.
        if (!mLoading) {
            mLoading = true;
        } else {
            return true;
        }
        return false;
    }

    private void onLoadFail() {
        // 相关处理停止刷新动画
        ToastUtil.showCustomToast(mActivity, R.string.net_err);
        if (mMode == DOWN_PULL || mMode == UP_PULL) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
        } else if (mMode == INIT_DATA) {
            showFailStatus();
            mListView.setPullRefreshEnable(true);
        }
    }

    /**
     * 请求数据成功相关处理
     * 
     * @param pageResponse 分页数据
     */
    private void onLoadSuccess(PageResponse<T> pageResponse) {
        mPageResponse = pageResponse;
        if (mPageResponse != null) {
            boolean b = executeMode();
            if (b) {
                if (mPageNo > mTotalPages) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                mLoadingLayout.setVisibility(View.GONE);
                mCommonAdapter.addAll(mPageResponse.getResult());
            }
        } else {
            mListView.stopLoadMore();
            mListView.stopRefresh();
        }
    }

    /**
     * 设置Adapter，Adapter只创建一次
     */
    private void setupAdapter() {
        // The adapter is built once per fragment instance and survives view recreation; only its
        // binding to the new XListView is redone.
        if (mCommonAdapter == null) {
            mCommonAdapter = getAdapter();
        }
        mListView.setAdapter(mCommonAdapter);
    }

    private void showFailStatus() {
        mLoadingLayout.setDisplayImage(true);
        mLoadingLayout.setTipsText(R.string.load_failure);
    }

    private void bindListener() {
        mListView.setXListViewListener(this);
        mListViewHeaderClick = new ListViewHeaderClick(mListView);
        mListViewHeaderClick.setOnListItemClick(this);
    }

    protected abstract CommonAdapter<T> getAdapter();

    public LoadingLayout getLoadingLayout() {
        return mLoadingLayout;
    }

    public XListView getPullListView() {
        return mListView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_list_fragment, container, false);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        mLoading = false;
        // 相关处理停止刷新动画
        ToastUtil.showCustomToast(mActivity, errorMsg);
        // For a pull, the rows already shown stay and only the animations stop; for the first
        // load, the failure tips appear and pull-to-refresh is turned on so the user can retry by
        // pulling down.
        if (mMode == DOWN_PULL || mMode == UP_PULL) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
        } else if (mMode == INIT_DATA) {
            showFailStatus();
            mListView.setPullRefreshEnable(true);
        }
    }

    @Override
    public void onFooter() {
        if (!isLoadDataing()) {
            mMode = UP_PULL;
            onLoadData(mPageNo);
        }
    }

    @Override
    public void onHeader() {
    }

    /**
     * Empty by default; subclasses override it to request pageNo and deliver the reply to
     * onSuccess or onFailure.
     */
    public void onLoadData(int pageNo) {
    }

    @Override
    public void onLoadMore() {
        if (!isLoadDataing()) {
            mMode = UP_PULL;
            onLoadData(mPageNo);
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoadDataing()) {
            mMode = DOWN_PULL;
            // Always asks for page 1, whatever page the list has reached.
            onLoadData(1);
        }
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onSuccess(Response<PageResponse<T>> response) {
        mLoading = false;
        mPageResponse = response.getValues();
        if (mPageResponse != null) {
            boolean b = executeMode();
            if (b) {
                // Load-more turns off once the next page passes the total: with 3 pages, after
                // page 2 mPageNo is 3 and load-more stays on; after page 3 it is 4 and load-more
                // turns off.
                if (mPageNo > mTotalPages) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                mLoadingLayout.setVisibility(View.GONE);
                mCommonAdapter.addAll(mPageResponse.getResult());
            }
        } else {
            // A reply without values only stops the pull animations; on the first load the loading
            // layout stays visible.
            mListView.stopLoadMore();
            mListView.stopRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = (XListView) view.findViewById(R.id.xListView);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.llLoadingLayout);
        setupAdapter();
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        bindListener();
        // The initial load runs in INIT_DATA, also when the view is recreated, and mLoading is
        // set while this request is in flight.
        mMode = INIT_DATA;
        mLoading = true;
        onLoadData(1);
    }

    public void setPageNo(int pageNo) {
        // Changes the page the next load-more will request.
        this.mPageNo = pageNo;
    }

}
