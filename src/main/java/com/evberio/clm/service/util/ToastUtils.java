/*
 * Shows toasts built on one shared custom layout with an icon, a message and an image, plus a
 * plain system toast. Each public method checks the context, then calls initLayoutToast, which
 * inflates the view and creates the single Toast on first use and sets duration and background.
 * showToast then fills or hides each part and shows the toast. The view and Toast live in static
 * fields for the life of the process, so every call reuses them and rewrites a toast that may
 * still be on screen.
 */
package com.evberio.clm.service.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberio.clm.clmbusiness.R;

/**
 * 自定义Toast
 *
 */
public class ToastUtils {

    private static View toastRoot;
    private static Toast toastStart;
    private static ImageView ivPhoto;
    private static ImageView iv_image;
    private static LinearLayout ll_photo;
    private static TextView tvLayoutMessage;
    private static RelativeLayout ll_layout;

    /**
     * 自定义空Toast
     *
     * @param context
     * @param message
     */
    public static void showCustomToast(Context context, String message) {
        if (context != null) {
            // Zero means no resource, so both the icon and the image are hidden and only the
            // message shows.
            int res = 0;
            initLayoutToast(context, Toast.LENGTH_SHORT, R.drawable.toast_black_background);
            showToast(message, res, res);
        }
    }

    /**
     * 系统Toast
     *
     * @param context
     * @param message
     */
    public static void showSystemToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 成功Toast
     *
     * @param context
     * @param message
     */
    public static void showSuccessToast(Context context, String message) {
        if (context != null) {
            int res = 0;
            initLayoutToast(context, Toast.LENGTH_SHORT, R.drawable.toast_black_background);
            showToast(message, R.drawable.icon_success, res);
        }
    }

    /**
     * 失败Toast
     *
     * @param context
     * @param message
     */
    public static void showFailToast(Context context, String message) {
        if (context != null) {
            int res = 0;
            initLayoutToast(context, Toast.LENGTH_SHORT, R.drawable.toast_black_background);
            showToast(message, R.drawable.icon_fail, res);
        }
    }

    /**
     * 警告Toast
     *
     * @param context
     * @param message
     */
    public static void showWarningToast(Context context, String message) {
        if (context != null) {
            int res = 0;
            initLayoutToast(context, Toast.LENGTH_SHORT, R.drawable.toast_black_background);
            showToast(message, R.drawable.icon_warning, res);
        }
    }

    /**
     * Must run after initLayoutToast, which fills the static views used here. A resource id of 0
     * hides the matching view, and an empty or null message hides the text.
     */
    private static void showToast(String message, int photo, int image) {
        if (photo == 0) {
            ll_photo.setVisibility(View.GONE);
        } else {
            ll_photo.setVisibility(View.VISIBLE);
            ivPhoto.setBackgroundResource(photo);
        }

        if (TextUtils.isEmpty(message)) {
            tvLayoutMessage.setVisibility(View.GONE);
        } else {
            tvLayoutMessage.setVisibility(View.VISIBLE);
            tvLayoutMessage.setText(message);
        }

        if (photo == 0) {
            ll_photo.setVisibility(View.GONE);
        } else {
            ll_photo.setVisibility(View.VISIBLE);
            ivPhoto.setBackgroundResource(photo);
        }

        if (image == 0) {
            iv_image.setVisibility(View.GONE);
        } else {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setBackgroundResource(image);
        }
        toastStart.show();
    }

    /**
     * 无背景toast
     *
     * @param context 上下文
     * @param image   无背景图片资源
     */
    public static void showImageToast(Context context, int image) {
        if (context != null) {
            int res = 0;
            // A transparent background and long duration, with a null message, leave only the
            // image visible.
            initLayoutToast(context, Toast.LENGTH_LONG, R.color.transparent);
            showToast(null, res, image);
        }
    }

    private static void initLayoutToast(Context context, int duration, int res) {
        if (toastRoot == null) {
            // Using the application context keeps the static view and Toast from holding an
            // Activity after it closes.
            context = context.getApplicationContext();
            toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            ll_photo = (LinearLayout) toastRoot.findViewById(R.id.ll_photo);
            ll_layout = (RelativeLayout) toastRoot.findViewById(R.id.ll_layout);
            ivPhoto = (ImageView) toastRoot.findViewById(R.id.iv_photo);
            iv_image = (ImageView) toastRoot.findViewById(R.id.iv_image);
            tvLayoutMessage = (TextView) toastRoot.findViewById(R.id.tv_message);

            toastStart = new Toast(context);
            toastStart.setGravity(Gravity.CENTER, 0, 0);
            toastStart.setView(toastRoot);
        }

        // Duration is set on every call because the Toast is shared; otherwise a short toast shown
        // after a long one would keep the long duration.
        toastStart.setDuration(duration);
        // The background is reset each time for the same reason; showImageToast passes a color
        // resource here rather than a drawable.
        ll_layout.setBackgroundResource(res);
    }
}
