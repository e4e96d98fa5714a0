/*
 * Shows each achievement group as a title, an expand/collapse control and a nested three-column
 * grid of child achievements. Groups with more than six children show only the first six until the
 * user flips the bean's showMore flag. Flipping it rebinds the whole list, so the grid and arrow
 * icon are rebuilt from that flag. The child adapter is cached in the grid's tag for reuse by
 * recycled rows, and its type field is set before new data so the children render as certificates
 * or badges.
 */
package com.evberio.clm.adapter.achievement;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.achievement.AchievementToObtainBean;
import com.evberio.clm.service.weight.MyRecyclerView;

public class AchievementToObtainAdapter extends BaseQuickAdapter<AchievementToObtainBean, BaseViewHolder> {

    public AchievementToObtainAdapter() {
        super(R.layout.item_achievement_to_obtain);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AchievementToObtainBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        final TextView tvMore = helper.getView(R.id.tv_more);
        MyRecyclerView rvData = helper.getView(R.id.rv_data);

        tvTitle.setText(item.getTitle());

        // Six children fill two rows of the three-column grid. A group of 8 shows the control,
        // with the down arrow while collapsed and the up arrow while expanded.
        if (item.getList().size() > 6) {
            tvMore.setVisibility(View.VISIBLE);

            int resId = R.mipmap.icon_achievements_down_more;
            if (item.isShowMore()) {
                resId = R.mipmap.icon_achievements_up_more;
            }
            Drawable drawable = mContext.getResources().getDrawable(resId);
            // setCompoundDrawables draws nothing sized unless bounds are already set, so the
            // drawable is sized to its own minimum dimensions.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMore.setCompoundDrawables(null, null, drawable, null);
            tvMore.setCompoundDrawablePadding(3);
        } else {
            tvMore.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so it captures the current item. The label text
        // changes only on click, and notifyDataSetChanged then rebinds every row so the arrow and
        // the visible children follow the new flag.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isShowMore()) {
                    tvMore.setText("展开更多");
                    item.setShowMore(false);
                } else {
                    tvMore.setText("收起更多");
                    item.setShowMore(true);
                }
                notifyDataSetChanged();
            }
        });

        AchievementToObtainChildAdapter mAdapter;

        // A null tag marks a grid that has not been set up yet. Later binds of the same recycled
        // view reuse its adapter instead of creating another adapter and layout manager.
        if (rvData.getTag() == null) {
            mAdapter = new AchievementToObtainChildAdapter();
            rvData.setNestedScrollingEnabled(false);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            rvData.setLayoutManager(layoutManager);
            rvData.setAdapter(mAdapter);
            rvData.setTag(mAdapter);
        } else {
            mAdapter = (AchievementToObtainChildAdapter) rvData.getTag();
        }

        // Must precede setNewData, because binding the children reads type to choose between
        // certificate and badge layouts.
        mAdapter.type = item.getType();

        // A collapsed group of 10 children gets subList(0, 6), a view of the bean's list at
        // indices 0 to 5. An expanded group, or one with six or fewer children, gets the whole
        // list.
        if (item.isShowMore() || item.getList().size() <= 6) {
            mAdapter.setNewData(item.getList());
        } else {
            mAdapter.setNewData(item.getList().subList(0, 6));
        }
    }
}
