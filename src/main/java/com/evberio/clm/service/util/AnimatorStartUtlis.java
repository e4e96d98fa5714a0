/*
 * Static view-animation helpers for a list screen. A return-to-top button slides off the bottom
 * and back in, a refresh icon spins until stopped, and a bottom button plays a loaded animation. A
 * scroll listener keeps a floating header's text and vertical offset in step with the
 * RecyclerView's items. The listener relies on each item view carrying its header title as content
 * description and one of the sticky constants below as an Integer tag.
 */
package com.evberio.clm.service.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.clmbusiness.R;

public class AnimatorStartUtlis {
    /**
     * Values expected as item view tags; onScrolled only shifts the header for HAS_STICKY_VIEW and
     * resets it to zero for any other tag.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * 隐藏返回顶部  动画
     *
     * @param ivReturnTop
     */
    public static void hideTopAnim(final View ivReturnTop) {
        // The cast needs the button's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivReturnTop.getLayoutParams();
        // Moving down by height plus bottom margin takes the button fully past the bottom edge
        // while it fades. Visibility is left unchanged, so the view stays laid out.
        ivReturnTop.animate().alpha(0).translationY(ivReturnTop.getHeight() + layoutParams.bottomMargin).setDuration(300)
                .setInterpolator(new AccelerateInterpolator(3));


    }

    /**
     * 显示返回顶部  动画
     */
    public static void showTopAnim(final View ivReturnTop) {
        // Only the first show needs this; hideTopAnim never sets GONE, so later shows just reverse
        // alpha and translation.
        if (ivReturnTop.getVisibility() == View.GONE) {
            ivReturnTop.setVisibility(View.VISIBLE);
        }
        ivReturnTop.animate().alpha(1).translationY(0).setDuration(300)
                .setInterpolator(new DecelerateInterpolator(3));

    }

    /**
     * 旋转刷新
     * @param ivRefresh
     */
    public static ObjectAnimator rotationRefreshAnimator(ObjectAnimator rotationAnimator,View ivRefresh) {
        // Pass back the animator this method returned, so the same one is restarted instead of a
        // new one being built each time.
        try {
            if (rotationAnimator == null) {
                // With a single value, the animation runs from the view's current rotation to 360,
                // repeating forever once per second until the caller cancels it.
                rotationAnimator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 360f);
                rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotationAnimator.setDuration(1000);
            }
            rotationAnimator.start();
        }catch (Exception e){

        }
        // Errors are swallowed, so if creation failed this returns whatever was passed in,
        // possibly null.
        return rotationAnimator;
    }

    /**
     * 底部按钮 点击动画
     */
    public static void bottomButtonClickAnimate(Activity mContext,View animateView){
        // Any failure to load or start the animation is ignored, so a click never crashes here.
        try{
            Animation bottomButtonClickAnimate = AnimationUtils.loadAnimation(mContext, R.anim.anim_dialog_enter);
            animateView.startAnimation(bottomButtonClickAnimate);
        }catch (Exception e){

        }
    }

    /***
     *中间组件向上吸顶时动画
     **/
    public static void animationSuctionTop(RecyclerView recyclerView, final TextView tvStickyHeaderView) {
        // Each call adds another listener; calling twice on the same list makes both update the
        // header.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取可视范围第一个item的View
                //接下来的逻辑判断传入的坐标指向View有不有header
                View stickview = recyclerView.findChildViewUnder(0, 0);

                if (null != stickview && null != stickview.getContentDescription()) {
                    if (!TextUtils.equals(tvStickyHeaderView.getText(), stickview.getContentDescription())) {
                        tvStickyHeaderView.setText(stickview.getContentDescription());
                    }
                }
                // Probes one pixel below the header's bottom to find the item that would push it
                // next.
                View transInfoView = recyclerView.findChildViewUnder(0, tvStickyHeaderView.getHeight() + 1);
                if (null != transInfoView && null != transInfoView.getTag()) {
                    //这个tag是用来判断下一个位置是什么类型的view
                    int transViewStatus = (int) transInfoView.getTag();
                    int top = transInfoView.getTop();
                    //下一个view也是要显示header的，随其位置平移header
                    if (transViewStatus == HAS_STICKY_VIEW) {
                        if (top > 0) {
                            int headerViewHeight = tvStickyHeaderView.getMeasuredHeight();
                            // While the next header item overlaps the floating header, this pushes
                            // it up by the overlap: with a 40px header and the item's top at 25,
                            // translationY is -15.
                            int dealtY = top - headerViewHeight;
                            tvStickyHeaderView.setTranslationY(dealtY);
                        } else {
                            // 重置Header的位置为0
                            tvStickyHeaderView.setTranslationY(0);
                        }

                    } else {
                        // 其他类型的view，Header保持原位显示
                        tvStickyHeaderView.setTranslationY(0);
                    }
                }
            }
        });
    }


}
