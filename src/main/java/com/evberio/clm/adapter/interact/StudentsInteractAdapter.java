/*
 * Binds StudentsInteractBean entries as coloured tiles. Each title view gets the bean's background
 * colour and title, and its horizontal margins alternate by position to leave a 10dp gap beside
 * every tile.
 */
package com.evberio.clm.adapter.interact;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.interact.StudentsInteractBean;
import com.evberio.clm.service.util.DisplayUtils;

public class StudentsInteractAdapter extends BaseQuickAdapter<StudentsInteractBean, BaseViewHolder> {

    public StudentsInteractAdapter() {
        super(R.layout.item_students_interact);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentsInteractBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setBackgroundColor(item.getBackgroundIcon());
        tv_title.setText(item.getTitle());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
        // Position 0 gives (0+1)%2 = 1, so it gets a 10dp right margin; position 1 gives 0 and
        // gets a 10dp left margin. The opposite margin is zeroed because a recycled view keeps its
        // old params.
        if ((helper.getLayoutPosition() + 1) % 2 == 0) {
            layoutParams.leftMargin = DisplayUtils.dip2px(mContext,10);
            layoutParams.rightMargin = 0;
        }else {
            layoutParams.rightMargin = DisplayUtils.dip2px(mContext,10);
            layoutParams.leftMargin = 0;
        }
        tv_title.setLayoutParams(layoutParams);
    }


}
