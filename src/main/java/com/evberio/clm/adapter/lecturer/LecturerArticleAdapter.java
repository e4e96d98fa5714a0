/*
 * Shows a lecturer's articles as a list of three item types, each with its own layout, and binds
 * each row according to getItemType. Delete buttons open a confirmation dialog, and only after the
 * server confirms is the entry removed and the list redrawn. Tapping a row opens article details
 * for types 0 and 2, while type-1 rows go to the editor through their edit button.
 */
package com.evberio.clm.adapter.lecturer;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.lecturer.LecturerDetailsActivity;
import com.evberio.clm.bean.lecturer.LecturerArticleBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.LecturerHttpRequest;
import com.evberio.clm.service.weight.giveLike.GiveLikeView;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;

public class LecturerArticleAdapter extends BaseMultiItemQuickAdapter<LecturerArticleBean, BaseViewHolder> {


    public LecturerArticleAdapter(ArrayList<LecturerArticleBean> data) {
        super(data);
        // getItemType on each bean selects one of these three layouts.
        addItemType(0, R.layout.item_lecturer_article);
        addItemType(1, R.layout.item_lecturer_draft);
        addItemType(2, R.layout.item_lecturer_audit);
    }



    @Override
    protected void convert(final BaseViewHolder helper, final LecturerArticleBean item) {
        // The title and time are set for every type, so all three layouts need tv_title and
        // tv_time. The other views are used only in the cases that need them.
        TextView tvTitle = (TextView)helper.getView(R.id.tv_title);
        TextView tvTime = (TextView)helper.getView(R.id.tv_time);
        GiveLikeView gvLikeView = (GiveLikeView) helper.getView(R.id.gv_like_view);
        GiveLikeView gvUnLikeView = (GiveLikeView) helper.getView(R.id.gv_un_like_view);
        TextView tvGiveLike = (TextView) helper.getView(R.id.tv_give_like);
        TextView tvUnGiveLike = (TextView) helper.getView(R.id.tv_un_give_like);
        TextView tvEdit = (TextView) helper.getView(R.id.tv_edit);
        TextView tvDelete = (TextView) helper.getView(R.id.tv_delete);
        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);

        tvTitle.setText(item.getTitle());
        tvTime.setText(item.getCreateDate());

        switch (item.getItemType()) {
            case 0:
                // Delete is shown and wired only when the details activity's isBindLecturer flag
                // is true. Otherwise it stays as the layout defines it.
                if (LecturerDetailsActivity.isBindLecturer) {
                    tvDelete.setVisibility(View.VISIBLE);
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeletedDialog(helper.getLayoutPosition());

                        }
                    });
                }
                // Type-0 rows always show both vote icons as selected, whatever the item's click
                // value is.
                gvLikeView.setLikeIcon(R.drawable.icon_give_like_selected);
                gvUnLikeView.setLikeIcon(R.drawable.icon_un_give_like_selected);
                // The counts are set as given, with no null-to-"0" fallback.
                tvGiveLike.setText(item.getUpCount());
                tvUnGiveLike.setText(item.getDownCount());
                break;
            case 1:
                // Draft rows: edit opens the editor with the article id, and delete uses the same
                // confirmation flow.
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.startLecturerArticleEdit(mContext, item.getId());
                    }
                });
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeletedDialog(helper.getLayoutPosition());

                    }
                });
                break;
            case 2:
                tvStatus.setText(item.getAuditPassStatus());
                break;
            default:
                break;
        }


        // Tapping a type-0 or type-2 row opens details with the id, type, current position and
        // click value. Type 1 falls through to default and does nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getItemType()) {
                    case 0:
                    case 2:
                        NavigationUtils.startLecturerArticleDetails(mContext,item.getId(),item.getItemType(),helper.getLayoutPosition(),item.getClick());
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * The entry at the position is captured when the dialog opens and that entry is removed after
     * the server confirms. notifyDataSetChanged then rebinds every row, so later listeners capture
     * fresh positions.
     */
    private void showDeletedDialog(final int position) {
        final LecturerArticleBean target = getData().get(position);
        DialogUtil.createAlertDialog(mContext
                , "确定要删除此篇文章？", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        LecturerHttpRequest.deleteLecturerArticle(mContext, target.getId(), new LecturerHttpRequest.OnLecturerHttpListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // The captured object is removed rather than the index, so a list
                                // that shifted while the dialog was open still loses the right
                                // entry.
                                getData().remove(target);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
    }


}
