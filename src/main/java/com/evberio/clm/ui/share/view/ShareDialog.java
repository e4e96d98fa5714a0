/*
 * Shows a full-width grid of share targets anchored to the bottom of the screen, with a cancel
 * button. Callers build ShareItem objects from Share instances, add them with addShareItem and
 * register an OnShareItemClickListener. onCreate then inflates the layout, binds ShareAdapter to
 * the shared mShareItems list and wires the clicks. ShareAdapter keeps each cell's ShareItem in a
 * ViewHolder tagged on the cell view, and the grid click handler reads it back from that tag.
 */
package com.evberio.clm.ui.share.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.dialog.BaseDialog;
import com.evberio.clm.ui.share.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享dialog
 */
public class ShareDialog extends BaseDialog {

    private GridView mShareGrid;
    private Button mBtnCancel;
    /**
     * Owned by the dialog and read directly by ShareAdapter; nothing here notifies the adapter
     * when it changes, so the grid shows what the list holds when it builds its cells.
     */
    private List<ShareItem> mShareItems = new ArrayList<>();
    private ShareAdapter mShareGridAdapter;
    private OnShareItemClickListener mOnShareItemClickListener;

    private View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public ShareDialog(Context context) {
        super(context, R.style.ShareDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        setupListener();
        // These attributes make the window span the screen width, size itself to its content and
        // sit at the bottom edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
    }

    private void setupView() {
        setContentView(R.layout.share_dialog_layout);
        mShareGrid = (GridView) findViewById(R.id.share_dialog_gv);
        mBtnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
        mShareGridAdapter = new ShareAdapter();
        mShareGrid.setAdapter(mShareGridAdapter);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener) {
        mOnShareItemClickListener = onShareItemClickListener;
    }

    /**
     * Duplicates become duplicate cells; a null item would fail in getView when its icon is read.
     */
    public void addShareItem(ShareItem shareItem) {
        mShareItems.add(shareItem);
    }

    /**
     * 设置取消按钮和分享项点击事件
     */
    private void setupListener() {
        mBtnCancel.setOnClickListener(mCancelClickListener);
        mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, so a click with no listener
                // set just closes it.
                dismiss();
                if (mOnShareItemClickListener != null) {
                    // The item comes from the clicked cell's tag rather than from the position, so
                    // this relies on getView having stored the bound ShareItem there.
                    ShareAdapter.ViewHolder viewHolder = (ShareAdapter.ViewHolder) view.getTag();
                    mOnShareItemClickListener.onShareItemClick(viewHolder.shareItem);

                }
            }
        });
    }

    private class ShareAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mShareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mShareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0, so the id given to click handlers carries no meaning.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new cell is inflated and given a ViewHolder tag, while a
            // recycled cell reuses its holder. Icon, title and shareItem are rebound in both
            // cases, so no data from a previous position remains.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_share_dialog, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShareItem item = (ShareItem) getItem(position);
            holder.iconView.setImageDrawable(item.icon);
            holder.titleView.setText(item.title);
            holder.shareItem = item;
            return convertView;
        }

        class ViewHolder {

            public ImageView iconView;
            public TextView titleView;
            public ShareItem shareItem;

            public ViewHolder(View view) {
                iconView = (ImageView) view.findViewById(R.id.item_share_dialog_img);
                titleView = (TextView) view.findViewById(R.id.item_share_dialog_tv);
            }
        }
    }

    /**
     * Icon and name are copied once in the constructor, so later changes on the Share do not show
     * here, while the Share itself stays reachable through the share field.
     */
    public static class ShareItem {

        private Drawable icon;
        private CharSequence title;
        public final Share share;

        public static ShareItem build(Share share) {
            return new ShareItem(share);
        }

        public ShareItem(Share share) {
            this.share = share;
            icon = share.getShareIcon();
            title = share.getShareName();
        }


    }

    public interface OnShareItemClickListener {
        void onShareItemClick(ShareItem item);
    }


}
