/*
 * Fills each row of a list of Live entries and opens the live player when a row is tapped.
 * onCreateView builds a LiveHolder, which inflates item_live_list and wires its live_item frame to
 * this adapter. onBindView writes the entry into the holder and tags the frame with the holder,
 * and onClick reads the entry back from that tag. The adapter's Context must be an Activity,
 * because onClick casts it to one.
 */
package com.evberio.clm.ui.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.RequestCode;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.live.LiveHelper;

public class LiveListAdapter extends CommonAdapter<Live> implements View.OnClickListener {

    public LiveListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(int position, ViewHolder suppliedHolder, Live item) {
        // The cast holds because onCreateView only returns LiveHolder. Storing the item on the
        // holder lets onClick find the entry a recycled row currently shows.
        LiveListAdapter.LiveHolder holder = (LiveHolder) suppliedHolder;
        holder.live = item;
        Resources res = getResources();
        LiveHelper.setLiveStatusText(item, holder.liveStatus);
        // The teacher name is inserted into the live_teacher_name format string rather than shown
        // raw.
        holder.liveTeacherName.setText(res.getString(R.string.live_teacher_name, item.teacherName));
        holder.liveTitle.setText(item.title);
        ImageLoaderUtlis.displayImage(getContext(), item.logoPathUrl, R.drawable.live_list_logo, holder.liveLogo);
        LiveHelper.setLiveWatchOnlineCount(holder.liveOnlineCount, item);
        // Re-tagging on every bind keeps the tag on this holder, whose live field was just set
        // above.
        holder.liveItem.setTag(holder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_item:
                LiveHolder holder = (LiveHolder) v.getTag();
                // Passes the tapped entry's id and liveStatus along with REQUEST_LIVE_PLAYER;
                // clicks on any other view id do nothing.
                LiveHelper.startLivePlayer((Activity) getContext(), RequestCode.REQUEST_LIVE_PLAYER, holder.live.id, holder.live.liveStatus);
                break;
        }
    }

    @Override
    protected ViewHolder onCreateView(int viewType, ViewGroup viewGroup) {

        return new LiveHolder(getContext());
    }

    class LiveHolder extends ViewHolder {

        ImageView liveLogo;
        TextView liveStatus;
        TextView liveTitle;
        TextView liveTeacherName;
        TextView liveOnlineCount;
        ViewGroup liveItem;
        Live live;

        LiveHolder(Context context) {
            super(context, R.layout.item_live_list);

            liveLogo = (ImageView) findViewById(R.id.live_logo);
            liveStatus = (TextView) findViewById(R.id.live_status);
            liveTitle = (TextView) findViewById(R.id.live_title);
            liveTeacherName = (TextView) findViewById(R.id.live_teacher_name);
            liveOnlineCount = (TextView) findViewById(R.id.live_online_count);

            liveItem = (FrameLayout) findViewById(R.id.live_item);
            // The enclosing adapter is the single listener for every row, and rows are told apart
            // by the tag set in onBindView.
            liveItem.setOnClickListener(LiveListAdapter.this);
        }
    }
}
