/*
 * Serves as a pull-to-refresh header for the SmartRefreshLayout library, inflating a text and an
 * animated image into itself. onStateChanged switches the text as the user pulls, releases and
 * refreshes, and onFinish shows success or failure and keeps the header visible for about a
 * second.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 刷新头部View
 */
public class QiDaRefreshHeaderView extends InternalAbstract implements RefreshHeader {

    private TextView tvRefresh;
    private ImageView ivRefresh;

    /**
     * These texts are public, static and not final, so changing one changes it for every header
     * instance.
     */
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新成功";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    public QiDaRefreshHeaderView(Context context) {
        this(context, null);
    }

    public QiDaRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QiDaRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as root, so the layout's children attach directly to the header.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_qida_refresh, this);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        ivRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
        ImageLoaderUtlis.displayGIFImage(context, R.drawable.icon_qida_refresh,ivRefresh);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The result text is set before the base class handles finishing, so it shows as the
        // header retracts.
        if (success) {
            tvRefresh.setText(REFRESH_HEADER_FINISH);
        } else {
            tvRefresh.setText(REFRESH_HEADER_FAILED);
        }
        super.onFinish(layout, success);
        // Under the RefreshHeader contract this is the delay in milliseconds before the header
        // retracts, leaving the result text visible for about a second.
        return 1000;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States other than these three leave the current text unchanged.
        switch (newState) {
            case Refreshing:
                tvRefresh.setText(REFRESH_HEADER_LOADING);
                break;
            case PullDownToRefresh:
                tvRefresh.setText(REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                tvRefresh.setText(REFRESH_HEADER_RELEASE);
                break;
        }
    }
}
