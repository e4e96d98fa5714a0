/*
 * Binds each StudentsActionBean to one row of the item_students_action layout. convert looks up
 * the avatar, name, title, state, date and two counter views and copies the bean's fields into
 * them, loading the avatar through ImageLoaderUtlis. The adapter keeps no state of its own, so
 * each row depends only on the bean passed for it.
 */
package com.evberio.clm.adapter.interact;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.interact.StudentsActionBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CircleImageView;

public class StudentsActionAdapter extends BaseQuickAdapter<StudentsActionBean, BaseViewHolder> {

    public StudentsActionAdapter() {
        super(R.layout.item_students_action);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentsActionBean item) {
        CircleImageView iv_head_photo = helper.getView(R.id.iv_head_photo);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_action_title = helper.getView(R.id.tv_action_title);
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_comments_number = helper.getView(R.id.tv_comments_number);
        TextView tv_look_number = helper.getView(R.id.tv_look_number);
        String photoId = item.getPhotoId();
        // icon_default_head goes to the loader as the default image for this avatar view.
        ImageLoaderUtlis.displayHeadImage(mContext,photoId,R.mipmap.icon_default_head,iv_head_photo);
        tv_user_name.setText(item.getUserName());
        tv_action_title.setText(item.getActivityName());
        tv_state.setText(item.getActivityStateName());
        tv_time.setText(item.getReleaseDate());
        // Both counters are a label plus a space plus the value, so a comment count of 5 shows as
        // "评论 5".
        tv_comments_number.setText("评论 "+item.getCommentsNumber());
        tv_look_number.setText("浏览 "+item.getBrowseNumber());
    }




}
