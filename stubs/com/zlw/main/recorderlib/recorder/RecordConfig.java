/**
 * Stand-in for the AudioRecorder library's RecordConfig (com.zlw.main:recorderlib is not served
 * by any registry here): output format, audio parameters (16 kHz, mono, 16 bit) and the folder
 * the recordings go to.
 */
package com.zlw.main.recorderlib.recorder;

import android.os.Environment;

import java.util.Locale;

public class RecordConfig {

    public enum RecordFormat {
        MP3(".mp3"), WAV(".wav"), PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int sampleRate = 16000;
    private int channelCount = 1;
    private int bitsPerSample = 16;
    private String recordDir = String.format(Locale.getDefault(), "%s/Record/",
            Environment.getExternalStorageDirectory().getAbsolutePath());

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public String getRecordDir() {
        return recordDir;
    }
}
