/*
 * Keeps one process-wide list of registered MediaPlayer instances so they can all be paused
 * together, or stopped and released at once. Players join with addItem and leave with removeItem,
 * or when stopAllMp empties the list. Only getInstance is synchronized; the list itself has no
 * locking.
 */
package com.evberio.clm.media;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题页中音频播放器(MediaPlayer)的统一管理：登记的播放器在切换题目时全部暂停，
 * 离开答题页时全部停止并释放。
 */
public class MpListUtils {

    private static MpListUtils instance;

    private final List<MediaPlayer> mPlayers = new ArrayList<>();

    public static synchronized MpListUtils getInstance() {
        if (instance == null) {
            instance = new MpListUtils();
        }
        return instance;
    }

    private MpListUtils() {
    }

    public void addItem(MediaPlayer player) {
        // Null and already registered players are ignored, so each player appears in the list at
        // most once.
        if (player != null && !mPlayers.contains(player)) {
            mPlayers.add(player);
        }
    }

    public void removeItem(MediaPlayer player) {
        mPlayers.remove(player);
    }

    /**
     * 暂停所有正在播放的音频
     */
    public void pauseAllMp() {
        for (MediaPlayer player : mPlayers) {
            try {
                // isPlaying on a released player throws IllegalStateException, which the catch
                // absorbs so the loop goes on to the next player.
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (IllegalStateException e) {
                // 已释放的播放器跳过
            }
        }
    }

    /**
     * 停止并释放所有音频，清空登记
     */
    public void stopAllMp() {
        for (MediaPlayer player : mPlayers) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                // release runs whether or not the player was playing.
                player.release();
            } catch (IllegalStateException e) {
                // 已释放的播放器跳过
            }
        }
        // Emptied after the loop, not inside it, so the list is never changed while it is being
        // iterated.
        mPlayers.clear();
    }
}
