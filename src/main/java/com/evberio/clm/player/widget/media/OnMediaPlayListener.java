/*
 * Callback contract reporting playback start and pause; pause carries a bitmap.
 */
package com.evberio.clm.player.widget.media;

import android.graphics.Bitmap;

public interface OnMediaPlayListener {

    /**
     * 暂停了
     */
    void pausePlay(Bitmap bitmap);

    /**
     * 开始了
     */
    void startPlay();

}
