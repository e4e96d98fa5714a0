/*
 * Modal loading dialog with an animated image and an optional tip text below it. The animation is
 * loaded in the constructor and started in onCreate. Tip text set before creation is kept in
 * mTipsText and applied in onCreate. An empty tip hides the text view.
 */
package com.evberio.clm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

public class LoadingDialog extends Dialog {

    private TextView mTvTips;
    private CharSequence mTipsText;
    private ImageView mSpaceshipImage;// 动画图片

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        // Loaded once here, so each startAnimation call reuses the same Animation object.
        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim_dialog);
    }

    public LoadingDialog(Context context, CharSequence text) {
        this(context);
        mTipsText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent. The content is then set to the dialog_view layout, with
        // MATCH_PARENT on both axes.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        mSpaceshipImage = (ImageView) v.findViewById(R.id.img);
        mTvTips = (TextView) v.findViewById(R.id.tipTextView);
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Applies any tip given before the dialog was created, when no text view existed yet.
        setText(mTipsText);
        setCanceledOnTouchOutside(false);
        startAnimation();
    }

    /**
     * 设置显示文本
     * 
     * @param tipsText
     */
    public void setTipsText(CharSequence tipsText) {
        // Stored first, so a tip set before onCreate is not lost. The text view is only updated
        // once it exists.
        mTipsText = tipsText;
        if (mTvTips != null) {
            setText(tipsText);
        }
    }

    /**
     * 设置显示文本
     * 
     * @param resId 资源id
     */
    public void setTipsText(int resId) {
        mTipsText = getContext().getString(resId);
        setTipsText(mTipsText);
    }

    /**
     * The argument decides the visibility, but the text comes from mTipsText. Every caller sets
     * the two to the same value first.
     */
    private void setText(CharSequence tipsText) {
        if (TextUtils.isEmpty(tipsText)) {
            mTvTips.setVisibility(View.GONE);
        } else {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(mTipsText);
        }
    }

    Animation hyperspaceJumpAnimation;

    // 开始动画
    public void startAnimation() {
        // Needs mSpaceshipImage, which exists only after onCreate.
        mSpaceshipImage.startAnimation(hyperspaceJumpAnimation);
    }

    // 结束动画
    public void stopAnimation() {
        // Cancels the shared animation. It runs again only on a later startAnimation call.
        hyperspaceJumpAnimation.cancel();
    }

    /**
     * 设置显示文本并显示
     * 
     * @param text 显示文本
     */
    public void show(CharSequence text) {
        // Sets the tip before showing, so on first creation onCreate already sees the new text.
        setTipsText(text);
        show();
    }
}
