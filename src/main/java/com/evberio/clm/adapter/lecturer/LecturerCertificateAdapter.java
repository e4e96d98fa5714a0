/*
 * Shows certificate photos in a grid, each loaded with a background placeholder. Positions 0 to 2
 * get a 15dp top margin and all later positions get none.
 */
package com.evberio.clm.adapter.lecturer;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.lecturer.LecturerCertificateBean;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;

public class LecturerCertificateAdapter extends BaseQuickAdapter<LecturerCertificateBean, BaseViewHolder> {



    public LecturerCertificateAdapter() {
        super(R.layout.item_lecturer_certificate);

    }

    @Override
    protected void convert(BaseViewHolder helper, LecturerCertificateBean item) {
        ImageView ivPhoto = (ImageView)helper.getView(R.id.iv_photo);
        ImageLoaderUtlis.displayImage(mContext, item.getPhotoUrl(), R.mipmap.icon_lecturer_certificate_background, ivPhoto);

        // the first row of the grid gets a top margin
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ivPhoto.getLayoutParams();
        // Positions 0, 1 and 2 get the margin, which matches a first row of three columns. dip2px
        // converts 15dp to pixels for the screen.
        if (helper.getLayoutPosition() <= 2) {
            mParams.topMargin = DisplayUtils.dip2px(mContext,15.0F);
        } else {
            // The explicit 0 matters because views are recycled: a view that once held position 0
            // to 2 would otherwise keep its margin at a later position.
            mParams.topMargin = 0;
        }
        ivPhoto.setLayoutParams(mParams);
    }


}
