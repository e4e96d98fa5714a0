/*
 * Holds static helpers for Android screens. One group finds the title-bar views (back_btn,
 * topbar_title, right_btn) in an Activity's layout and fills them in. The others convert dp to px,
 * read package and network details, throttle taps through one shared timestamp, hit-test touches,
 * and draw round or round-cornered bitmaps. The title-bar helpers do nothing, or return null, when
 * the context is not an Activity or the layout lacks the view.
 */
package com.evberio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.DeviceUtil;

/**
 * 界面相关的通用方法：标题栏、尺寸换算、版本信息、圆形/圆角图片
 */
public class UiUtil {

    /** 两次有效点击之间的最小间隔（毫秒） */
    private static final long CLICK_INTERVAL = 1000;

    /**
     * Shared by every caller in the process, so a valid tap on one screen also blocks taps on any
     * other screen for CLICK_INTERVAL.
     */
    private static long lastClickTime;

    /**
     * 显示标题栏的返回按钮，点击关闭当前界面
     */
    public static void enabledBackButton(Context context) {
        // findViewById needs an Activity. An application or service context makes this call do
        // nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        View back = activity.findViewById(R.id.back_btn);
        if (back == null) {
            return;
        }
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 设置标题栏文字
     */
    public static void setTitle(Context context, String title) {
        if (!(context instanceof Activity)) {
            return;
        }
        // The instanceof check also covers a layout without topbar_title, where view is null.
        View view = ((Activity) context).findViewById(R.id.topbar_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    public static void setTitle(Context context, int titleRes) {
        setTitle(context, context.getString(titleRes));
    }

    /**
     * 显示标题栏右侧的图片按钮
     *
     * @return 右侧按钮，调用者设置点击事件；界面没有该按钮时返回 null
     */
    public static ImageView setRightDrawable(Context context, int drawableRes) {
        if (!(context instanceof Activity)) {
            return null;
        }
        // Returns null both when the view is missing and when it is not an ImageView. Callers must
        // null-check before they attach a listener.
        View view = ((Activity) context).findViewById(R.id.right_btn);
        if (!(view instanceof ImageView)) {
            return null;
        }
        ImageView right = (ImageView) view;
        right.setImageResource(drawableRes);
        right.setVisibility(View.VISIBLE);
        return right;
    }

    /**
     * dp 转 px（按系统屏幕密度）
     */
    public static int dip2px(float dpValue) {
        // Uses the system display density rather than a given context's, so no context is needed.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 8dp at density 2.75 gives 22.0 + 0.5, which
        // truncates to 22.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 当前应用的版本号（versionCode）
     */
    public static int getAppVersionSequence(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package with no extra flags. A NameNotFoundException makes
            // the callers return "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 防止连续点击：距上次有效点击超过间隔时返回 true（本次点击有效）
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected tap leaves lastClickTime unchanged, so rapid taps do not extend the window.
        // With the last valid tap at 1000 ms, a tap at 1500 ms returns false and a tap at 2000 ms
        // returns true.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备标识
     */
    public static String getMid(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    /**
     * 当前网络类型：WIFI、2G、3G、4G，无网络时为空串
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network or a network that is not yet connected
        // all give the empty string.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Connected networks that are neither Wi-Fi nor mobile return the platform's own type
            // name.
            return info.getTypeName();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Every mobile subtype not listed above, including unknown ones, is reported as "3G".
            default:
                return "3G";
        }
    }

    /**
     * 是否平板（屏幕尺寸为 large 及以上）
     */
    public static boolean isPad(Context context) {
        // The mask isolates the screen-size bits, so both LARGE and XLARGE screens count as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 触摸点是否落在 view 之外
     */
    public static boolean isBeNotInBounds(View view, MotionEvent event) {
        if (view == null) {
            // A null view counts as outside, so callers treat the touch as missing the view.
            return true;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Compares raw screen coordinates with the view's on-screen rectangle. Points exactly on
        // an edge count as inside.
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }

    /**
     * 把图片裁成居中的圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Takes the centred square. For a 300x200 bitmap, size is 200 and src is (50, 0, 250,
        // 200).
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        Rect dst = new Rect(0, 0, size, size);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was painted, so the corners outside it
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 读取图片文件并做成圆角图片
     */
    public static Bitmap toRoundCornerBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image dimensions, without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides fit within 800 px. For 3000x2000, the sample
        // goes 1, 2, 4, which gives about 750x500.
        while (options.outWidth / sample > 800 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null when the file cannot be decoded as an image.
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The corner radius is 8dp, converted with the system density.
        float radius = dip2px(8);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // Same masking as toRoundBitmap, but with a rounded rectangle that covers the whole
        // bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
