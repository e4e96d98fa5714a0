/*
 * Singleton registry of ExamVideoView instances. addItem registers each view once, pauseAll pauses
 * those currently playing, and releaseAll releases every view and empties the list. There is no
 * single removal, so a view stays registered until releaseAll.
 */
package com.evberio.clm.media;

import com.evberio.clm.media.view.ExamVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题页中视频播放器的统一管理：登记每个视频控件，切换题目时全部暂停，离开答题页时全部释放。
 */
public class VideoListUtils {

    private static VideoListUtils instance;

    private final List<ExamVideoView> mVideoViews = new ArrayList<>();

    public static synchronized VideoListUtils getInstance() {
        if (instance == null) {
            instance = new VideoListUtils();
        }
        return instance;
    }

    private VideoListUtils() {
    }

    public void addItem(ExamVideoView videoView) {
        if (videoView != null && !mVideoViews.contains(videoView)) {
            mVideoViews.add(videoView);
        }
    }

    /**
     * 暂停所有正在播放的视频
     */
    public void pauseAll() {
        for (ExamVideoView videoView : mVideoViews) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    /**
     * 释放所有视频并清空登记
     */
    public void releaseAll() {
        for (ExamVideoView videoView : mVideoViews) {
            // Every registered view is released, playing or not; the list is cleared only after
            // the loop.
            videoView.release();
        }
        mVideoViews.clear();
    }
}
