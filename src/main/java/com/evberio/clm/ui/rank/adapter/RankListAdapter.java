/*
 * Binds ranking entries to list rows. onCreateView inflates a row layout and wraps it in a
 * RankHolder, and onBindView hands each RankBean to that holder. The holder gives the current
 * user's row a flat grey color and other rows a selector drawable. It then writes the order and
 * name joined by a dot, along with the score formatted through a string resource.
 */
package com.evberio.clm.ui.rank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 排行榜Adapter
 */
public class RankListAdapter extends CommonAdapter<RankBean> {
    // 当前用户的Background
    final int mSelfColor = Color.parseColor("#EDEDED");

    public RankListAdapter(Context context) {
	super(context);
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, RankBean itemBean) {
	((RankHolder) holder).setRankInfo(itemBean);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
	// The row is inflated without a parent view.
	return new RankHolder(this, inflater(R.layout.rank_list_item, null));
    }

    /**
     * Keeps the adapter so that it can read the adapter's self-row color.
     */
    static class RankHolder extends ViewHolder {
	final RankListAdapter adapter;
	/**排行榜用户名*/
	TextView rankName;
	/**积分额*/
	TextView ranScore;

	public RankHolder(RankListAdapter adapter, View view) {
	    super(view);
	    this.adapter = adapter;
	    rankName = (TextView) view.findViewById(R.id.tv_rank_item_name);
	    ranScore = (TextView) view.findViewById(R.id.tv_rank_item_score);
	}

	public void setRankInfo(RankBean rank) {
	    // The background is set on every bind and not only for the self row, so a recycled row
	    // that showed the current user gets the selector back.
	    Drawable background = rank.isSelf() ? new ColorDrawable(adapter.mSelfColor) : getDrawable(R.drawable.local_rank_listview_item_selector);
	    ViewUtils.setBackground(getConvertView(), background);
	    // For order 3 and name abc, this writes "3.abc".
	    rankName.setText(String.format("%s.%s", rank.getOrder(), rank.getName()));
	    ranScore.setText(getResource().getString(R.string.score, rank.getScore()));
	}
    }
}
