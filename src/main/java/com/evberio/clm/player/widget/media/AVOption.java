/*
 * Holds string keys for player options: decoding, rotation, resolution changes, audio output,
 * overlay format, frame dropping, start on prepare, range detection and skipping. The class only
 * declares constants and sets nothing itself.
 */
package com.evberio.clm.player.widget.media;

/**
 * Description :编码格式
 */
public class AVOption {
    public static final String HTTP_DETECT_RANGE_SUPPORT = "http-detect-range-support";
    public static final String MEDIA_CODEC = "mediacodec";
    public static final String MEDIA_CODEC_AUTO_ROTATE = "mediacodec-auto-rotate";
     public static final String MEDIA_CODEC_HANDLE_RESOLUTION_CHANGE = "mediacodec-handle-resolution-change";
    public static final String OPENSLES="opensles";
    public static final String OVERLAY_FORMAT="overlay-format";
    public static final String FRAME_DROP = "framedrop";
    public static final String START_ON_PREPARED = "start-on-prepared";
     /**
      * The two skip keys use underscores where the others use hyphens, so each key must be used
      * exactly as spelled.
      */
     public static final String SKIP_LOOP_FILTER = "skip_loop_filter";
     public static final String SKIP_FRAME = "skip_frame";



}
