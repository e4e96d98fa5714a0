/*
 * Binds lecturer message rows. Each row shows the message title, an icon picked by the message
 * type code, and a delete button revealed by sliding the row. Tapping a row first closes any row
 * that is slid open. Otherwise it records the lecturer in static fields of LecturerDetailsActivity
 * and opens article or question details, chosen by the type. Deleting goes through
 * currentPosition: the delete button writes it, and the confirmation dialog reads it later. The
 * row is dropped from the local list only after the server call reports success.
 */
package com.evberio.clm.adapter.me.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.RvSlideLayout;
import com.evberio.clm.R;
import com.evberio.clm.activity.lecturer.LecturerDetailsActivity;
import com.evberio.clm.bean.me.message.LecturerMessageBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.MessageHttpRequest;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;

/**
 * currentPosition is written when a delete button is tapped and read again when the dialog is
 * confirmed. It must still index the same row at that point.
 */
public class LecturerMessageAdapter extends BaseQuickAdapter<LecturerMessageBean, BaseViewHolder> {

    int currentPosition;

    public LecturerMessageAdapter() {
        super(R.layout.item_lecturer_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, LecturerMessageBean item) {
        ImageView ivHeadPhoto = helper.getView(R.id.iv_head_photo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        View vLine = helper.getView(R.id.v_line);
        Button btnDelete = helper.getView(R.id.btn_delete);
        final RvSlideLayout slidlayout = helper.getView(R.id.slidlayout);

        tvTitle.setText(item.getContentTitle());

        FrameLayout flItem = helper.getView(R.id.fl_item);
        slidlayout.initView(0);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenMenu();

                // The position is read from the holder at tap time, not captured during binding,
                // so it reflects where the row sits when the button is pressed.
                currentPosition = helper.getLayoutPosition();
                showDeletedMessageDialog();
            }
        });

        flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a slide menu is open only closes that menu and clears the reference,
                // so the same tap never also navigates.
                if (mOpenMenu != null && mOpenMenu.isOpen()) {
                    mOpenMenu.closeMenu();
                    mOpenMenu = null;
                } else if (!TextUtils.isEmpty(item.getLecturerId())) {
                    // These are static fields, so they are assigned before any of the start calls
                    // below.
                    LecturerDetailsActivity.lecturerUserId = item.getLecturerId();
                    // The stored user ID is read as a long with a default of 0 and turned into
                    // text for the comparison. For a stored 1042 the string is "1042", and with
                    // nothing stored it is "0".
                    String userId = "" + SharedPreferencesUtils.get(mContext, "userId", 0L);
                    LecturerDetailsActivity.isBindLecturer = item.getLecturerId().equals(userId);

                    // Type A opens article details by thread ID with argument 2, and type B opens
                    // question details. C and D open the article by its article ID with argument 0
                    // when one is present, and fall back to question details otherwise. Any other
                    // type does nothing.
                    switch (item.getType()) {
                        case "A":
                            NavigationUtils.startLecturerArticleDetails(mContext, item.getThreadId(), 2, helper.getLayoutPosition(), "");
                            break;
                        case "B":
                            NavigationUtils.startLecturerQuestionsDetails(mContext, item.getThreadId(), 2);
                            break;
                        case "C":
                        case "D":
                            if (!TextUtils.isEmpty(item.getArticleId())) {
                                NavigationUtils.startLecturerArticleDetails(mContext, item.getArticleId(), 0, helper.getLayoutPosition(), "");
                            } else {
                                NavigationUtils.startLecturerQuestionsDetails(mContext, item.getThreadId(), 2);
                            }
                            break;
                    }
                }
            }
        });

        // Types A to D each map to one icon background; any other type leaves the background as it
        // was.
        switch (item.getType()) {
            case "A":
                ivHeadPhoto.setBackgroundResource(R.mipmap.icon_lecturer_audit_message);
                break;
            case "B":
                ivHeadPhoto.setBackgroundResource(R.mipmap.icon_lecturer_comment_message);
                break;
            case "C":
                ivHeadPhoto.setBackgroundResource(R.mipmap.icon_lecturer_like_message);
                break;
            case "D":
                ivHeadPhoto.setBackgroundResource(R.mipmap.icon_lecturer_un_like_message);
                break;
        }

        // Only the first row shows the top divider line.
        if (helper.getLayoutPosition() == 0) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示删除指定消息的警告对话框
     */
    private void showDeletedMessageDialog() {
        DialogUtil.createAlertDialog(mContext, "确定要删除此条消息？", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // The bean is fetched before the request and removed by reference in the success
                // callback. The removal therefore targets that object even if indices shift while
                // the request is pending.
                final LecturerMessageBean target = getData().get(currentPosition);
                MessageHttpRequest.deleteLecturerMessage(mContext, target.getId(), new MessageHttpRequest.OnMessageHttpListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Nothing is removed unless the server call reports success, and
                        // notifyDataSetChanged then rebinds every row, which also moves the
                        // divider to the new first row.
                        getData().remove(target);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
