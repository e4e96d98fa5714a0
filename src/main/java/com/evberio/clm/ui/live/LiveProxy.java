/*
 * Callbacks for changing a live session's state, including after password entry.
 */
package com.evberio.clm.ui.live;

public interface LiveProxy {
    void disableLive();

    void finishLive();
    
    void onInputPasswordComplete();

    void recoveryLive();
}
