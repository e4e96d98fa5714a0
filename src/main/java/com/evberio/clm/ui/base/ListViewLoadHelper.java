/*
 * Drives paged loading for an XListView: it becomes the list's refresh and load-more listener,
 * asks the callback for a page number, and handles the paged reply in the success and failure
 * callbacks. A mode field records whether the pending request is a refresh or a load-more, and a
 * page counter holds the next page to ask for. A loading flag gates pull gestures, so a new
 * request starts only after onRequestFinish has cleared it. Results toggle the list, its pull
 * states and an optional LoadingLayout.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evberio.util.DateUtil;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.ActivityHelper;

import java.util.Date;
import java.util.List;

public class ListViewLoadHelper<T> implements XListView.IXListViewListener, PageConverter.PageResponseCallback<T> {

    /**
     * 加载更多
     */
    public static final int LOAD_MORE = 0x01;

    /**
     * 刷新
     */
    public static final int REFRESH = 0x02;

    /**
     * Shared by every instance and reused by getRefreshTime instead of allocating a new Date.
     */
    private static Date DATE = new Date();

    private Context mContext;

    private XListView mListView;

    private LoadingLayout mLoadingView;

    private XListView.IXListViewListener mListViewListener;

    private ListViewLoadCallback<T> mCallback;

    private PageResponse<T> mPageResponse;


    /**
     * Starts true, so pulls are ignored until the first onRequestFinish clears it; initData and
     * reLoadData bypass it.
     */
    private boolean mLoading = true;

    private int mMode = REFRESH;

    /**
     * Next page for load-more: a refresh with results sets it to 2, and each load-more success
     * adds one.
     */
    private int mPageNo = 1;


    private boolean mEnableRefresh = true;

    private boolean mEnableMoreLoad = false;

    /**
     * 自定义构造方法，需要一个XlistView和一个LoadingLayout
     *
     * @param listView
     */
    public ListViewLoadHelper(XListView listView, LoadingLayout loadingLayout,
                              ListViewLoadCallback<T> callback) {
        // listView must be non-null, and its context must be an Activity, because the callbacks
        // cast it to one.
        this.mContext = listView.getContext();
        this.mListView = listView;
        this.mLoadingView = loadingLayout;
        mListView.setPullLoadEnable(mEnableMoreLoad);
        mListView.setPullRefreshEnable(mEnableRefresh);
        this.mCallback = callback;
        mListView.setXListViewListener(this);

    }

    //初始化数据
    public void initData() {
        mMode = REFRESH;
        // Status 0 marks the first load on the loading layout; reLoadData skips this and leaves
        // the layout as it is.
        this.setLoadLayoutStatus(0);
        if (mCallback != null)
            mCallback.onRequestData(1);
    }

    public void reLoadData() {
        mMode = REFRESH;
        if (mCallback != null)
            mCallback.onRequestData(1);

    }

    /**
     * 设置外部的监听器
     *
     * @param listener
     */
    public void setXListViewListener(XListView.IXListViewListener listener) {
        this.mListViewListener = listener;
    }


    /**
     * 是否能够加载更多
     *
     * @param enableMoreLoad
     */
    public void setEnableMoreLoad(boolean enableMoreLoad) {
        this.mEnableMoreLoad = enableMoreLoad;
        mListView.setPullLoadEnable(enableMoreLoad);
    }

    /**
     * 是否能够刷新
     *
     * @param enableRefresh
     */
    public void setEnableRefresh(boolean enableRefresh) {
        this.mEnableRefresh = enableRefresh;
        mListView.setPullRefreshEnable(enableRefresh);
    }

    /**
     * 执行mode操作
     */
    private boolean executeMode() {
        // Returns whether the reply should be delivered as list data; it is false for an empty
        // refresh or an unknown mode.
        boolean isReadyData = true;
        switch (mMode) {
            case LOAD_MORE:
                mListView.stopLoadMore();
                mListView.stopRefresh();
                mListView.setPullLoadEnable(mPageResponse.hasNext());
                // Example: after a refresh of page 1, mPageNo is 2; a load-more requests page 2
                // and on success moves it to 3.
                mPageNo++;
                break;
            case REFRESH:
                // Refresh re-enables pull refresh; load-more stays enabled only while the response
                // reports a next page.
                this.mListView.setPullRefreshEnable(true);
                mListView.setPullLoadEnable(mPageResponse.hasNext());
                mListView.stopRefresh();
                if (mPageResponse.getResult() != null && !mPageResponse.getResult().isEmpty()) {
                    mListView.setRefreshTime(getRefreshTime());
                    if (mCallback != null) {
                        mCallback.onRefreshFinish();
                    }
                    mPageNo = 2;
                } else {
                    // A null or empty result list shows status 1 on the loading layout and reports
                    // no content instead of data.
                    setLoadLayoutStatus(1);
                    if (mCallback != null) {
                        mCallback.onNotContent();
                    }
                    isReadyData = false;
                }
                break;
            default:
                isReadyData = false;
                break;
        }
        return isReadyData;
    }

    /**
     * @return
     */
    public static String getRefreshTime() {
        DATE.setTime(System.currentTimeMillis());
        // Formats the current time with DateUtil's formatter and passes the text through
        // DateUtil.parseDate for the list header.
        return DateUtil.parseDate(DateUtil.sdf.format(DATE));
    }

    /**
     * @param status
     */
    private void setLoadLayoutStatus(int status) {
        if (this.mLoadingView != null) {
            this.mLoadingView.setLoadStatus(status);
        }
    }

    /**
     * 隐藏LoadingLayout
     */
    private void hideLoadLayout() {
        if (this.mLoadingView != null) {
            this.mLoadingView.hide();
        }
    }

    /**
     * @return
     */
    private boolean isLoading() {
        // Returns true while a request is in flight; when the flag is clear it sets it again and
        // returns false, so the caller that gets false owns the next request.
        boolean isLoading = true;
        if (!mLoading) {
            isLoading = false;
            mLoading = true;
        }
        return isLoading;
    }

    @Override
    public void onRefresh() {
        // The outside listener hears every pull, including the ones the gate drops.
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
        if (!isLoading()) {
            mMode = REFRESH;
            if (mCallback != null) {
                // A refresh always asks for page 1.
                mCallback.onRequestData(1);
            }
        }
    }

    @Override
    public void onLoadMore() {

        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
        if (!isLoading()) {
            mMode = LOAD_MORE;
            if (mCallback != null) {
                mCallback.onRequestData(mPageNo);
            }
        }
    }

    @Override
    public void onRequestFinish() {
        // The flag is cleared only while the activity is alive, so a closed page accepts no more
        // pulls.
        if (!ActivityHelper.isActivityDestroy((Activity) mContext)) {
            this.mLoading = false;
        }
    }


    /**
     * 成功执行分页逻辑
     *
     * @param result
     */
    @Override
    public void onSuccess(Response<PageResponse<T>> result) {

        if (!ActivityHelper.isActivityDestroy((Activity) mContext)) {
            // A null value in the reply skips the mode logic and just stops both pull animations.
            mPageResponse = result.getValues();
            if (mPageResponse != null) {
                // Data is passed on only when the mode step accepts it; the list is then shown and
                // the loading layout hidden.
                if (executeMode()) {
                    //成功分页处理 回掉callback
                    if (mCallback != null)
                        mCallback.onRequestFinish(mPageResponse.getResult());
                    mListView.setVisibility(View.VISIBLE);
                    hideLoadLayout();
                }
            } else {
                //异常情况 停止加载控件 恢复正常
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (!ActivityHelper.isActivityDestroy((Activity) mContext)) {
            ToastUtil.showCustomToast(mContext, errorMsg);
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // With nothing shown yet, the list is hidden behind status 3; otherwise the existing
            // items stay visible. An adapter must already be set on the list.
            if (mListView.getAdapter().isEmpty()) {
                mListView.setVisibility(View.GONE);
                setLoadLayoutStatus(3);
            } else {
                hideLoadLayout();
                mListView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * @return
     */
    public PageResponse<T> getPageResult() {
        return mPageResponse;
    }


    /**
     * Implemented by the page owner: onRequestData must start the request for the given page, and
     * the helper reports data, empty results and refresh completion back through the other
     * methods.
     */
    public interface ListViewLoadCallback<T> {
        /**
         * @param pageNo
         */
        void onRequestData(int pageNo);


        void onRequestFinish(List<T> datas);

        /**
         * 没有内容
         */
        void onNotContent();

        void onRefreshFinish();
    }
}
