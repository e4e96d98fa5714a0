/**
 * Stand-in for the AudioRecorder library's result listener (com.zlw.main:recorderlib is not
 * served by any registry here): the recorded file, on the main thread.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {

    void onResult(File result);
}
