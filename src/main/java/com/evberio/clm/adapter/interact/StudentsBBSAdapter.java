/*
 * Binds forum posts to rows showing author, role, title and counters, with three actions: delete,
 * mark useful and follow. The type field, set through setType, switches how deletion works. userId
 * is read once from SharedPreferences and reused so each item can decide whether the current user
 * may delete it. Each action calls InteractHttpRequest, and its onSuccess callback changes or
 * removes the bound item. It then calls notifyDataSetChanged so every visible row is rebound from
 * the changed data.
 */
package com.evberio.clm.adapter.interact;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.interact.StudentsBBSBean;
import com.evberio.clm.request.InteractHttpRequest;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.weight.CircleImageView;

public class StudentsBBSAdapter extends BaseQuickAdapter<StudentsBBSBean, BaseViewHolder> {

    /**
     * A value of 2 shows the delete button on every row and sends deletion to
     * deleteStudentFocusOn. Any other value, including the default 0, uses the item's isDelete
     * check and deleteStudentBBS.
     */
    private int type;
    /**
     * The current user's id as text. It is filled on the first bind and kept for the adapter's
     * lifetime, so a later change in SharedPreferences is not seen here.
     */
    String userId;

    public void setType(int type) {
        this.type = type;
    }

    public StudentsBBSAdapter() {
        super(R.layout.item_students_bbs);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentsBBSBean item) {
        CircleImageView iv_head_photo = helper.getView(R.id.iv_head_photo);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_comments_number = helper.getView(R.id.tv_comments_number);
        TextView tv_look_number = helper.getView(R.id.tv_look_number);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_useful = helper.getView(R.id.tv_useful);
        TextView tv_focus_on = helper.getView(R.id.tv_focus_on);

        ImageLoaderUtlis.displayHeadImage(mContext, item.getImage(), R.mipmap.icon_default_head,iv_head_photo);
        tv_name.setText(item.getUserName());
        if (item.isTeacherType()){
            tv_state.setText("讲师");
        }else{
            tv_state.setText("学员");
        }
        tv_useful.setText("有用"+item.getUsefulNumber());
        // Concatenating with "" turns the stored long into text: 42 becomes "42", and with nothing
        // stored the 0L default gives "0".
        if (userId ==null){
            userId = "" + SharedPreferencesUtils.get(mContext, "userId", 0L);
        }
        if (type ==2){
            tv_delete.setVisibility(View.VISIBLE);
        }else if (item.isDelete(userId)){
            tv_delete.setVisibility(View.VISIBLE);
        }else {
            tv_delete.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so a recycled row acts on the item it currently
        // shows. The delete callbacks remove that item object rather than a position.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type ==2){
                    InteractHttpRequest.deleteStudentFocusOn(mContext,item.getId(), new InteractHttpRequest.OnInteractHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // The bound item itself is removed when the response arrives, wherever it
                            // now sits. notifyDataSetChanged then rebinds every visible row.
                            getData().remove(item);
                            notifyDataSetChanged();
                        }
                    });
                }else{
                    InteractHttpRequest.deleteStudentBBS(mContext,item.getId(), new InteractHttpRequest.OnInteractHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            getData().remove(item);
                            notifyDataSetChanged();
                        }
                    });
                }


            }
        });
        tv_title.setText(item.getForumName());
        tv_comments_number.setText("评论"+item.getCommentsNumber());
        tv_look_number.setText("浏览"+item.getBrowseNumber());
        if (!TextUtils.isEmpty(item.getReleaseDate())){
            tv_time.setText(item.getReleaseDate());
        }
        // Active states use #FA8841 and inactive ones #333333. Both branches set a colour because
        // a recycled view keeps the previous row's colour.
        if (item.isAttention()){
            tv_focus_on.setText("已关注");
            tv_focus_on.setTextColor(Color.parseColor("#FA8841"));
        }else {
            tv_focus_on.setText("关注");
            tv_focus_on.setTextColor(Color.parseColor("#333333"));
        }
        if (item.isUseful()){
            tv_useful.setTextColor(Color.parseColor("#FA8841"));
        }else{
            tv_useful.setTextColor(Color.parseColor("#333333"));
        }
        tv_useful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only while the item is not yet marked useful, so taps after a
                // successful mark do nothing.
                if (!item.isUseful()){
                    InteractHttpRequest.usefulAndFocusOn(mContext,item.getId(),InteractHttpRequest.USEFUL, new InteractHttpRequest.OnInteractHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // The item is updated locally instead of reloaded, and the count
                            // string is parsed and incremented, e.g. "7" becomes "8". A count that
                            // is not a plain integer makes Integer.valueOf throw.
                            item.setUsefulType("B");
                            item.setUsefulNumber(Integer.valueOf(item.getUsefulNumber())+1+"");
                            // Writes the item back at the row's current layout position and
                            // rebinds all rows so the new colour and count appear.
                            getData().set(helper.getLayoutPosition(),item);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        tv_focus_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow mirrors the useful action: only unfollowed items send a FOCUS_ON request,
                // and on success attention is set to "B" locally before rebinding.
                if (!item.isAttention()){
                    InteractHttpRequest.usefulAndFocusOn(mContext,item.getId(),InteractHttpRequest.FOCUS_ON, new InteractHttpRequest.OnInteractHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            item.setAttention("B");
                            getData().set(helper.getLayoutPosition(),item);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }




}
