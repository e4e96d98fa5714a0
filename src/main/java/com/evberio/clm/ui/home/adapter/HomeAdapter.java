package com.evberio.clm.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.service.bean.base.BaseDataSource;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.home.HomeHelper;
import com.evberio.clm.ui.home.data.HomeItemBean;
import com.evberio.clm.ui.home.view.HomeItemLayout;

@Deprecated
public class HomeAdapter extends CommonAdapter<HomeItemBean<HomeSubBean>> implements OnClickListener {
    private final static int ITEM_COUNT = 3;

    public HomeAdapter(Context context, BaseDataSource<HomeItemBean<HomeSubBean>> dataSource) {
        super(context, dataSource.getData());
    }

    @Override
    public int getCount() {
        // Rows needed for three items per row, rounding up: 7 items give 3 rows, 6 give 2, and an
        // empty list gives 0.
        int count = getList().size();
        if (count == ITEM_COUNT) {
            count = 1;
        } else if (count % ITEM_COUNT != 0) {
            count = count / ITEM_COUNT + 1;
        } else {
            count = count / ITEM_COUNT;
        }
        return count;
    }

    private LinearLayout createItemLayout(int position, Context context) {
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Every row always gets exactly three children. getView relies on this to fill child j for
        // item start + j.
        for (int i = 0; i < ITEM_COUNT; i++) {
            // Inflating with the row as root attaches the new item to it, so the item is the row's
            // last child.
            View.inflate(getContext(), R.layout.item_home_list, itemLayout);
            HomeItemLayout item = (HomeItemLayout) itemLayout.getChildAt(itemLayout.getChildCount() - 1);
            item.hideBottomDivider();
            item.hideTopDivider();
            item.setOnClickListener(this);

        }
        return itemLayout;
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onBindView(int position, ViewHolder holder,
                              HomeItemBean<HomeSubBean> data) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout itemLayout = null;
        if (convertView == null) {
            itemLayout = createItemLayout(position, getContext());
            convertView = itemLayout;
        } else {
            itemLayout = (LinearLayout) convertView;
        }
        // Row 2 covers items 6, 7 and 8. The last row may run past the end of the list.
        int start = position * ITEM_COUNT;
        int end = start + ITEM_COUNT - 1;
        for (int i = start, j = 0; i <= end; i++, j++) {
            HomeItemBean<HomeSubBean> data = getItem(i);
            HomeItemLayout item = (HomeItemLayout) itemLayout.getChildAt(j);
            if (data != null) {
                item.setTag(data);
                HomeSubBean bean = data.getBean();
                String type = bean.getType();
                item.setIcon(data.getIcon());
                item.setTitle(data.getName());
                // Notice entries show no subtitle, only the new-message dot.
                item.setSubTitle("notice".equals(type) ? "" : bean.getRemark());
                if ("notice".equals(type)) {
                    if (bean.isHasNew()) {
                        item.showDot();
                    } else {
                        item.hideDot();
                    }
                } else {
                    item.hideDot();
                }
            } else {
                // When getItem yields no data, the slot is cleared so a recycled row does not show
                // an earlier entry.
                item.reset();
            }
        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof HomeItemBean) {
            HomeItemBean<HomeSubBean> data = (HomeItemBean<HomeSubBean>) v
                    .getTag();
            HomeSubBean bean = data.getBean();
            String type = bean.getType();
            // Saving the latest id marks the messages as seen. notifyDataSetChanged then redraws
            // the row without the dot before the target opens.
            if ("notice".equals(type) && bean.isHasNew()) {
                bean.setHasNew(false);
                HomeHelper.saveMessageLatestId(getContext(), bean.getLatestId());
                notifyDataSetChanged();
            }
            startActivity(data.getName(), type, data.getTargetActivity());
        }
    }

    private void startActivity(String title, String type,
                               Class<?> targetActivity) {
        // Entries without a target activity do nothing on click.
        if (targetActivity != null) {
            Intent intent = new Intent();
            intent.putExtra("title", title);
            // Only "course" entries send "Q"; every other type sends "C".
            String originType = "course".equals(type) ? "Q" : "C";
            intent.putExtra("originType", originType);
            intent.setClass(getContext(), targetActivity);
            getContext().startActivity(intent);
        }
    }

}
