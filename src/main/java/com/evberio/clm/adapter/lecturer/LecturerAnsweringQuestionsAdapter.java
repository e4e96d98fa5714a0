/*
 * Binds question and comment rows for four screens, picked by loadType, which convert reads on
 * every bind, so setLoadType belongs before the data is shown. convert fills the row from the bean
 * and then sets the delete, reply and vote controls for the current screen. Later rules can
 * override earlier ones: a later visibility call wins. Reply and delete taps go to
 * OnAnsweringQuestionsListener with the row position. In list and article modes a row tap records
 * POSITION and opens details, and vote taps go through giveLike, which sends the request and then
 * updates the bean.
 */
package com.evberio.clm.adapter.lecturer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.lecturer.LecturerDetailsActivity;
import com.evberio.clm.bean.lecturer.LecturerAnsweringQuestionsBean;
import com.evberio.clm.listener.OnAnsweringQuestionsListener;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.LecturerHttpRequest;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.giveLike.GiveLikeView;

/**
 * 名称：答疑提问list列表适配器
 **/

public class LecturerAnsweringQuestionsAdapter extends BaseQuickAdapter<LecturerAnsweringQuestionsBean, BaseViewHolder> {

    //问答列表
    public static final int LECTURER_ANSWERING_QUESTIONS_LIST = 0;

    //来自文章列表
    public static final int LECTURER_ARTICLE = 1;

    //来自问答详情
    public static final int LECTURER_ANSWERING_QUESTIONS_DETAILS = 2;

    //来自文章详情
    public static final int LECTURER_ARTICLE_DETAILS = 3;

    /**
     * -1 matches none of the four modes. Until setLoadType runs, rows take the else branch at 140:
     * no like bar, reply shown only by isAsk, and the name has no role suffix.
     */
    public int loadType = -1;
    /**
     * Static, so every instance of this adapter shares one value. A row tap in list or article
     * mode sets POSITION to the tapped layout position and REMOVE to false.
     */
    public static int POSITION = -1;

    public static boolean REMOVE = false;

    OnAnsweringQuestionsListener onAnsweringQuestionsListener;
    public LecturerAnsweringQuestionsAdapter() {
        super(R.layout.item_lecturer_answering_questions);

    }

