/*
 * Binds MicroVideoBean rows for the micro video list through CommonAdapter. onCreateView inflates
 * a row and wraps it in MicroVideoHolder, and onBindView fills the image, title, description and a
 * countdown number for each position.
 */
package com.evberio.clm.ui.studytogether.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

public class MicroVideoAdapter extends CommonAdapter<MicroVideoBean> {
    public MicroVideoAdapter(Context context, List<MicroVideoBean> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new MicroVideoHolder(inflater(R.layout.item_micro_video,null));
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, MicroVideoBean item) {
        MicroVideoHolder viewHolder = (MicroVideoHolder)tag;
        String imgUrl = item.getImgPath();
        ImageLoaderUtlis.displayImage(mContext,imgUrl,viewHolder.imgView);
        // Rows are numbered in reverse: with getCount() of 5, position 0 shows "5" and position 4
        // shows "1".
        String numberStr= String.valueOf(getCount() - position);
        viewHolder.numberView.setText(numberStr);
        viewHolder.titleView.setText(item.getName());
        viewHolder.contentView.setText( item.getDescription());
        // Both branches set the background, so a recycled row that was once at position 0 does not
        // keep the first-row look; only position 0 gets bg_yqsk1.
        if(position == 0){
            viewHolder.numberBgView.setBackgroundResource(R.drawable.bg_yqsk1);
        }else{
            viewHolder.numberBgView.setBackgroundResource(R.drawable.bg_yqsk2);
        }
    }

    /**
     * Caches the five child views of item_micro_video so binding does not search the row again.
     */
    class MicroVideoHolder extends ViewHolder{
        public ImageView imgView;
        public View numberBgView;
        public TextView numberView;
        public TextView titleView;
        public TextView contentView;

        public MicroVideoHolder(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.micro_video_img);
            numberBgView = view.findViewById(R.id.micro_video_number_ll);
            numberView = (TextView) view.findViewById(R.id.micro_video_number);
            titleView = (TextView) view.findViewById(R.id.micro_video_title);
            contentView = (TextView) view.findViewById(R.id.micro_video_content);
        }
    }
}
