/*
 * Shows a topic item's praise and reply controls and forwards their clicks to an optional
 * TopicControlHandler. Both controls are TopicControlView instances looked up by id in
 * onFinishInflate. The count setters, the icon setter and playPraiseAnimation all use views
 * assigned there, so they must only be called after the layout has been inflated.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.AnimationUtils;

/**
 * 话题操作View
 */
public class TopicItemControlLayout extends LinearLayout implements View.OnClickListener{
    private TopicControlView mPraiseView;
    private TopicControlView mReplyView;

    /**
     * Built on the first call to playPraiseAnimation and reused for every later play.
     */
    private Animation mPraiseAnimation;

    /**
     * Length of one play of the praise scale animation, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 800;

    /**
     * May stay null, in which case taps on either control do nothing.
     */
    private TopicControlHandler topicControlHandler;

    public TopicItemControlLayout(Context context) {
        super(context);
    }

    public TopicItemControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicItemControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPraiseStatusIcon(int iconrResId) {
        mPraiseView.setLeftIcon(iconrResId);
    }

    /**
     * Zero or negative counts show an empty title, so 0 gives "" and 3 gives "3".
     */
    public void setPraiseCount(int count) {
        mPraiseView.setTitle(count > 0 ? String.valueOf(count) : "");
    }

    public void setReplyCount(int count) {
        mReplyView.setTitle(count > 0 ? String.valueOf(count) : "");
    }

    public void setTopicControlHandler(TopicControlHandler topicControlHandler) {
        this.topicControlHandler = topicControlHandler;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPraiseView = (TopicControlView) findViewById(R.id.praise_topic_view);
        mReplyView = (TopicControlView) findViewById(R.id.reply_topic_view);

        // Praise starts with the not-praised icon; callers swap it later through
        // setPraiseStatusIcon.
        mPraiseView.setLeftIcon(R.drawable.icon_praise_no);
        mReplyView.setLeftIcon(R.drawable.icon_reply);

        mPraiseView.setOnClickListener(this);
        mReplyView.setOnClickListener(this);


    }

    public void playPraiseAnimation() {
        if (mPraiseAnimation == null) {
            // Grows the icon from normal to one and a half times its size around its own centre;
            // with fill-after off, it snaps back to normal size when the 800 ms run ends.
            mPraiseAnimation = AnimationUtils.createSelfCenterScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
            mPraiseAnimation.setFillAfter(false);
            mPraiseAnimation.setDuration(ANIMATION_DURATION);
        }
        mPraiseView.getLeftIconView().startAnimation(mPraiseAnimation);
    }



    @Override
    public void onClick(View v) {
        // Dispatches on view id, and the handler receives the tapped control view itself.
        switch (v.getId()) {
            case R.id.praise_topic_view://点赞
                if (topicControlHandler != null) {
                    topicControlHandler.onPraiseTopic(v);
                }
                break;
            case R.id.reply_topic_view://回复
                if (topicControlHandler != null) {
                    topicControlHandler.onReplyTopic(v);
                }

                break;
            default:
                break;
        }
    }

    public interface TopicControlHandler {
        void onPraiseTopic(View view);
        void onReplyTopic(View view);
    }
}
