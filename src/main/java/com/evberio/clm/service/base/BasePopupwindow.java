/*
 * Base for popups that inflate a subclass layout, fill the screen unless resized, and animate a
 * subclass-chosen view in and out. The constructor builds the inner MyPopupWindow, which inflates
 * getLayoutId() into layoutViews, then sizes the window and hands layoutViews to initView. Every
 * show method dims the host activity to alpha 0.7, and showPopupWindow also plays the show
 * animation; hidePopupWindow plays the hide animation and dismisses only when it ends. Any
 * dismissal restores alpha 1 and calls onDismis. mContext must be an Activity, since the show
 * paths and the dismiss listener cast it.
 */
package com.evberio.clm.service.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.util.DisplayUtils;

/**
 * pupuwindow封装
 */
public abstract class BasePopupwindow {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    protected MyPopupWindow mPopupwindow;
    protected View layoutViews, views;
    protected Context mContext;
    protected OnItemClickListener onItemClickListener;
    private boolean isHidePopupwindow = false;
    private boolean isViewClickClose = true;

    /**
     * Non-static inner class: its constructor calls the outer getLayoutId and sets the outer
     * layoutViews, so layoutViews exists only after mPopupwindow has been built.
     */
    class MyPopupWindow extends PopupWindow {

        public MyPopupWindow(final Context mContext) {
            layoutViews = View.inflate(mContext, getLayoutId(), null);
            setContentView(layoutViews);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);
            // Building the window leaves the host as it is. Each show method dims it to 0.7 and
            // the dismiss listener restores it to 1.
            update();
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.7 dim applied by each show method before the subclass hook
                    // runs.
                    backgroundAlpha((Activity) mContext, 1f);
                    onDismis();
                }
            });
            layoutViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the root that no child consumes hides the keyboard and closes the
                    // popup with the hide animation, unless setViewClickClose(false) turned this
                    // off.
                    if (isViewClickClose) {
                        DisplayUtils.closeKeybord(view, mContext);
                        hidePopupWindow();
                    }
                }
            });
        }
    }

    public BasePopupwindow(Context mContext, View views) {
        this.mContext = mContext;
        this.views = views;
        mPopupwindow = new MyPopupWindow(mContext);

        setPopupwindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // getLayoutId and initView run inside this constructor, before any subclass constructor
        // body, so they must not depend on fields the subclass assigns there.
        initView(layoutViews);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 内容区域的大小控制
     *
     * @param width
     * @param height
     */
    public void setPopupwindowSize(int width, int height) {
        mPopupwindow.setWidth(width);
        mPopupwindow.setHeight(height);
        // Replaces the transparent ColorDrawable set in MyPopupWindow. Having a background,
        // together with being focusable and outside-touchable, lets a touch outside the window or
        // the back key dismiss it.
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindow.setFocusable(true);
        mPopupwindow.setOutsideTouchable(true);
    }

    public void onDismis() {

    }

    public void valuation(Object object) {

    }

    public void setViewClickClose(boolean viewClickClose) {
        isViewClickClose = viewClickClose;
    }

    private void startAnimation(int anim) {
        // The test is isClickable, so a view that is already clickable keeps its own listener
        // untouched.
        if (!animationView().isClickable()) {
            // 拦截点击，避免点到内容区域时关闭弹窗
            animationView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, anim);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hidePopupWindow sets the flag and showPopupWindow clears it, so only the end of
                // a hide animation dismisses the window; the end of a show animation does nothing.
                if (isHidePopupwindow) {
                    onAnimationEnds(animation);
                    // hidePopupWindow disabled the root so that taps during the hide animation do
                    // not start it again; the root is enabled again before dismissing.
                    layoutViews.setEnabled(true);
                    if (mPopupwindow != null) {
                        mPopupwindow.dismiss();
                    }
                }

            }
        });
        animationView().startAnimation(animation);
    }

    /**
     * 做动画必须区分控件
     *
     * @return 返回被控制的View
     */
    public abstract View animationView();

    public void showPopupWindow() {
        backgroundAlpha((Activity) mContext, 0.7f);
        isHidePopupwindow = false;
        startAnimation(R.anim.anim_popup_show);
        if (mPopupwindow != null) {
            mPopupwindow.showAtLocation(this.views, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void hidePopupWindow() {
        if (mPopupwindow != null && mPopupwindow.isShowing()) {
            layoutViews.setEnabled(false);
            isHidePopupwindow = true;
            startAnimation(R.anim.anim_popup_hide);
        }
    }

    public void onAnimationEnds(Animation animation) {

    }

    public boolean isShow() {
        return mPopupwindow.isShowing();
    }

    public void show() {
        backgroundAlpha((Activity) mContext, 0.7f);
        mPopupwindow.showAtLocation(this.views, Gravity.CENTER, 0, 0);
    }

    /**
     * Skips the hide animation but still runs the dismiss listener, so alpha returns to 1 and
     * onDismis is called.
     */
    public void dismiss() {
        mPopupwindow.dismiss();
    }


    public void setFocusable(boolean focusable) {
        mPopupwindow.setFocusable(focusable);
    }

    public void showAtBottom(View view) {
        backgroundAlpha((Activity) mContext, 0.7f);
        // The horizontal offset is half the width difference: a 300 px anchor and a 200 px window
        // give |(300 - 200) / 2| = 50, and the popup sits 5 px below the anchor.
        mPopupwindow.showAsDropDown(view, Math.abs((view.getWidth() - mPopupwindow.getWidth()) / 2), 5);
    }

    /**
     * 按照指定尺寸显示到视图
     *
     * @param view 参照（可以根据参照确定 x,y）
     * @param xoff X高度
     * @param yoff Y高度
     */
    public void showAtBottom(View view, int xoff, int yoff) {
        backgroundAlpha((Activity) mContext, 0.7f);
        mPopupwindow.showAsDropDown(view, xoff, yoff);
    }

}
