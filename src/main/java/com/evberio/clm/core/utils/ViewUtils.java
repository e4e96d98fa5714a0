/*
 * Null-tolerant helpers for view visibility, backgrounds, text, images, window backgrounds and
 * status bar colour. The visibility helpers call setVisibility only when the state actually
 * changes. The window helpers act only when the context is an Activity and do nothing otherwise.
 */
package com.evberio.clm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View 显示/隐藏、背景、窗口背景与状态栏颜色的工具方法（都允许传入 null）
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏且不占位（GONE）
     */
    public static void hideView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏但保留占位（INVISIBLE）
     */
    public static void hideInVisible(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable, which does the same job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * @param resId 背景的 drawable 资源 id
     */
    public static void setBackground(View view, int resId) {
        if (view != null) {
            // Resource id 0 removes the background.
            view.setBackgroundResource(resId);
        }
    }

    public static void setText(TextView textView, int resId) {
        if (textView != null) {
            // resId is a string resource id; the int is never shown as the text itself.
            textView.setText(resId);
        }
    }

    /**
     * @param color 颜色值（不是资源 id）
     */
    public static void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public static void setImage(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 设置窗口背景色
     *
     * @param colorRes 颜色资源 id
     */
    public static void setWindowBackgroundColor(Context context, int colorRes) {
        // A context that is not an Activity, such as the application context, does nothing.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setBackgroundDrawableResource(colorRes);
        }
    }

    public static void setWindowBackground(Context context, Drawable drawable) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorRes 颜色资源 id
     */
    public static void setStatusBarColor(Context context, int colorRes) {
        // Status bar colouring needs API 21. Below that, or without an Activity, the call does
        // nothing.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // The translucent flag has to be cleared and the system-bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // getColor resolves the resource id to a colour value; an unknown id throws
        // Resources.NotFoundException.
        window.setStatusBarColor(context.getResources().getColor(colorRes));
    }
}
