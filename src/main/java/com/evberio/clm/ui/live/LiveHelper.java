/*
 * Static helpers shared by the live screens. They format a live's start time, fill status and
 * viewer-count labels from a Live's status, load the lecturer avatar, save the lecturer's barcode
 * image to disk and open the player. setLiveStatusText relies on convertLiveTime for lives that
 * have not started. The only state kept is a lazily created date format and the shared Glide
 * options.
 */
package com.evberio.clm.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.util.DateUtil;
import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.core.utils.MD5Utils;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.activity.LivePlayerActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LiveHelper {
    /**
     * These Glide options circle-crop the avatar, show icon_head while loading and on failure, and
     * skip the fade-in animation.
     */
    private static final RequestOptions sHeadOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.icon_head).error(R.drawable.icon_head).dontAnimate();

    /**
     * The format is created on first use and reused by every later call to convertLiveTime.
     */
    private static SimpleDateFormat sShortFormat;

    private static final String TAG = "LiveHelper";

    private static final String LIVE_BARCODE_DIR_NAME = "barcode";

    private LiveHelper() {

    }

    public static String convertLiveTime(Live live) {
        // The start date is parsed with DateUtil's sdf4 pattern and then re-formatted as
        // month-day, two spaces, then time, so a start at 14:30 on 5 March becomes "03-05  14:30".
        Date date = DateUtil.parserDate(live.startDate, DateUtil.sdf4);
        if (sShortFormat == null) {
            sShortFormat = new SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault());
        }
        return sShortFormat.format(date);
    }

    public static void loadLiveLecturerHeader(ImageView imageView, String avatarUrl) {
        // Loading through the application context ties the request to the app instead of to the
        // lifecycle of the view's screen.
        Glide.with(imageView.getContext().getApplicationContext()).load(avatarUrl).apply(sHeadOptions).into(imageView);
    }

    public static void saveLecturerBarcode(Context context, final Bitmap bitmap, final String weChatUrl) {
        // A null or recycled bitmap is ignored without any message; call() checks again because
        // the bitmap may be recycled before the work runs.
        if (bitmap != null && !bitmap.isRecycled()) {
            // Only a weak reference to the context is passed into the work, so a closed screen can
            // still be collected; in that case the toast is skipped.
            final WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
            WorkRunnable<File> workRunnable = new WorkRunnable<File>() {
                @Override
                public File call() {
                    File outputFile = null;
                    if (!bitmap.isRecycled()) {
                        FileOutputStream outputStream = null;
                        try {
                            // The file is named after the hashed WeChat URL, so each URL maps to
                            // exactly one file in the barcode folder under the live directory.
                            File localFile = new File(AppDirManager.getLiveDir(), LIVE_BARCODE_DIR_NAME + File.separator + MD5Utils.hashKeyForDisk(weChatUrl) + ".png");
                            // An existing file is reported as saved without being rewritten, so
                            // saving the same URL twice keeps the first image.
                            if (!localFile.exists()) {
                                File parentFile = localFile.getParentFile();
                                // If the folder cannot be created, outputFile stays null and no
                                // toast is shown.
                                if (parentFile.exists() || parentFile.mkdirs()) {
                                    outputStream = new FileOutputStream(localFile);
                                    // PNG is lossless, so the quality value of 100 has no effect
                                    // here.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    outputStream.flush();
                                    outputFile = localFile;
                                }
                            } else {
                                outputFile = localFile;
                            }
                        } catch (Exception e) {
                            // On any failure the error is logged and the result stays null; the
                            // finally block still closes the stream.
                            Log.e(TAG, "Save barcode fail:" + e.getMessage());
                        } finally {
                            IOUtils.closeQuietly(outputStream);
                        }
                    }
                    return outputFile;
                }

                @Override
                public void onResult(File result) {
                    if (result != null) {
                        Context context1 = contextWeakReference.get();
                        if (context1 != null) {
                            // The toast names the containing folder, not the file itself.
                            ToastUtil.showCustomToast(context1, context1.getResources().getString(R.string.barcode_save_success_tips, result.getParentFile().getAbsolutePath()));
                        }
                    }
                }
            };
            ThreadUtils.executeWorkThread(workRunnable);
        }
    }

    public static void setLiveCourseTitle(TextView textView, String liveCourseTitle) {
        textView.setText(textView.getResources().getString(R.string.live_course_title, liveCourseTitle));
    }

    public static void setLiveStatusText(Live live, TextView textView) {
        Resources res = textView.getResources();
        // A disabled live is shown the same way as one in progress, and any status not listed here
        // leaves the text and background unchanged.
        switch (live.liveStatus) {
            case Live.STATUS_LIVE_NO:
                textView.setText(res.getString(R.string.live_reserver, convertLiveTime(live)));
                ViewUtils.setBackground(textView, R.drawable.shape_corner_blue);
                break;
            case Live.STATUS_LIVE_ING:
            case Live.STATUS_LIVE_DISABLE:
                textView.setText(R.string.live_mode_liveshow);
                ViewUtils.setBackground(textView, R.drawable.shape_corner_red);
                break;
            case Live.STATUS_LIVE_FINISH:
                textView.setText(R.string.live_leave);
                ViewUtils.setBackground(textView, R.drawable.shape_corner_gray);
                break;
        }
    }

    public static void setLiveWatchOnlineCount(TextView textView, Live live) {
        Resources res = textView.getResources();
        // Only lives in progress or finished show a count; every other status clears the text.
        switch (live.liveStatus) {
            case Live.STATUS_LIVE_ING:
                textView.setText(res.getString(R.string.live_watch_online_count, live.onlineWatch));
                break;
            case Live.STATUS_LIVE_FINISH:
                textView.setText(res.getString(R.string.live_watched_count, live.watchTimes));
                break;
            default:
                textView.setText("");
                break;
        }
    }

    /**
     * The player receives the id as a long under "live_id" and the state as an int under
     * "live_state", and its result comes back to this activity under requestCode.
     */
    public static void startLivePlayer(Activity activity, int requestCode, long liveId, int liveState) {
        Intent intent = new Intent(activity, LivePlayerActivity.class);
        intent.putExtra("live_id", liveId);
        intent.putExtra("live_state", liveState);
        activity.startActivityForResult(intent, requestCode);
    }
}
