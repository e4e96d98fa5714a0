/*
 * Binds question rows with title, date, answer and view counts, plus a delete action. The row at
 * layout position 0 shows the state view and its item is flagged as new; every other row clears
 * that flag, so the flag follows whichever item is bound first. userId is loaded once from
 * SharedPreferences and passed to each item's isDelete check, which decides whether the delete
 * button appears. Deletion goes through InteractHttpRequest.
 */
package com.evberio.clm.adapter.interact;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.interact.StudentsQuestionsBean;
import com.evberio.clm.request.InteractHttpRequest;
import com.evberio.clm.service.util.SharedPreferencesUtils;

public class StudentsQuestionsAdapter extends BaseQuickAdapter<StudentsQuestionsBean, BaseViewHolder> {

    /**
     * The current user's id as text, read on the first bind and reused afterwards; with nothing
     * stored, the 0L default gives "0".
     */
    String userId;
    public StudentsQuestionsAdapter() {
        super(R.layout.item_students_questions);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentsQuestionsBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_comments_number = helper.getView(R.id.tv_comments_number);
        TextView tv_look_number = helper.getView(R.id.tv_look_number);
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        // The new flag is rewritten on every bind, so it reflects the item's position at its last
        // bind rather than when it was created.
        if (helper.getLayoutPosition() == 0){
            tv_state.setVisibility(View.VISIBLE);
            item.setNewQuestion(true);
        }else{
            item.setNewQuestion(false);
            tv_state.setVisibility(View.GONE);
        }
        tv_title.setText(item.getQuestionName());
        tv_time.setText(item.getReleaseDate());
        tv_comments_number.setText("评论"+item.getAnswerNumber());
        tv_look_number.setText("浏览"+item.getBrowseNumber());
        if (userId ==null){
            userId = "" + SharedPreferencesUtils.get(mContext, "userId", 0L);
        }
        if (item.isDelete(userId)){
            tv_delete.setVisibility(View.VISIBLE);
            // The listener is attached only when the button is shown; a GONE button cannot be
            // tapped.
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InteractHttpRequest.deleteStudentQuestion(mContext,item.getId(), new InteractHttpRequest.OnInteractHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // Removes the deleted item itself, then rebinds all rows,
                            // which moves the "new" tag to the next item at position 0.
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
