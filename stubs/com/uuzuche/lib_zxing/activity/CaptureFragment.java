/**
 * Stand-in for lib_zxing's CaptureFragment (cn.yipianfengye.android:zxing-library is not served
 * by any registry here). It shows the layout given through CodeUtils.setFragmentArgs and keeps
 * the AnalyzeCallback, but this host has no camera, so no preview frames arrive and nothing is
 * scanned live; codes in picked images are decoded by CodeUtils.analyzeBitmap.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private static final String TAG = "CaptureFragment";

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean capturing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        initCapture();
    }

    @Override
    public void onPause() {
        super.onPause();
        capturing = false;
    }

    /** (Re)starts scanning after a result; on this host it only waits, as no camera exists. */
    public void initCapture() {
        capturing = true;
        Log.i(TAG, "scanner ready; no camera on this host, waiting for frames");
    }

    public boolean isCapturing() {
        return capturing;
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
