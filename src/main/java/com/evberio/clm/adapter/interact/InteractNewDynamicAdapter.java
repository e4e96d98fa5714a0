/*
 * Shows the latest-activity feed. Each row gives the author's photo and name, the title, a type
 * label, the release time, and the comment and view counts, and a tap opens the matching detail
 * screen. interactType 1 marks an activity and any other value a question, both for the label and
 * for the screen that opens.
 */
package com.evberio.clm.adapter.interact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.interact.StudentsActionDetailActivity;
import com.evberio.clm.activity.interact.StudentsQuestionsDetailsActivity;
import com.evberio.clm.bean.interact.InteractNewDynamicBean;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;

/**
 * 互动最新动态
 */
public class InteractNewDynamicAdapter extends BaseQuickAdapter<InteractNewDynamicBean, BaseViewHolder> {

    public InteractNewDynamicAdapter() {
        super(R.layout.item_interact_new_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InteractNewDynamicBean item) {

        CircleImageView ivHeadPhoto = helper.getView(R.id.iv_head_photo);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvState = helper.getView(R.id.tv_state);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvCommentsNumber = helper.getView(R.id.tv_comments_number);
        TextView tvLookNumer = helper.getView(R.id.tv_look_number);
        MyRecyclerView rvComments = helper.getView(R.id.rv_comments);

        ImageLoaderUtlis.displayHeadImage(mContext, item.getImage(), R.mipmap.icon_default_head, ivHeadPhoto);
        tvUserName.setText(item.getUserName());
        tvTitle.setText(item.getForumName());
        // Type 1 is labelled 活动; every other type is labelled 提问.
        if (item.getInteractType() == 1) {
            tvState.setText("活动");

        } else {
            tvState.setText("提问");
        }
        // The release date is converted to a Long and then formatted by DateUtil.
        tvTime.setText(DateUtil.getDate(Long.valueOf(item.getReleaseDate())));
        tvCommentsNumber.setText("评论 " + item.getCommentsNumber());
        tvLookNumer.setText("浏览 " + item.getBrowseNumber());
        // Row taps use the same interactType test: type 1 opens the activity detail with the id
        // under "actionId", and any other type opens the question detail with the id under
        // "questionId".
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent;
                if (item.getInteractType() == 1) {
                    intent = new Intent(mContext, StudentsActionDetailActivity.class);
                    bundle.putString("actionId", item.getId());
                } else {
                    intent = new Intent(mContext, StudentsQuestionsDetailsActivity.class);
                    bundle.putString("questionId", item.getId());
                }
                intent.putExtras(bundle);
                // Starts the chosen screen from the adapter's own context.
                mContext.startActivity(intent);
            }
        });
    }
}
