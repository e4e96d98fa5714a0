/*
 * Binds student tasks with the publisher's avatar and name, task type, title, counters and release
 * date, plus a delete action. Each bind stores the row's layout position into the item through
 * setPositiin, so the item carries where it was last shown. userId is read once from
 * SharedPreferences and passed to the item's isDelete check. When that check allows deletion, the
 * button is shown and its click calls deleteStudentTask.
 */
package com.evberio.clm.adapter.interact;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.interact.StudentsTaskBean;
import com.evberio.clm.request.InteractHttpRequest;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.weight.CircleImageView;

public class StudentsTaskAdapter extends BaseQuickAdapter<StudentsTaskBean, BaseViewHolder> {

    /**
     * The current user's id as text, filled on the first bind and kept for the adapter's lifetime;
     * a missing stored id yields "0" from the 0L default.
     */
    String userId;

    public StudentsTaskAdapter() {
        super(R.layout.item_students_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentsTaskBean item) {
        //布局中的id
        CircleImageView iv_head_photo = helper.getView(R.id.iv_head_photo);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_task_name = helper.getView(R.id.tv_task_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_comments_number = helper.getView(R.id.tv_comments_number);
        TextView tv_look_number = helper.getView(R.id.tv_look_number);
        TextView tv_delete = helper.getView(R.id.tv_delete);

        TextView tv_title = helper.getView(R.id.tv_title);
        // The stored position is the one at bind time and stays on the item until that item is
        // bound again.
        item.setPositiin(helper.getLayoutPosition());

        // The publisher name is prefixed with the label "发布人：".
        tv_user_name.setText("发布人："+item.getUserName());
        ImageLoaderUtlis.displayHeadImage(mContext,item.getPhotoId(),R.mipmap.icon_default_head,iv_head_photo);
        tv_task_name.setText(item.getTaskTypeName());
        tv_title.setText(item.getTaskName());
        tv_comments_number.setText("评论"+item.getCommentsNumber());
        tv_look_number.setText("浏览"+item.getBrowseNumber());
        tv_time.setText(item.getReleaseDate());
        if (userId ==null){
            userId = "" + SharedPreferencesUtils.get(mContext, "userId", 0L);
        }
        if (item.isDelete(userId)){
            tv_delete.setVisibility(View.VISIBLE);
            // Attached only when the button is visible. The click sends the item id, and the
            // callback removes the item object wherever it now sits.
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InteractHttpRequest.deleteStudentTask(mContext,item.getId(), new InteractHttpRequest.OnInteractHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // The bound item itself is removed when the response arrives, then the
                            // whole list is rebound.
                            getData().remove(item);
                            notifyDataSetChanged();
                        }
                    });

                }
            });
        }else{
            tv_delete.setVisibility(View.GONE);
        }
    }



}
