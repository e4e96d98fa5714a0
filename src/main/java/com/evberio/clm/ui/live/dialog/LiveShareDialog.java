/*
 * Shows a grid of share targets and reports the tapped one to a listener. The constructor copies
 * the given items. onCreate inflates dialog_live_share and attaches a SocializeShareGridAdapter
 * that reads the items back through the dialog. Each cell's icon carries its item as a tag and
 * shares one click handler, which forwards the item to OnShareItemListener if one is set.
 */
package com.evberio.clm.ui.live.dialog;

import com.evberio.socialize.share.SocializeShareItem;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.AdapterViewHolder;
import com.evberio.clm.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播分享对话框
 *
 */
public class LiveShareDialog extends BaseDialog {


    private TextView mSocializeShareTitle;
    private GridView mSharePlatformGrid;
    private SocializeShareGridAdapter mSocializeShareGridAdapter;
    List<SocializeShareItem> mSocializeShareItems;
    OnShareItemListener mOnShareItemListener;


    public LiveShareDialog(Context context, List<SocializeShareItem> socializeShareItems) {
        super(context, R.style.LiveShareDialog);
        // Copying keeps later changes to the caller's list from altering what the grid shows.
        mSocializeShareItems = new ArrayList<>(socializeShareItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_share);
        mSocializeShareTitle = (TextView) findViewById(R.id.dialog_live_share_title);
        mSharePlatformGrid = (GridView) findViewById(R.id.dialog_live_share_grid);
        mSocializeShareGridAdapter = new SocializeShareGridAdapter(this);
        mSharePlatformGrid.setAdapter(mSocializeShareGridAdapter);
    }

    public void setOnShareItemListener(OnShareItemListener onShareItemListener) {
        // The listener is read only at click time, so it may be set before or after the dialog is
        // shown. If it is null, taps are ignored.
        mOnShareItemListener = onShareItemListener;
    }


    class SocializeShareGridAdapter extends BaseAdapter implements View.OnClickListener {
        final LiveShareDialog dialog;

        SocializeShareGridAdapter(LiveShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            // Count and items come straight from the dialog's copied list, so the adapter holds no
            // data of its own.
            return dialog.mSocializeShareItems.size();
        }

        @Override
        public SocializeShareItem getItem(int position) {
            return dialog.mSocializeShareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0, so ids do not tell cells apart here; the icon tags do.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AdapterViewHolder holder = AdapterViewHolder.get(dialog.getContext(), convertView, R.layout.live_share_item_layout);
            SocializeShareItem socializeShareItem = getItem(position);
            holder.setText(R.id.dialog_live_share_item_title, socializeShareItem.getShareTitle());

            holder.setImageResource(R.id.dialog_live_share_item_icon, socializeShareItem.getShareIcon());
            // The icon's tag carries its SocializeShareItem, so one shared listener can tell which entry
            // was tapped.
            holder.setTag(R.id.dialog_live_share_item_icon, socializeShareItem);
            holder.setOnClickListener(R.id.dialog_live_share_item_icon, this);
            return holder.getContainerView();
        }

        @Override
        public void onClick(View v) {
            // The instanceof check skips any view whose tag is not a share item, and it also
            // guards the cast below.
            if (v.getTag() instanceof SocializeShareItem) {
                if (dialog.mOnShareItemListener != null)
                    dialog.mOnShareItemListener.onShare((SocializeShareItem) v.getTag());
            }
        }
    }


    /**
     * Implemented by callers that carry out the share; it receives the tapped grid entry.
     */
    public interface OnShareItemListener {
        void onShare(SocializeShareItem shareItem);
    }
}
