/*
 * Binds the reply rows shown under a question. The like and dislike buttons only play their
 * animations. The delete button is hidden when state is 0, and delete and reply taps go to the
 * listener with this row's position as the second index. The text reads "回复 name：title", with the
 * name and title HTML-escaped.
 */
package com.evberio.clm.adapter.lecturer;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.lecturer.LecturerAnsweringQuestionsBean;
import com.evberio.clm.listener.OnAnsweringQuestionsListener;
import com.evberio.clm.service.weight.giveLike.GiveLikeView;

public class LecturerAnsweringQuestionsChildAdapter extends BaseQuickAdapter<LecturerAnsweringQuestionsBean, BaseViewHolder> {

    OnAnsweringQuestionsListener onAnsweringQuestionsListener;

    public LecturerAnsweringQuestionsChildAdapter() {
        super(R.layout.item_lecturer_answering_questions_child);

    }

    /**
     * Public and set through setState. Only 0 is acted on here, where it hides delete. Any other
     * value leaves delete as the layout or an earlier bind left it.
     */
    public int state;

    @Override
    protected void convert(final BaseViewHolder helper, final LecturerAnsweringQuestionsBean item) {
        ImageView ivHeadPhoto = (ImageView)helper.getView(R.id.iv_head_photo);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvComment =  (TextView) helper.getView(R.id.tv_comments);
        TextView tvTime =  (TextView) helper.getView(R.id.tv_time);
        TextView tvReply =  (TextView) helper.getView(R.id.tv_reply);
        TextView tvGiveLike =  (TextView) helper.getView(R.id.tv_give_like);
        TextView tvUnGiveLike =  (TextView) helper.getView(R.id.tv_un_give_like);
        TextView tvDelete = (TextView) helper.getView(R.id.tv_delete);
        final GiveLikeView giveLikeView = (GiveLikeView) helper.getView(R.id.gv_like_view);
        final GiveLikeView giveUnLikeView = (GiveLikeView) helper.getView(R.id.gv_un_like_view);
        // These only animate: no request is sent and the bean is not changed.
        giveLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveLikeView.startLike();
            }
        });
        giveUnLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveUnLikeView.startUnLike();
            }
        });
        if (state == 0) {
            tvDelete.setVisibility(View.GONE);
        }
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnsweringQuestionsListener != null) {
                    // The first index is passed as 0 and the row's layout position as the second.
                    // The receiver has to know which parent question these replies belong to.
                    onAnsweringQuestionsListener.onAnsweringQuestions("twoDelete", LecturerAnsweringQuestionsAdapter.LECTURER_ANSWERING_QUESTIONS_DETAILS,0,helper.getLayoutPosition(),null);
                }
            }
        });
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnsweringQuestionsListener != null) {
                    onAnsweringQuestionsListener.onAnsweringQuestions("twoQuestions",LecturerAnsweringQuestionsAdapter.LECTURER_ANSWERING_QUESTIONS_DETAILS,0,helper.getLayoutPosition(),null);
                }
            }
        });
        // The name and title are escaped before Html.fromHtml, so only the grey prefix tag is
        // treated as markup. A name like "a<b" shows literally, and String.valueOf turns a null
        // into the text "null".
        tvComment.setText(Html.fromHtml("<font color='#999999'>回复 </font>"
                + TextUtils.htmlEncode(String.valueOf(item.getUserName())) + "："
                + TextUtils.htmlEncode(String.valueOf(item.getTitle()))));
    }

    public void setOnAnsweringQuestionsListener(OnAnsweringQuestionsListener onAnsweringQuestionsListener) {
        this.onAnsweringQuestionsListener = onAnsweringQuestionsListener;
    }

    public void setState(int state) {
        this.state = state;
    }



}
