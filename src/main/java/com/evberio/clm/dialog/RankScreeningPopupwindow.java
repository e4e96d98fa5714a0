/*
 * Shows a small list popup of seven fixed period labels and reports the one the user picks.
 * initView receives the inflated R.layout.popupwindow_rank_screening, wires a RecyclerView to a
 * RankScreeningAdapter, fills the adapter, sizes the window, and installs a click handler. That
 * handler marks the row as selected, dismisses the popup, then forwards the label to the
 * onItemClickListener held by BasePopupwindow.
 */
package com.evberio.clm.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.RankScreeningAdapter;
import com.evberio.clm.service.base.BasePopupwindow;
import com.evberio.clm.service.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RankScreeningPopupwindow extends BasePopupwindow {

    private FrameLayout flLayout;
    private RecyclerView rvData;
    private RankScreeningAdapter mRankScreeningAdapter;

    public RankScreeningPopupwindow(Context mContext, View views) {
        super(mContext, views);
    }

    @Override
    public void initView(View layoutViews) {
        flLayout = (FrameLayout) layoutViews.findViewById(R.id.fl_layout);
        rvData = (RecyclerView) layoutViews.findViewById(R.id.rv_data);
        mRankScreeningAdapter = new RankScreeningAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mRankScreeningAdapter);

        // The labels are copied into the list in array order, so an adapter position equals its
        // array index; position 3 yields titleArray[3].
        List<String> titleList = new ArrayList<>();
        String[] titleArray = {"近7天", "近30天", "近90天", "当月", "当季", "当年", "去年"};
        for (int i = 0; i < titleArray.length; i++)
            titleList.add(titleArray[i]);

        mRankScreeningAdapter.setNewData(titleList);
        mRankScreeningAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseQuickAdapter<String, ? extends BaseViewHolder> adapter, View view, int position) {
                // The selection is stored on the adapter before dismissing; the listener then gets
                // the label read back from the adapter data, the constant 0 as its second
                // argument, and the row position.
                mRankScreeningAdapter.setSelectedPosition(position);
                dismiss();
                if (onItemClickListener != null)
                    onItemClickListener.onItmeClick(adapter.getData().get(position), 0, position);

            }
        });
        // Width and height are given in dp, 80 by 210, and converted to pixels for the current
        // screen density.
        setPopupwindowSize(DisplayUtils.dip2px(mContext, 80), DisplayUtils.dip2px(mContext, 210));
        setViewClickClose(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popupwindow_rank_screening;
    }

    @Override
    public View animationView() {
        return flLayout;
    }

    public RankScreeningAdapter getRankScreeningAdapter() {
        return mRankScreeningAdapter;
    }

}
