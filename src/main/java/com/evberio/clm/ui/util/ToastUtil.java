/*
 * Shows short messages as toasts. showCustomToast reuses one static, styled Toast and its message
 * TextView, both built on the first call by initToast. That toast is centred, with a dark
 * background and white 15sp text, and later calls only change its text. show and showLong create a
 * fresh system toast on every call.
 */
package com.evberio.clm.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ThreadUtils;

/**
 * 提示工具类
 * 
 */
public class ToastUtil {

    /**
     * Built once by initToast with the first caller's context, then reused for later custom
     * toasts.
     */
    private static Toast toast;
    
    /**
     * The message view inside toast, assigned in the same initToast call.
     */
    private static TextView tvMessage;
    
    public static void showCustomToast() {
        
    }
    
    /**
     * Resolves the resource to text and goes through the CharSequence overload.
     */
    public static void showCustomToast(Context context,@StringRes int resId) {
        showCustomToast(context,context.getResources().getString(resId));
    }
    
    @SuppressLint("ShowToast")
    public static void showCustomToast(Context context,CharSequence text) {
        // A null context shows nothing, not even the fallback.
        if (context!=null) {
            try {
                initToast(context,text);
                tvMessage.setText(text);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to a plain toast, shown on the main thread
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
    
    private static void initToast(Context context,CharSequence text) {
        // Only the first call builds the toast; the text argument just seeds that first toast, and
        // showCustomToast sets the text itself each time.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            View view = toast.getView();
            if (view == null) {
                // Systems that draw text toasts themselves give no view: the toast gets a plain
                // text view to style, found by android.R.id.message as below.
                TextView message = new TextView(context);
                message.setId(android.R.id.message);
                message.setPadding(30, 20, 30, 20);
                toast.setView(message);
                view = message;
            }
            // The background goes on the toast's root view, whether that is the system view or the
            // TextView created above.
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.toast_black_background);
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
            // With the system view this finds its message TextView; with the created view,
            // findViewById returns that view itself because its id matches.
            tvMessage = (TextView) view.findViewById(android.R.id.message);
            // The pixel size from the dimen resource is set directly on the paint.
            tvMessage.getPaint().setTextSize(
                    tvMessage.getResources().getDimensionPixelSize(R.dimen.text_size_15_sp));
            tvMessage.setTextColor(Color.WHITE);
            // Clears the text view's own background so only the root's dark background shows; with
            // the created view, the text view is the root, so this removes the dark background as
            // well.
            tvMessage.setBackgroundDrawable(null);
        }
    }
    
    public static void showSuccessToast(Context context, String message) {
        initToast(context, message);
    }
    
    public static void showFailToast(Context context, String message) {
        initToast(context, message);
    }
    
    public static void showWarningToast(Context context, String message) {
        initToast(context, message);
    }
    
    private static void showToast(String message, int iconId) {
        tvMessage.setText(message);
        toast.show();
    }

    
    public static void show(Context context, String text) {
        if (context != null) {
            // Unlike showCustomToast, this builds a new, unstyled toast on every call.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, String text) {
        if (context != null) {
            // Same as show but with the long duration.
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void show(Context context, @StringRes int strRes) {
        if (context != null) {
            Toast.makeText(context, context.getString(strRes), Toast.LENGTH_SHORT).show();
        }
    }
}
