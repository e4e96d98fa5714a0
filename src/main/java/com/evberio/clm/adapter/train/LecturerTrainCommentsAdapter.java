/*
 * Binds a list of survey questions: single-choice questions ("S") show a nested option list, and
 * all other types show a text box. Answers are written back into each question bean, the chosen
 * option id into its item id list and typed text into its answer, together with the question id
 * and type, so the beans hold the user's responses. Nested option adapters are cached in view tags
 * and text watchers are swapped on every bind, because row views are recycled across questions.
 */
package com.evberio.clm.adapter.train;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.train.LecturerTrainCommentsInfoAdapter;
import com.evberio.clm.bean.train.LecturerTrainCommentsBean;
import com.evberio.clm.service.weight.MyRecyclerView;

public class LecturerTrainCommentsAdapter extends BaseQuickAdapter<LecturerTrainCommentsBean, BaseViewHolder> {


    public LecturerTrainCommentsAdapter() {
        super(R.layout.item_lecturer_train_comments, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, final LecturerTrainCommentsBean item) {

        TextView tv_title = helper.getView(R.id.tv_title);
        MyRecyclerView rv_data = helper.getView(R.id.rv_data);
        EditText et_comment = helper.getView(R.id.et_comment);

        // Numbering starts at 1, so position 0 shows "Q1.".
        tv_title.setText("Q" + (helper.getLayoutPosition() + 1) + "." + item.getTitle());


        if (item.getType().equals("S")) {
            //当前为单选
            rv_data.setVisibility(View.VISIBLE);
            // The nested list sits inside a scrolling list, so its own nested scrolling is turned
            // off.
            rv_data.setNestedScrollingEnabled(false);
            et_comment.setVisibility(View.GONE);
            // The adapter is created once per row view and kept in its tag; recycled rows only get
            // a new listener and new data.
            LecturerTrainCommentsInfoAdapter adapter = (LecturerTrainCommentsInfoAdapter) rv_data.getTag();
            if (null == adapter) {
                adapter = new LecturerTrainCommentsInfoAdapter();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                rv_data.setLayoutManager(linearLayoutManager);
                rv_data.setAdapter(adapter);
                rv_data.setTag(adapter);
            }

            // Replaced on every bind so that the callback captures the current question, not one
            // from an earlier binding of this view.
            adapter.setOnSlectedPositionListener(new LecturerTrainCommentsInfoAdapter.OnSlectedPositionListener() {
                @Override
                public void onSlectedPosition(int position) {
                    item.setQuestionId(item.getId());
                    item.setQuestionType(item.getType());
                    // Cleared first so the list holds exactly one id, the latest choice; choosing
                    // option 2 stores only that option's id.
                    item.getItemIds().clear();
                    item.getItemIds().add(item.getItems().get(position).getId());
                }
            });

            adapter.setNewData(item.getItems());


        } else {
            //当前为问答
            rv_data.setVisibility(View.GONE);
            et_comment.setVisibility(View.VISIBLE);

            // "M" and "N" set the required or optional hint; any other value leaves the previous
            // hint in place.
            switch (item.getInputOpt()) {
                case "M":
                    et_comment.setHint("请输入文字（必填）");
                    break;
                case "N":
                    et_comment.setHint("请输入文字（选填）");
                    break;

            }

            //移除复用视图上残留的监听，避免改写其他题目的答案
            TextWatcher oldWatcher = (TextWatcher) et_comment.getTag(R.id.et_comment);
            // This must come before setText, since setText fires the attached watchers and would
            // write the shown text into the earlier question.
            if (oldWatcher != null) {
                et_comment.removeTextChangedListener(oldWatcher);
            }

            if (TextUtils.isEmpty(item.getAnswer())) {
                et_comment.setText("");
            } else {
                et_comment.setText(item.getAnswer());

            }

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setQuestionId(item.getId());
                    item.setQuestionType(item.getType());
                    if (TextUtils.isEmpty(s.toString())) {
                        item.setAnswer("");
                    } else {
                        item.setAnswer(s.toString());
                    }

                }
            };
            et_comment.addTextChangedListener(watcher);
            // Kept under a key id, separate from the plain tag, so the next bind can find and
            // remove it.
            et_comment.setTag(R.id.et_comment, watcher);
        }
    }
}
