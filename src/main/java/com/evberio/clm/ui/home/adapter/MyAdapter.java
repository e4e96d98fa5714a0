package com.evberio.clm.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.bean.base.BaseDataSource;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.home.data.MyItemBean;

/**
 * Rows come in two kinds, chosen by each item's layout id: a full entry row and a plain segment
 * spacer.
 */
public class MyAdapter extends CommonAdapter<MyItemBean> {
    private final static int DEFAULT = 0;
    private final static int SEGMENT = 1;

    public MyAdapter(Context context) {
        super(context);
    }

    public MyAdapter(Context context, BaseDataSource<MyItemBean> dataSource) {
        super(context, dataSource.getData());
    }

    class MyHolder extends ViewHolder {
        public ImageView iconImageView;
        public TextView contentTextView;
        public TextView rightTextView;
        public View bottomDivider;

        public MyHolder(View convertView) {
            super(convertView);
            iconImageView = (ImageView) convertView.findViewById(R.id.icon);
            contentTextView = (TextView) convertView.findViewById(R.id.content);
            rightTextView = (TextView) convertView.findViewById(R.id.right);
            bottomDivider = convertView.findViewById(R.id.divider_bottom);
        }
    }

    class EmptyHolder extends ViewHolder {

        public EmptyHolder(View convertView) {
            super(convertView);
        }

    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct types getItemViewType returns, here DEFAULT and
        // SEGMENT.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        MyItemBean bean = getItem(position);
        // Stays -1 for a null item or an unknown layout. That is the value of
        // Adapter.IGNORE_ITEM_VIEW_TYPE, so such rows are not recycled.
        int res = -1;
        if (bean != null) {
            int layoutId = bean.getLayoutId();

            if (layoutId == R.layout.item_home_me_list_3) {
                res = DEFAULT;
            } else if (layoutId == R.layout.item_home_me_list_segment) {
                res = SEGMENT;
            }
        }
        return res;
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int viewType = getItemViewType(position);
        int layoutId = getItem(position).getLayoutId();
        // The item's own layout id is inflated, so a segment row uses its segment layout.
        View convertView = View.inflate(getContext(), layoutId, null);
        switch (viewType) {
            case DEFAULT:
                viewHolder = new MyHolder(convertView);
                break;
            case SEGMENT:
                // Segment rows bind no data, so their holder keeps no child views.
                viewHolder = new EmptyHolder(convertView);
                break;
        }
        return viewHolder;
    }

    /**
     * Does nothing when the item has no target activity. The item name is passed to the target as
     * the "name" extra.
     */
    final void startActivity(Class<?> targetActivity, String name) {
        if (targetActivity != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), targetActivity);
            intent.putExtra("name", name);
            getContext().startActivity(intent);
        }
    }

    @Override
    protected void onBindView(int position, ViewHolder holder,
                              final MyItemBean bean) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case DEFAULT:
                MyHolder myHolder = (MyHolder) holder;
                Drawable icon = bean.getIcon();
                ImageView iconImageView = myHolder.iconImageView;
                TextView contentTextView = myHolder.contentTextView;
                contentTextView.setText(bean.getName());
                TextView rightTextView = myHolder.rightTextView;
                rightTextView.setText(bean.getRight());
                if (icon != null) {
                    iconImageView.setVisibility(View.VISIBLE);
                    iconImageView.setImageDrawable(icon);
                } else {
                    iconImageView.setVisibility(View.GONE);
                }
                // The listener is set again on every bind, because a recycled view must open the
                // current item's target, not the one it showed before.
                myHolder.getConvertView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(bean.getTargetActivity(), bean.getName());
                    }
                });
                View bottomDivider = myHolder.bottomDivider;
                // Visibility is set in both branches because recycled rows keep the state of the
                // item they showed before.
                if (bean.isShowDivider()) {
                    bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    bottomDivider.setVisibility(View.GONE);
                }
                break;
            case SEGMENT:
                break;
        }
    }
}
