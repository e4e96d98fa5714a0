/**
 * Stand-in for the AudioRecorder library's state listener (com.zlw.main:recorderlib is not
 * served by any registry here). Called on the main thread.
 */
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {

    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
