/*
 * Shows the replies under one first-level comment as rows of the form "author 回复 addressee:
 * content". It makes no network calls itself. Reply and delete taps go through OnAddReplyListener,
 * which the first-level adapter sets on every bind, together with the parent row's position.
 */
package com.evberio.clm.adapter.interact;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.interact.InteractCommentsBean;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.List;

/**
 * 二级评论
 */
public class InteractCommentsTwoLevelAdapter extends BaseQuickAdapter<InteractCommentsBean, BaseViewHolder> {

    /**
     * Layout position of the parent first-level row, set through setCommentsPosition and handed to
     * onReply.
     */
    public int commentsPosition;
    private String userId;

    public InteractCommentsTwoLevelAdapter() {
        super(R.layout.item_interact_comments_two_level);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final InteractCommentsBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvDelete = helper.getView(R.id.tv_delete);
        TextView tvReply = helper.getView(R.id.tv_reply);

        // Shows the author in bold, a blue 回复 label and the addressee in bold, then the content.
        Spanned commentsHtml = Html.fromHtml(
                "<strong><font color=#333333>" + item.getUserName() + "</font></strong>" +
                        " <strong><font color=#0E95FF>回复</font></strong>" +
                        "<strong><font color=#333333>" + item.getReplyuserName() + ":</font></strong>");
        tvName.setText(commentsHtml);
        tvName.append(item.getSpannableString(mContext, tvName, item.getContent()));
        tvTime.setText(item.getReplyDate());
        // Read once, on the first bind (mContext is set only then). It becomes "0" when no user id
        // is stored.
        if (userId == null) {
            userId = "" + SharedPreferencesUtils.get(mContext, "userId", 0L);
        }
        // The delete button is shown only for comments that isDelete accepts for the current user.
        // Other rows hide it, so a recycled row does not keep a button from its previous comment.
        if (item.isDelete(userId)) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.createAlertDialog(mContext, "确定删除当前评论？", new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {
                            if (onAddReplyListener != null) {
                                // Passes this adapter, its list and the reply's layout position so
                                // that the handler can remove the reply from this nested list.
                                onAddReplyListener.removeInteractComment(item.getId(), InteractCommentsTwoLevelAdapter.this, getData(), helper.getLayoutPosition());
                            }
                        }
                    });
                }
            });
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddReplyListener != null) {
                    // Sends the tapped reply itself; the parent adapter decides which first-level
                    // comment the reply is filed under.
                    onAddReplyListener.onReply(item, commentsPosition);
                }
            }
        });
    }


    public void setCommentsPosition(int positon) {
        this.commentsPosition = positon;
    }


    /**
     * Implemented by the first-level adapter; when no listener is set, reply and delete taps do
     * nothing.
     */
    public interface OnAddReplyListener {
        void onReply(InteractCommentsBean item, int commentsPosition);

        void removeInteractComment(String id, BaseQuickAdapter adapter, final List<InteractCommentsBean> baseQuickAdapter, final int position);
    }

    public OnAddReplyListener onAddReplyListener;

    public void setOnAddReplyListener(OnAddReplyListener onAddReplyListener) {
        this.onAddReplyListener = onAddReplyListener;
    }


}
