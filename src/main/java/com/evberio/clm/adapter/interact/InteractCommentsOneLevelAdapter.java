/*
 * Drives the comment thread for one topic or question. Each row shows a first-level comment with a
 * nested list of its replies, rendered by InteractCommentsTwoLevelAdapter, and a shared input box
 * posts either a new comment or a reply. initInteract must run first: it stores the activity,
 * input box, list and ids, and resets the static reply state that every instance shares. Tapping
 * reply at either level calls addReply, which records the target and focuses the input.
 * addCommentsAndReply then posts to the server and, on success, fetches one page again to update
 * the list in place instead of reloading all of it. queryInteractCommentList loads pages for
 * refresh and load-more, and removeInteractCommentUrl deletes from whichever level's list it is
 * given.
 */
package com.evberio.clm.adapter.interact;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.interact.InteractCommentsBean;
import com.evberio.clm.bean.interact.InteractCommentsDataBean;
import com.evberio.clm.bean.interact.StudentsActionDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.SoftKeyboardCloseEdit;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一级评论
 */
public class InteractCommentsOneLevelAdapter extends BaseQuickAdapter<InteractCommentsBean, BaseViewHolder> {

    /**
     * Next page to request. It starts at 1, is replaced by the server's nextPage after each
     * successful query, and is set back to 1 by refreshInteractComments.
     */
    private int pageNumber = 1;
    /**
     * Page size reported by the server, used only to work out which page holds a reply's parent
     * comment; requests themselves always send 10.
     */
    private int pageSize = 10;
    private SoftKeyboardCloseEdit etComments;
    /**
     * 互动类型
     */
    private int interactType;
    /**
     * 话题或则问题id
     */
    private String actionId;

    private Activity activity;

    /**
     * 0为评论问题或则话题，1为回复评论
     */
    public static final int COMMENTS = 0, REPLY = 1;
    /**
     * Static, so every instance shares it. initInteract resets it to COMMENTS, and
     * resetCommentsType sets it back once the input is empty. addCommentsAndReply reads it to
     * choose between posting a new comment and posting a reply.
     */
    public static int commentType = COMMENTS;
    /**
     * Holds the layout position minus one, used directly as an index into getData().
     */
    public int commentsPosition;//一级评论索引位置
    /**
     * Static comment being replied to; its userId and userName become the reply's addressee. When
     * the user answers a second-level reply, this holds that reply rather than its parent.
     */
    public static InteractCommentsBean commentsBean;

    private String userId;//当前登入人id
    /**
     * Always set to the first-level comment's id, even when the user answers a second-level reply,
     * so every reply is filed under its top-level thread.
     */
    private String replyId;//回复的评论id
    private RecyclerView rvComments;
    /**
     * isNextPage mirrors the server's hasNext flag. isLoadMore is set by the load-more listener
     * and cleared only by refreshInteractComments, and it decides whether a query appends to the
     * list or replaces it.
     */
    boolean isNextPage;
    boolean isLoadMore;


    public InteractCommentsOneLevelAdapter() {
        super(R.layout.item_interact_comments_one_level);
    }

