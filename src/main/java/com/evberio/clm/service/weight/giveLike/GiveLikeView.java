/*
 * Draws a like button as three centred children stacked in one FrameLayout: a dots view, a circle
 * view and an icon. The constructor reads a colour and two drawables from styled attributes, and
 * init builds the children from them. startLike plays a burst: both circle rings and the dots grow
 * while the icon pops in. startUnLike only squashes the icon and lets it rebound. Each start call
 * builds a fresh AnimatorSet into the shared field and keeps the icon disabled until that set
 * ends.
 */
package com.evberio.clm.service.weight.giveLike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evberio.clm.clmbusiness.R;

public class GiveLikeView extends FrameLayout {
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR
            = new AccelerateDecelerateInterpolator();
    /**
     * A tension of 4 drives the icon's scale past 1 before it settles, which gives the pop.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    private ImageView ivLike;
    private DotsView vDotsView;
    private CircleView vCircleView;

    /**
     * Reassigned on every startLike or startUnLike call and read by nothing else in this class.
     */
    private AnimatorSet animatorSet;

    /**
     * Paint colour for both the dots and the circle; it falls back to the theme colour when the
     * attribute is absent.
     */
    private int likeColor;
    /**
     * May be null if the attribute is missing; setImageDrawable(null) then leaves the icon blank.
     */
    private Drawable unLikeIcon;
    private Drawable likeIcon;

    public GiveLikeView(@NonNull Context context) {
        this(context, null);
    }

    public GiveLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiveLikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other constructors delegate here; only this one reads the LikeAnimationView
        // attributes and builds the children.
        // startLike, startUnLike and setLikeIcon all rely on those children.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LikeAnimationView);
        likeColor = typedArray.getColor(R.styleable.LikeAnimationView_likeColor, getResources().getColor(R.color.color_theme));
        unLikeIcon = typedArray.getDrawable(R.styleable.LikeAnimationView_unLikeIcon);
        likeIcon = typedArray.getDrawable(R.styleable.LikeAnimationView_likeIcon);
        init(context);
    }

    private void init(Context context) {

        vDotsView = new DotsView(context);
        // Sizes are raw pixels (dots 60, circle 40, icon 30), so each centred layer sits inside
        // the one behind it.
        FrameLayout.LayoutParams vdLayoutParams = new LayoutParams(60, 60);
        vdLayoutParams.gravity = Gravity.CENTER;
        vDotsView.setLayoutParams(vdLayoutParams);
        vDotsView.setPaintColor(likeColor);

        vCircleView = new CircleView(context);
        LayoutParams cvLayoutParams = new LayoutParams(40, 40);
        cvLayoutParams.gravity = Gravity.CENTER;
        vCircleView.setLayoutParams(cvLayoutParams);
        vCircleView.setPaintColor(likeColor);

        ivLike = new ImageView(context);
        FrameLayout.LayoutParams ivLayoutParams = new LayoutParams(30, 30);
        ivLayoutParams.gravity = Gravity.CENTER;
        ivLike.setLayoutParams(ivLayoutParams);
        ivLike.setImageDrawable(unLikeIcon);
        setForegroundGravity(Gravity.CENTER);

        // Add order is drawing order: dots at the back, the circle over them and the icon on top.
        addView(vDotsView);
        addView(vCircleView);
        addView(ivLike);

    }

    public void startLike() {

        // Resetting the scales and all progress values to 0 makes every run start from an empty
        // state, even after an interrupted run.
        ivLike.setImageDrawable(likeIcon);
        ivLike.setEnabled(false);
        // This cancels only ViewPropertyAnimator work on the icon, not ObjectAnimators from an
        // earlier set.
        ivLike.animate().cancel();
        ivLike.setScaleX(0);
        ivLike.setScaleY(0);
        vCircleView.setInnerCircleRadiusProgress(0);
        vCircleView.setOuterCircleRadiusProgress(0);
        vDotsView.setCurrentProgress(0);

        animatorSet = new AnimatorSet();

        ObjectAnimator outerCircleAnimator = ObjectAnimator.ofFloat(vCircleView, "outerCircleRadiusProgress", 0f, 1f);
        outerCircleAnimator.setDuration(550);
        outerCircleAnimator.setStartDelay(0);
        outerCircleAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);

        ObjectAnimator innerCircleAnimator = ObjectAnimator.ofFloat(vCircleView, "innerCircleRadiusProgress", 0f, 1f);
        innerCircleAnimator.setDuration(650);
        innerCircleAnimator.setStartDelay(0);
        innerCircleAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);

        // The scale starts at 0.2, so the icon jumps from the 0 set above to 0.2 when the set
        // begins.
        ObjectAnimator starScaleYAnimator = ObjectAnimator.ofFloat(ivLike, ImageView.SCALE_Y, 0.2f, 1f);
        starScaleYAnimator.setDuration(550);
        starScaleYAnimator.setStartDelay(0);
        starScaleYAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator starScaleXAnimator = ObjectAnimator.ofFloat(ivLike, ImageView.SCALE_X, 0.2f, 1f);
        starScaleXAnimator.setDuration(550);
        starScaleXAnimator.setStartDelay(0);
        starScaleXAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

        // The dots start 100 ms late and run 850 ms, so they end at 950 ms and decide when the set
        // finishes; the inner ring ends at 650 ms, the outer ring and icon at 550 ms.
        ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(vDotsView, "currentProgress", 0, 1f);
        dotsAnimator.setDuration(850);
        dotsAnimator.setStartDelay(100);
        dotsAnimator.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);

        animatorSet.playTogether(outerCircleAnimator, innerCircleAnimator, starScaleYAnimator, starScaleXAnimator, dotsAnimator);
        // Fires once all five animators finish and re-enables the icon that was disabled at the
        // start.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivLike.setEnabled(true);
            }
        });
        animatorSet.start();

    }

    public void startUnLike() {

        ivLike.setImageDrawable(unLikeIcon);
        ivLike.setEnabled(false);
        ivLike.animate().cancel();
        // The first keyframe below is 1, so the icon is back at full size as soon as the set
        // starts.
        ivLike.setScaleX(0);
        ivLike.setScaleY(0);

        animatorSet = new AnimatorSet();

        // Keyframes 1, 0.5, 1 over 550 ms make the icon shrink to half size and grow back. The
        // circle and dots are not touched, so they keep their last progress.
        ObjectAnimator starScaleYAnimator = ObjectAnimator.ofFloat(ivLike, ImageView.SCALE_Y, 1, 0.5f, 1f);
        starScaleYAnimator.setDuration(550);
        starScaleYAnimator.setStartDelay(0);
        starScaleYAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator starScaleXAnimator = ObjectAnimator.ofFloat(ivLike, ImageView.SCALE_X, 1, 0.5f, 1f);
        starScaleXAnimator.setDuration(550);
        starScaleXAnimator.setStartDelay(0);
        starScaleXAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

        animatorSet.playTogether(starScaleYAnimator, starScaleXAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivLike.setEnabled(true);
            }
        });
        animatorSet.start();

    }

    /**
     * Replaces only the visible icon; likeIcon and unLikeIcon stay as they are, so the next start
     * call overwrites this image.
     */
    public void setLikeIcon(int imageId) {
        ivLike.setImageResource(imageId);
    }

}
