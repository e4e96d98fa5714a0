/*
 * Callback contract with three methods, including lock and unlock notices.
 */
package com.evberio.clm.player.widget.media;

public interface OnLookScreenListener {


    void noLockScreen();

    /**
     * 锁屏
     */
    void lockScreen();


    void playFor();

}