    /**
     * Binds one first-level comment row and wires up its reply button, its delete button and its
     * nested reply list.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final InteractCommentsBean item) {

        CircleImageView ivHeadPhoto = helper.getView(R.id.iv_head_photo);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvDelete = helper.getView(R.id.tv_delete);
        final TextView tvReply = helper.getView(R.id.tv_reply);
        MyRecyclerView rvComments = helper.getView(R.id.rv_comments);

        ImageLoaderUtlis.displayHeadImage(mContext, item.getPhotoId(), R.mipmap.icon_default_head, ivHeadPhoto);
        // Puts the author's name in bold, then appends the content through the bean's own span
        // builder.
        Spanned commentsHtml = Html.fromHtml(
                "</font></strong><strong><font color=#333333>" + item.getUserName() + ":</font></strong>");
        tvName.setText(commentsHtml);
        tvName.append(item.getSpannableString(mContext, tvName, item.getContent()));
        tvTime.setText(item.getCommentsDate());
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores this comment's id as the reply target; addReply turns the layout position
                // into a data index.
                replyId = item.getId();
                addReply(REPLY, item, helper.getLayoutPosition());
            }
        });

        // Read on the first bind and kept for the adapter's lifetime, as text; a missing stored id
        // becomes "0".
        if (userId == null) {
            userId = "" + SharedPreferencesUtils.get(mContext, "userId", 0L);
        }
        if (item.isDelete(userId)) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.createAlertDialog(mContext, "确定删除当前评论？", new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {
                            // Subtracts one from the layout position to get the data index, the
                            // same offset addReply uses, because the delete handler reads the list
                            // by data index.
                            removeInteractCommentUrl(mContext, item.getId(), InteractCommentsOneLevelAdapter.this, getData(), helper.getLayoutPosition() - 1);
                        }
                    });
                }
            });
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        // Rows are recycled, so the nested adapter and its layout manager are cached on view tags
        // and built only when a row view is first bound. The tags stay with the view, not with the
        // comment.
        InteractCommentsTwoLevelAdapter twoLevelCommentsAdapter = (InteractCommentsTwoLevelAdapter) rvComments.getTag();
        LinearLayoutManager layoutManager = (LinearLayoutManager) helper.itemView.getTag();
        if (twoLevelCommentsAdapter == null) {//为了提高性能，只要初始化一次
            twoLevelCommentsAdapter = new InteractCommentsTwoLevelAdapter();
            layoutManager = new LinearLayoutManager(mContext);
            helper.itemView.setTag(layoutManager);
            rvComments.setTag(twoLevelCommentsAdapter);
        }
        // Set again on every bind because a recycled row may now show a different comment; an old
        // listener would reply to, or delete under, the previous comment.
        twoLevelCommentsAdapter.setOnAddReplyListener(new InteractCommentsTwoLevelAdapter.OnAddReplyListener() {
            @Override
            public void onReply(InteractCommentsBean commentsBean, int commentsPosition) {
                // The reply is addressed to the tapped second-level comment but filed under this
                // row's first-level id. The position the nested adapter passes is ignored in
                // favour of this row's current position.
                replyId = item.getId();
                addReply(REPLY, commentsBean, helper.getLayoutPosition());
            }

            @Override
            public void removeInteractComment(String id, BaseQuickAdapter adapter, final List<InteractCommentsBean> items, int position) {
                // Forwards the nested adapter and its list, so a deleted reply is removed only
                // from the nested list.
                removeInteractCommentUrl(mContext, id, adapter, items, position);
            }
        });
        twoLevelCommentsAdapter.setCommentsPosition(helper.getLayoutPosition());

        rvComments.setLayoutManager(layoutManager);
        rvComments.setAdapter(twoLevelCommentsAdapter);
        // Replaces the nested list on each bind with this comment's replies.
        twoLevelCommentsAdapter.setNewData(item.getCommentReply());
        rvComments.setVisibility(View.VISIBLE);


    }

    /**
     * 初始化
     *
     * @param activity
     * @param rvComments
     * @param etComments
     * @param actionId
     * @param interactType
     */
    public void initInteract(final Activity activity, RecyclerView rvComments, SoftKeyboardCloseEdit etComments, String actionId, int interactType) {
        // Must run before any other call, because the later methods use the activity, etComments,
        // rvComments and ids stored here.
        this.activity = activity;
        this.actionId = actionId;
        this.interactType = interactType;
        // Clears static reply state left by an earlier screen, since these fields are shared by
        // all instances.
        commentType = COMMENTS;
        commentsBean = null;
        this.etComments = etComments;
        this.rvComments = rvComments;

        setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When the server reported another page, marks the load as an append and fetches
                // pageNumber; otherwise it ends the load-more footer at once.
                if (isNextPage) {
                    isLoadMore = true;
                    queryInteractCommentList(activity);
                } else {
                    loadMoreEnd();
                }
            }
        }, rvComments);


    }

    /**
     * 添加回复
     *
     * @param type
     * @param item
     * @param position
     */
    public void addReply(int type, InteractCommentsBean item, int position) {
        // For example, layout position 5 is stored as data index 4; interactReplyUrl and
        // updatesInteractCommentsAndReply rely on this index.
        commentType = type;
        commentsBean = item;
        commentsPosition = position - 1;
        etComments.setHint("回复：" + item.getUserName() + "（限制140个字符）");
        DisplayUtils.openKeybord(etComments, mContext);//打开键盘
        etComments.setFocusable(true);
        etComments.setFocusableInTouchMode(true);
        etComments.requestFocus();
    }

    /**
     * 添加评论或者回复
     */
    public void addCommentsAndReply() {
        // Blank input only shows a toast; nothing is sent and the reply target is kept.
        String content = etComments.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showCustomToast(mContext, "请输入评论内容");
        } else {
            DisplayUtils.closeKeybord(etComments, mContext);//关闭键盘
            // A reply needs commentsBean to have been set by addReply, since the addressee's id
            // and name come from it.
            if (commentType == COMMENTS) {
                addInteractCommentUrl(content);
            } else {
                interactReplyUrl(mContext, content, commentsBean.getUserId(), commentsBean.getUserName());
            }

        }
    }

    /**
     * 刷新动态列表
     */
    public void refreshInteractComments() {
        // Clearing isLoadMore makes the next successful query replace the list instead of
        // appending to it, and page 1 is requested again.
        isLoadMore = false;
        pageNumber = 1;
        queryInteractCommentList(activity);
    }

    /**
     * Returns to plain-comment mode only when the input is empty, so a half-typed reply keeps its
     * target; commentsBean is left unchanged.
     */
    public void resetCommentsType() {
        if (TextUtils.isEmpty(etComments.getText().toString())) {
            commentType = COMMENTS;
            etComments.setHint("我也来说一句（限制140个字符）");
        }
    }

    /**
     * 评论列表
     */
    public void queryInteractCommentList(Context context) {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("interactType", interactType);
        mapParameter.put("activityId", actionId);
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", 10);
        // The result arrives through the listener as an InteractCommentsDataBean; a non-zero
        // executeStatus is treated as a failed load.
        HttpAsyncTaskRequest.getInstance().onGetParam(context, null, false, RequestUrlManager.queryInteractCommentListUrl(),
                InteractCommentsDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            InteractCommentsDataBean dataBean = (InteractCommentsDataBean) result;
                            if (dataBean.getExecuteStatus() == 0) {

                                // Paging state comes from the server reply rather than being
                                // counted locally.
                                pageNumber = dataBean.getValues().getNextPage();
                                pageSize = dataBean.getValues().getPageSize();
                                isNextPage = dataBean.getValues().isHasNext();
                                // A refresh clears the list before adding; a load-more appends to
                                // it.
                                if (!isLoadMore) {
                                    getData().clear();
                                }
                                // A non-empty page completes the footer when more pages remain and
                                // ends it otherwise; an empty page also ends it, through the check
                                // below.
                                if (!DataUtils.isListEmpty(dataBean.getValues().getResult())) {
                                    getData().addAll(dataBean.getValues().getResult());
                                    if (isNextPage) {
                                        loadMoreComplete();
                                    } else {
                                        loadMoreEnd();
                                    }
                                }
                                if (DataUtils.isListEmpty(dataBean.getValues().getResult())) {
                                    loadMoreEnd();
                                }

                                // Hands the same, now updated, list back so the view redraws.
                                setNewData(getData());
                            } else {
                                // A failure marks the load-more footer as failed only when rows
                                // are already shown; an empty list is left as it is.
                                if (!DataUtils.isListEmpty(getData())) {
                                    loadMoreFail();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String err) {
                        if (!DataUtils.isListEmpty(getData())) {
                            loadMoreFail();
                        }

                    }
                });
    }


    /**
     * 评论成功刷新评论或者回复
     */

    private void updatesInteractCommentsAndReply(int pageNumber) {
        // Fetches one page to update the list after a post: page 1 for a new comment, or the page
        // that holds the comment that was replied to.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("interactType", interactType);
        mapParameter.put("activityId", actionId);
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", 10);
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, null, false, RequestUrlManager.queryInteractCommentListUrl(),
                InteractCommentsDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            InteractCommentsDataBean dataBean = (InteractCommentsDataBean) result;
                            if (dataBean.getExecuteStatus() == 0) {

                                if (!DataUtils.isListEmpty(dataBean.getValues().getResult())) {
                                    // The first item of page 1 is taken as the new comment and
                                    // inserted at the top, without reloading the rest of the list.
                                    if (commentType == COMMENTS) {
                                        //评论添加到第一位
                                        getData().add(0, dataBean.getValues().getResult().get(0));
                                    } else {
                                        //刷新对应的评论
                                        InteractCommentsBean commentsBean = getData().get(commentsPosition);
                                        // Searches the fetched page for the comment at
                                        // commentsPosition by id, and replaces that row with the
                                        // fresh copy, which includes the new reply.
                                        for (InteractCommentsBean interactCommentsBean : dataBean.getValues().getResult()) {
                                            if (commentsBean.getId().equals(interactCommentsBean.getId())) {
                                                getData().set(commentsPosition, interactCommentsBean);
                                            }
                                        }
                                    }

                                    notifyDataSetChanged();
                                    // Only a new comment scrolls the list, to layout position 1;
                                    // after a reply the scroll position stays where it is.
                                    if (commentType == COMMENTS) {
                                        rvComments.smoothScrollToPosition(1);
                                    }
                                    // Both callers clear the input on success, so this returns to
                                    // plain-comment mode unless text was typed in the meantime.
                                    resetCommentsType();
                                }
                            }
                        }
                    }

                    // Errors are ignored: the post has already succeeded, and the list just stays
                    // without the update.
                    @Override
                    public void onError(String err) {

                    }
                });
    }

    /**
     * 添加互动评论
     */
    public void addInteractCommentUrl(String content) {

        // Posts a new first-level comment for this topic or question.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("interactType", interactType);
        mapParameter.put("activityId", actionId);
        mapParameter.put("content", content);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, true, RequestUrlManager.addInteractCommentUrl(),
                StudentsActionDataBean.class, mapParameter, new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        // On success the input is cleared and page 1 is fetched so the new comment
                        // can be inserted at the top.
                        if (baseBean.getExecuteStatus() == 0) {
                            ToastUtils.showSuccessToast(mContext, "评论成功");
                            etComments.setText("");
                            updatesInteractCommentsAndReply(1);
                        } else {
                            ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtils.showCustomToast(mContext, err);
                    }
                });


    }


    /**
     * 回复
     *
     * @param mContext
     * @param content
     * @param replyuserId   被回复人ID
     * @param replyuserName 被回复人name
     */
    public void interactReplyUrl(final Context mContext, String content, String replyuserId, final String replyuserName) {

        Map<String, Object> mapParameter = new HashMap<>();
        // commentId is the first-level comment held in replyId, while replyuserId and
        // replyuserName name the person being answered.
        mapParameter.put("commentId", replyId);
        mapParameter.put("replyuserName", replyuserName);
        mapParameter.put("replyuserId", replyuserId);
        mapParameter.put("content", content);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.interactReplyUrl(),
                StudentsActionDataBean.class, mapParameter, new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        if (baseBean.getExecuteStatus() == 0) {

                            etComments.setText("");
                            ToastUtils.showSuccessToast(mContext, "回复成功");
                            //获取刷新页码
                            int page = commentsPosition + 1;
                            int pageNum;
                            if (page % pageSize == 0) {
                                pageNum = page / pageSize;
                            } else {
                                pageNum = page / pageSize + 1;
                            }
                            updatesInteractCommentsAndReply(pageNum);
                        } else {
                            ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtils.showCustomToast(mContext, err);
                    }
                });
    }


    /**
     * 删除互动评论和回复
     */
    public void removeInteractCommentUrl(Context mContext, String id, final BaseQuickAdapter adapter, final List<InteractCommentsBean> baseQuickAdapter, final int position) {

        // Shared by both levels. The adapter and list belong to whichever level was tapped, and
        // position must be a data index into that list; the comment there is removed on success.
        final InteractCommentsBean target = baseQuickAdapter.get(position);
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("commentId", id);//评论id
        mapParameter.put("interactType", interactType);
        mapParameter.put("activityId", actionId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.removeInteractCommentUrl(),
                StudentsActionDataBean.class, mapParameter, new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        if (baseBean.getExecuteStatus() == 0) {
                            // Removes the object read before the request, so the right comment is
                            // removed even if the list shifted while waiting; setNewData then
                            // redraws the given adapter with that same list.
                            baseQuickAdapter.remove(target);
                            adapter.setNewData(baseQuickAdapter);
                            ToastUtils.showSuccessToast(mContext, "评论删除成功");
                        } else {
                            ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtils.showCustomToast(mContext, err);

                    }
                });


    }


}
