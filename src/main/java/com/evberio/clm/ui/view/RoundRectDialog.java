/*
 * Gives a Dialog a white background drawable with a 10dp corner radius in place of the theme's
 * window background. The five-argument constructor also sets the content view and sets the
 * window's size and centres it.
 */
package com.evberio.clm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog on a white rounded-rectangle background, centred on the screen.
 */
public class RoundRectDialog extends Dialog {

    public RoundRectDialog(Context context, int theme) {
        super(context, theme);
        // This constructor sets only the background, so the window keeps the size the theme gives
        // it.
        applyRoundRectBackground();
    }

    /**
     * @param width  窗口宽度(像素)，不大于 0 时包裹内容
     * @param height 窗口高度(像素)，不大于 0 时包裹内容
     * @param layout 对话框内容
     * @param style  对话框主题
     */
    public RoundRectDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        applyRoundRectBackground();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Zero or negative sizes fall back to WRAP_CONTENT, e.g. width 0 wraps and width 600
            // gives a 600px window.
            params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            // Writing the params back with setAttributes makes the window apply the new size and
            // gravity.
            window.setAttributes(params);
        }
    }

    private void applyRoundRectBackground() {
        Window window = getWindow();
        // Without a window there is nothing to style, so the method returns and the theme's
        // background stays.
        if (window == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // 10dp in pixels, e.g. 30px at density 3.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getContext().getResources().getDisplayMetrics()));
        window.setBackgroundDrawable(background);
    }
}