    public void setOnAnsweringQuestionsListener(OnAnsweringQuestionsListener onAnsweringQuestionsListener) {
        this.onAnsweringQuestionsListener = onAnsweringQuestionsListener;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    String userId;

    @Override
    protected void convert(final BaseViewHolder helper, final LecturerAnsweringQuestionsBean item) {
        MyRecyclerView view = (MyRecyclerView) helper.getView(R.id.rv_data);
        ImageView ivHheadPhoto = (ImageView)helper.getView(R.id.iv_head_photo);
        TextView tvName = (TextView)helper.getView(R.id.tv_name);
        TextView tvComments = (TextView)helper.getView(R.id.tv_comments);
        TextView tvTime = (TextView)helper.getView(R.id.tv_time);
        TextView tvDelete = (TextView)helper.getView(R.id.tv_delete);
        TextView tvReply = (TextView)helper.getView(R.id.tv_reply);
        LinearLayout llGvLike = (LinearLayout)helper.getView(R.id.ll_gv_like);
        GiveLikeView giveLikeView = (GiveLikeView)helper.getView(R.id.gv_like_view);
        GiveLikeView giveUnLikeView = (GiveLikeView)helper.getView(R.id.gv_un_like_view);
        TextView tvGiveLike = (TextView)helper.getView(R.id.tv_give_like);
        TextView tvUnGiveLike = (TextView)helper.getView(R.id.tv_un_give_like);
        LinearLayout llItem = helper.getView(R.id.ll_item);

        // These listeners only play the animation. In list and article modes they are replaced at
        // 124 and 132, because a view keeps only its latest click listener.
        giveLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiveLikeView view = (GiveLikeView) v;
                view.startLike();
            }
        });
        giveUnLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiveLikeView view = (GiveLikeView) v;
                view.startUnLike();
            }
        });

        ImageLoaderUtlis.displayHeadImage(mContext, item.getCreatorUrl(), R.mipmap.icon_default_head, ivHheadPhoto);
        tvComments.setText(item.getTitle());
        // Only the two detail modes add the role to the name. For example, a user name "abc"
        // becomes "abc  讲师" for a teacher and "abc  学员" otherwise.
        if (loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ANSWERING_QUESTIONS_DETAILS || loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ARTICLE_DETAILS) {
            tvName.setText(item.isTeacher()?item.getUserName()+"  讲师":item.getUserName()+"  学员");
        } else {
            tvName.setText(item.getUserName());
        }
        tvTime.setText(item.getCreateDate());
        // Vote counts are strings, and a null count shows as "0".
        tvGiveLike.setText(item.getUpCount()==null?"0":item.getUpCount());
        tvUnGiveLike.setText(item.getDownCount()==null?"0":item.getDownCount());


        if (item.isEdit()) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        // A click value of "U" selects the like icon and "D" selects the dislike icon. Any other
        // value, including null, resets both to unselected.
        if (loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ANSWERING_QUESTIONS_LIST ||
                loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ARTICLE) {
            if ("U".equals(item.getClick())) {
                giveLikeView.setLikeIcon(R.drawable.icon_give_like_selected);
            } else if("D".equals(item.getClick())) {
                giveUnLikeView.setLikeIcon(R.drawable.icon_un_give_like_selected);
            }  else {
                giveLikeView.setLikeIcon(R.drawable.icon_give_like_unselected);
                giveUnLikeView.setLikeIcon(R.drawable.icon_un_give_like_unselected);
            }
            llGvLike.setVisibility(View.VISIBLE);
            //点赞
            giveLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiveLikeView view = (GiveLikeView) v;
                    // The position is read when the tap happens, not at bind time, so it stays
                    // right after rows shift.
                    giveLike("U",view, helper.getLayoutPosition());
                }
            });

            giveUnLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiveLikeView view = (GiveLikeView) v;
                    giveLike("D",view, helper.getLayoutPosition());
                }
            });
        } else {
            // Outside list and article modes, the reply button starts from isAsk and the vote bar
            // is hidden. The rules at 149 to 165 may show the reply button again.
            if (item.isAsk()) {
                tvReply.setVisibility(View.VISIBLE);
            } else {
                tvReply.setVisibility(View.GONE);
            }
            llGvLike.setVisibility(View.GONE);
        }

        // Rewritten on every bind from the stored "userId" preference, with default 0L. For
        // example, nothing stored gives "0".
        userId = SharedPreferencesUtils.get(mContext,"userId", 0L) + "";
        if (loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ANSWERING_QUESTIONS_DETAILS ) {
            // isBindLecturer is a static flag on the details activity. In question-detail mode it
            // shows reply for every row. Otherwise reply shows only when the item's creatorId
            // equals the item's own userId, which is a comparison of two bean fields.
            if (LecturerDetailsActivity.isBindLecturer) {
                tvReply.setVisibility(View.VISIBLE);
            } else {
                if (item.getCreatorId().equals(item.getUserId())) {
                    tvReply.setVisibility(View.VISIBLE);
                }
            }
        }
        if (loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ARTICLE_DETAILS ||
                loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ARTICLE) {
            if (LecturerDetailsActivity.isBindLecturer) {
                tvDelete.setVisibility(View.VISIBLE);
            }
        }
        // In article-detail mode reply is always visible, whatever the earlier steps chose.
        if (loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ARTICLE_DETAILS) {
            tvReply.setVisibility(View.VISIBLE);
        }


        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnsweringQuestionsListener != null) {
                    // The mention is built the same way as the name at 97, with "@" in front, e.g.
                    // "@abc  学员". The mode argument is always
                    // LECTURER_ANSWERING_QUESTIONS_DETAILS, the row position is the first index
                    // and the second index is 0.
                    String s = item.isTeacher()?item.getUserName()+"  讲师":item.getUserName()+"  学员";
                    onAnsweringQuestionsListener.onAnsweringQuestions("oneQuestions",LECTURER_ANSWERING_QUESTIONS_DETAILS,helper.getLayoutPosition(),0,"@"+s);

                }

            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnsweringQuestionsListener != null) {
                    onAnsweringQuestionsListener.onAnsweringQuestions("oneDelete",LECTURER_ANSWERING_QUESTIONS_DETAILS,helper.getLayoutPosition(),0,null);
                }
            }
        });

        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only list and article modes react to a row tap. The detail modes ignore it.
                if (loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ANSWERING_QUESTIONS_LIST
                        || loadType == LecturerAnsweringQuestionsAdapter.LECTURER_ARTICLE) {
                    REMOVE = false;
                    POSITION = helper.getLayoutPosition();
                    //跳转详情
                    NavigationUtils.startLecturerQuestionsDetails(mContext, item.getId(), loadType);
                }

            }
        });
    }

    /**
     * One vote per item: any non-empty click blocks the request. On success the matching count
     * goes up by one, e.g. "3" becomes "4", so it must be a numeric string here (a null count
     * counts as "0", as the display shows it).
     */
    public void giveLike(final String status, final GiveLikeView giveLikeView, final int position) {
        // The layout position is used directly as the index into getData().
        final LecturerAnsweringQuestionsBean questionsBean = getData().get(position);
        if (!TextUtils.isEmpty(questionsBean.getClick())) {
            ToastUtils.showCustomToast(mContext, "亲,您已经赞过啦(*￣︶￣)");
        } else {
            LecturerHttpRequest.giveLikeArticle(mContext, questionsBean.getId(), null, status, new LecturerHttpRequest.OnLecturerHttpListener() {
                @Override
                public void onSuccess(Object data) {
                    if (status.equals("U")) {
                        giveLikeView.startLike();
                        questionsBean.setUpCount((Integer.valueOf(questionsBean.getUpCount()==null?"0":questionsBean.getUpCount())+1)+"");
                    } else {
                        giveLikeView.startLike();
                        questionsBean.setDownCount((Integer.valueOf(questionsBean.getDownCount()==null?"0":questionsBean.getDownCount())+1)+"");
                    }
                    // After a successful vote, click holds the status. The next tap on either
                    // button then reaches the toast at 213 instead of sending a request. The count
                    // TextViews pick up the new value when convert runs for this row again.
                    questionsBean.setClick(status);
                }
            });
        }
    }


}
