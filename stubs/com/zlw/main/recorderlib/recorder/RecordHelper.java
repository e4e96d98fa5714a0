/**
 * Stand-in for the AudioRecorder library's RecordHelper (com.zlw.main:recorderlib is not served
 * by any registry here). This host has no microphone: start() and stop() go through the
 * library's states and report them to the listeners, and stop() writes a WAV file that holds a
 * header and no samples, so that whatever uploads the recording has a file.
 */
package com.zlw.main.recorderlib.recorder;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordHelper {

    private static final String TAG = "RecordHelper";

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private static final RecordHelper INSTANCE = new RecordHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordConfig config;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private File recordingFile;

    private RecordHelper() {
    }

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void start(String filePath, RecordConfig config) {
        this.config = config;
        if (state != RecordState.IDLE && state != RecordState.STOP) {
            Log.e(TAG, "start: wrong state " + state);
            return;
        }
        recordingFile = new File(filePath);
        Log.i(TAG, "recording to " + filePath + " (no microphone on this host)");
        changeState(RecordState.RECORDING);
    }

    public void stop() {
        if (state == RecordState.IDLE || state == RecordState.STOP) {
            Log.e(TAG, "stop: wrong state " + state);
            return;
        }
        changeState(RecordState.STOP);
        final File file = recordingFile;
        try {
            // The header is WAV whatever the config's format, so a file named .mp3 or .pcm still
            // gets a WAV header; the library writes the format that was chosen.
            writeEmptyWav(file, config);
        } catch (IOException e) {
            notifyError("录音文件写入失败: " + e.getMessage());
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onResult(file);
                }
            }
        });
    }

    private void changeState(final RecordState newState) {
        state = newState;
        Log.i(TAG, "state " + newState);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChange(newState);
                }
            }
        });
    }

    private void notifyError(final String error) {
        Log.e(TAG, error);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onError(error);
                }
            }
        });
    }

    /** A 44-byte RIFF/WAVE header for PCM audio with no samples. */
    private static void writeEmptyWav(File file, RecordConfig config) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        int channels = config.getChannelCount();
        int sampleRate = config.getSampleRate();
        int bits = config.getBitsPerSample();
        int byteRate = sampleRate * channels * bits / 8;
        int blockAlign = channels * bits / 8;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, sampleRate);
        putInt(header, 28, byteRate);
        putShort(header, 32, blockAlign);
        putShort(header, 34, bits);
        putAscii(header, 36, "data");
        putInt(header, 40, 0);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(header);
        } finally {
            out.close();
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
