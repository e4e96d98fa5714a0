/*
 * Holds static helpers shared by the download screens. One gates a download action on the network
 * state, asking first when the connection is not Wi-Fi. The other throttles progress-driven UI
 * refreshes by keeping the last accepted refresh time in a static field that every caller shares.
 */
package com.evberio.clm.ui.download;

import android.content.Context;
import android.os.SystemClock;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.ToastUtil;

public final class DownloadHelpers {

    /**
     * Minimum gap in milliseconds between two accepted UI refreshes, measured on the
     * elapsedRealtime clock.
     */
    private static final long THRESHOLD = 1200;

    /**
     * Zero until the first accepted refresh. Shared by all callers, so refreshes from different
     * screens count against one another.
     */
    private static long sLastUpdateTime;

    private DownloadHelpers() {

    }

    /**
     * With no network, a toast is shown and the runnable never runs. A null runnable is allowed
     * and simply skipped.
     */
    public static void checkDownloadNetworkEnvironment(Context context, final Runnable runnable) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showCustomToast(context, R.string.download_network_error);
            return;
        }
        // Connected, but not over Wi-Fi: the runnable runs only if the user taps the left
        // "continue" button. The right button has only a text, so it runs nothing.
        if (!NetWorkUtil.isWifiConnected(context)) {
            new CustomDialog(context)
                    .setContent(R.string.download_no_wifi_message)
                    .setButtonRightText(R.string.canlcestring)
                    .setButtonLeft(R.string.continue_text, new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    })
                    .show();
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 控制进度回调UI更新的频率
     */
    public static boolean checkDownloadUpdateUiThreshold() {
        // Returns false when a refresh may run and true when it should be skipped. For example,
        // with the last refresh at 5000 ms, a call at 5800 returns true (800 < 1200) and a call at
        // 6300 returns false and stores 6300.
        long currentTime = SystemClock.elapsedRealtime();
        if (sLastUpdateTime == 0 || currentTime - sLastUpdateTime >= THRESHOLD) {
            sLastUpdateTime = currentTime;
            return false;
        } else {
            return true;
        }
    }
}
