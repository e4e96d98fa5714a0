/*
 * Shows replies to a topic and handles upvoting them. onBindView fills a DiscussHolder and records
 * the bound reply on it. A tap on the praise view finds that reply through the view tag and calls
 * upVote. upVote updates the icon and count at once, then sends upvoteReply through the
 * learning-group biz. On success it plays the praise animation and calls mUpVoteCallback; on
 * failure it shows the message and undoes the local change. setTopicLock blocks voting and shows a
 * toast instead.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.callback.Callback;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.TopicDiscussBean;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.MenuItemView;

import java.util.List;

public class TopicDiscussAdapter extends CommonAdapter<TopicDiscussBean> {
    private ILearningGroupBiz mLearningGroupBiz = LearningGroupBizImpl.getInstance();
    /**
     * Loaded the first time it is needed, then shared by every row.
     */
    private Animation mUpVoteAnimation;
    private boolean mIsLock;
    private Callback mUpVoteCallback;
    private ParamCallback<TopicDiscussBean> mRemoveCallback;

    public TopicDiscussAdapter(Context context, List<TopicDiscussBean> list) {
        super(context, list);
    }

    public void setTopicLock(boolean isLock) {
        mIsLock = isLock;
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        DiscussHolder holder = new DiscussHolder(inflater(R.layout.topic_discuss_list_item, null));
        return holder;

    }

    @Override
    protected void onBindView(int position, ViewHolder view, TopicDiscussBean item) {
        TopicDiscussBean topicDiscussBean = item;
        DiscussHolder holder = (DiscussHolder) view;
        // Must run on every bind so that a recycled row's click acts on its current reply, not the
        // one it showed before.
        holder.setTopicDiscuss(topicDiscussBean);
        String discuForumContent = topicDiscussBean.creatorName;

        holder.discussUserName.setText(discuForumContent);
        holder.discussTime.setText(topicDiscussBean.createDate);
        LearningGroupHelper.setTopicUserPhoto(getContext(), holder.discussUserIcon,
                topicDiscussBean.creatorId, topicDiscussBean.creatorUserPhotoPath);

        // A reply to another reply needs both a non-empty source name and a non-zero source post
        // id. The text is then built as spanned text from a literal prefix, the @-prefixed name
        // shown in color #00a0e8, and the content after a colon.
        if (!TextUtils.isEmpty(topicDiscussBean.fromUserName)
                && topicDiscussBean.fromPostId != 0) {
            CharSequence content = SpannedUtils.convertHtmlSpanned("回复 ", ":" + topicDiscussBean.content, "@" + topicDiscussBean.fromUserName, "#00a0e8");
            holder.discussContent.setText(content);
        } else {
            holder.discussContent.setText(topicDiscussBean.content);
        }
        holder.discussPraise.setIconLeft(topicDiscussBean.isUpvote ? R.drawable.icon_praise_discuss_yes
                : R.drawable.icon_praise_discuss_no);
        // The heart marker appears only when isMaxPraise() is true for this reply.
        holder.discussHeart.setVisibility(topicDiscussBean.isMaxPraise() ? View.VISIBLE : View.GONE);
        holder.discussPraise.setText(String.valueOf(topicDiscussBean.praiseNumber));
    }

    private void upVote(final DiscussHolder discussHolder, final TopicDiscussBean topicDiscuss, final String upVoteStatus) {
        final MenuItemView discussPraiseView = discussHolder.discussPraise;

        // The update is applied before the server answers: a count of 4 shows 5 at once.
        if ("U".equals(upVoteStatus)) {
            discussPraiseView.setIconLeft(R.drawable.icon_praise_discuss_yes);

            topicDiscuss.praiseNumber += 1;
            discussPraiseView.setTitle(String.valueOf(topicDiscuss.praiseNumber));
        }

        // Flipping the flag now makes the click handler ignore further taps while the request is
        // in flight, because it only votes when isUpvote is false.
        topicDiscuss.isUpvote = !topicDiscuss.isUpvote;

        mLearningGroupBiz.upvoteReply(topicDiscuss.postId, upVoteStatus, new ResponseCallback<Void>() {
            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onSuccess(Response<Void> response) {

                // The animation plays only after the server confirms the vote.
                startUpVoteAnimation(discussHolder);
                if (mUpVoteCallback != null) {
                    mUpVoteCallback.onCallback();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showCustomToast(getContext(), msg);

                // Roll back the optimistic upvote
                if ("U".equals(upVoteStatus)) {
                    discussPraiseView.setIconLeft(R.drawable.icon_praise_discuss_no);
                    // 5 goes back to 4. Only the displayed text is clamped at 0; the field itself
                    // is not.
                    topicDiscuss.praiseNumber = topicDiscuss.praiseNumber - 1;
                    discussPraiseView.setTitle(String.valueOf(topicDiscuss.praiseNumber <= 0 ? 0 : topicDiscuss.praiseNumber));
                }

                // Restores the not-upvoted state, so the user can tap again.
                topicDiscuss.isUpvote = !topicDiscuss.isUpvote;
            }
        });
    }

    private class DiscussHolder extends ViewHolder {

        /**
         * Field initializers run right after super(view) returns, so these lookups depend on
         * ViewHolder already holding the view by then.
         */
        private ImageView discussUserIcon = (ImageView) findViewById(R.id.topic_discuss_icon);

        private TextView discussUserName = (TextView) findViewById(R.id.discuss_user_name);

        private TextView discussContent = (TextView) findViewById(R.id.topic_discuss_content);

        private TextView discussTime = (TextView) findViewById(R.id.topic_discuss_time);

        private MenuItemView discussPraise = (MenuItemView) findViewById(R.id.praise_discuss_view);

        private ImageView discussHeart = (ImageView) findViewById(R.id.discuss_heart);

        private TextView discussPraiseAnimView;

        private TopicDiscussBean topicDiscuss;

        public DiscussHolder(View view) {
            super(view);

            discussPraise.setIconLeft(getDrawable(R.drawable.icon_praise_discuss_no));

            discussPraiseAnimView = (TextView) findViewById(R.id.praise_discuss_anim);
            // The holder itself is the tag, so the single listener can reach the reply bound most
            // recently.
            discussPraise.setTag(this);
            discussPraise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mIsLock) {
                        DiscussHolder discussHolder = (DiscussHolder) v.getTag();
                        TopicDiscussBean topicDiscuss = discussHolder.topicDiscuss;

                        // There is no path to remove a vote: taps on an already upvoted reply do
                        // nothing.
                        if (!topicDiscuss.isUpvote) {
                            upVote(discussHolder, topicDiscuss, "U");
                        }
                    } else {
                        ToastUtil.showCustomToast(getContext(), R.string.topics_is_locked);
                    }
                }
            });
        }

        public void setTopicDiscuss(TopicDiscussBean topicDiscuss) {
            this.topicDiscuss = topicDiscuss;
        }
    }

    private void startUpVoteAnimation(DiscussHolder discussHolder) {
        if (mUpVoteAnimation == null) {
            mUpVoteAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.discuss_praise_anim);
        }

        // The shared animation is reset before each run. Its listener is replaced each time, so it
        // always hides the animation view of the holder that started it last.
        mUpVoteAnimation.reset();
        mUpVoteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                discussHolder.discussPraiseAnimView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        discussHolder.discussPraiseAnimView.startAnimation(mUpVoteAnimation);
    }

    public void setOnRemoveCallback(ParamCallback<TopicDiscussBean> callback) {
        mRemoveCallback = callback;
    }

    /**
     * Called only after a vote succeeds on the server.
     */
    public void setOnUpVoteListener(Callback callback) {
        mUpVoteCallback = callback;
    }
}
