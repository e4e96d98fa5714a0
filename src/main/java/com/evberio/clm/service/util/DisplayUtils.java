/*
 * Groups Android screen helpers: unit conversion (dp, sp, design pixels), showing and hiding the
 * soft keyboard, the password visibility toggle, and status bar styling. The status bar methods
 * act only when the Context is an Activity and the API level supports the window call; otherwise
 * they return without doing anything. The immersive variants let content draw under the status
 * bar. Callers then push a top view down, or size a placeholder view, by the status bar height so
 * nothing is covered. The only state kept is a lazily created instance, used for the one
 * non-static method.
 */
package com.evberio.clm.service.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * 屏幕尺寸、软键盘与状态栏的工具类
 */
public class DisplayUtils {

    /** 设计稿宽度（px），getKSize 按它把设计尺寸换算成当前屏幕的尺寸 */
    private static final int DESIGN_WIDTH = 1080;

    /**
     * Created on the first getInstate call. Only setPasswordState needs an instance.
     */
    private static DisplayUtils instance;

    private DisplayUtils() {
    }

    public static DisplayUtils getInstate() {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the result grows when the system
        // font is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 把设计稿上的尺寸（以 1080px 宽为准）按屏幕宽度等比换算
     */
    public static int getKSize(Context context, int designSize) {
        // Multiplying before dividing keeps integer precision. On a 720px-wide screen a 30px
        // design size becomes 720 * 30 / 1080 = 20.
        return getScreenWidth(context) * designSize / DESIGN_WIDTH;
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view attached to the same window works. Flag 0
            // puts no condition on hiding.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        // The field must be focusable and focused before the input method will attach to it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 密码明文/密文切换
     */
    public void setPasswordState(boolean isChecked, CheckBox checkBox, EditText editText) {
        checkBox.setChecked(isChecked);
        if (isChecked) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end after the text is redrawn with the new transformation.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 状态栏高度（px）
     */
    private static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform dimension is missing, and 0 selects the 25dp
        // fallback below.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return dip2px(context, 25);
    }

    /**
     * 沉浸式状态栏：内容延伸到状态栏下，状态栏透明
     */
    public static void setTransparencyStatusBar(Context context) {
        Window window = getWindow(context);
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flag is cleared and the bar color is set to
            // transparent instead. LAYOUT_FULLSCREEN lets content extend under the bar.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 沉浸式状态栏，并把顶部的 view 下移一个状态栏的高度，避免被状态栏盖住
     */
    public static void setTransparencyStatusBar(Context context, View topView) {
        setTransparencyStatusBar(context);
        if (topView != null && topView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
            // Adds to the existing margin, so calling this twice on the same view shifts it down
            // by two status bar heights. Only views whose params are MarginLayoutParams are moved.
            lp.topMargin += getStatusBarHeight(context);
            topView.setLayoutParams(lp);
        }
    }

    /**
     * 关闭沉浸式状态栏，恢复普通布局
     */
    public static void closeTransparencyStatusBar(Context context) {
        Window window = getWindow(context);
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag, including the light
        // status bar flag set by setStatusBar. The status bar color is left as it was.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 把占位 view 的高度设为状态栏高度（配合沉浸式状态栏使用）
     */
    public static void setStatusBarViewHeight(Context context, View statusBarView) {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        if (lp == null) {
            // A view with no layout params yet gets full width and the status bar height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
        } else {
            lp.height = getStatusBarHeight(context);
        }
        statusBarView.setLayoutParams(lp);
    }

    /**
     * 默认状态栏：白底黑字
     */
    public static void setStatusBar(Context context) {
        // Passes darkFont true so that dark icons stay readable on the white bar.
        setStatusBar(context, android.R.color.white, true);
    }

    /**
     * 设置状态栏颜色（颜色资源 id），文字为默认的浅色
     */
    public static void setStatusBar(Context context, int colorRes) {
        setStatusBar(context, colorRes, false);
    }

    /**
     * 设置状态栏颜色（颜色资源 id）与文字颜色
     *
     * @param darkFont 状态栏文字/图标是否为深色
     */
    public static void setStatusBar(Context context, boolean darkFont, int colorRes) {
        setStatusBar(context, colorRes, darkFont);
    }

    /**
     * 设置状态栏颜色（颜色资源 id）与文字颜色
     *
     * @param darkFont 状态栏文字/图标是否为深色
     */
    public static void setStatusBar(Context context, int colorRes, boolean darkFont) {
        Window window = getWindow(context);
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a resource id resolved here, not a color value.
        window.setStatusBarColor(context.getResources().getColor(colorRes));
        View decorView = window.getDecorView();
        // Starts from the current flags so that only the light status bar bit changes and flags
        // such as LAYOUT_FULLSCREEN are kept. That bit does not exist below Marshmallow, so there
        // the color changes but the icons stay light.
        int flags = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static Window getWindow(Context context) {
        // Only an Activity exposes a window. For any other context the null result turns each
        // status bar method into a no-op.
        if (context instanceof Activity) {
            return ((Activity) context).getWindow();
        }
        return null;
    }
}
