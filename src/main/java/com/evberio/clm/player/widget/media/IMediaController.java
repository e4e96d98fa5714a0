package com.evberio.clm.player.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Description :MediaController 抽象类
 */
public interface IMediaController {

    /**
     * 隐藏
     */
    void hide();

    boolean isShowing();

    /**
     * 设置锚点
     * @param view
     */
    void setAnchorView(View view);

    void setEnabled(boolean b);

    /**
     * 设置MediaPlayer
     * @param mediaPlayerControl
     */
    void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl);

    /**
     * 显示
     *
     * @param timeout
     */
    void show(int timeout);

    /**
     * In VideoMediaController this shows the controls for the default 5000 ms, and the show(int)
     * overload takes an explicit timeout.
     */
    void show();

    void showOnce(View view);
}
