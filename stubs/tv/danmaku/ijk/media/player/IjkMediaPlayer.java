/**
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer-java and its native libraries are not
 * served by any registry here). It decodes and shows nothing, but behaves like a player through
 * its listeners: prepareAsync reports onPrepared (or onError for a missing local file), start
 * reports rendering start, the position runs with the clock while playing, seekTo reports
 * onSeekComplete, and the end of the media reports onCompletion. With no decoder the length of
 * a media is unknown, so every on-demand source counts as NOMINAL_DURATION_MS long; rtmp/rtsp
 * sources are live streams (duration 0, no end). Every state change is also logged.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    /** The length given to every on-demand source, as nothing is decoded. */
    public static final long NOMINAL_DURATION_MS = 60 * 1000L;

    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_ERROR = -1;
    private static final int STATE_RELEASED = -2;

    private static boolean sLibLoaded;

    private final Handler handler;
    private int state = STATE_IDLE;
    private String dataSource;
    private boolean live;
    private long duration;
    private long positionMs;
    private long playStartUptime;
    private boolean renderingStarted;
    private boolean looping;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            positionMs = duration;
            if (looping) {
                positionMs = 0;
                playStartUptime = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            setState(STATE_COMPLETED);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public IjkMediaPlayer(IjkLibLoader libLoader) {
        this();
        loadLibrariesOnce(libLoader);
    }

    /** There are no native libraries; only remembers that loading was asked for. */
    public static synchronized void loadLibrariesOnce(IjkLibLoader libLoader) {
        if (!sLibLoaded) {
            sLibLoaded = true;
            Log.i(TAG, "stand-in player: no native libraries to load");
        }
    }

    public static void native_profileBegin(String libName) {
        Log.d(TAG, "profileBegin " + libName);
    }

    public static void native_profileEnd() {
        Log.d(TAG, "profileEnd");
    }

    public static void native_setLogLevel(int level) {
        Log.d(TAG, "logLevel " + level);
    }

    /**
     * Options are only logged and change nothing. ijkplayer hands each option to the native
     * player, where it takes effect for the next prepare.
     */
    public void setOption(int category, String name, String value) {
        Log.d(TAG, "option " + category + " " + name + "=" + value);
    }

    public void setOption(int category, String name, long value) {
        Log.d(TAG, "option " + category + " " + name + "=" + value);
    }

    private void setState(int newState) {
        state = newState;
        Log.i(TAG, "state " + stateName(newState) + " (" + dataSource + ")");
    }

    private static String stateName(int s) {
        switch (s) {
            case STATE_IDLE: return "IDLE";
            case STATE_INITIALIZED: return "INITIALIZED";
            case STATE_PREPARING: return "PREPARING";
            case STATE_PREPARED: return "PREPARED";
            case STATE_STARTED: return "STARTED";
            case STATE_PAUSED: return "PAUSED";
            case STATE_STOPPED: return "STOPPED";
            case STATE_COMPLETED: return "COMPLETED";
            case STATE_ERROR: return "ERROR";
            default: return "RELEASED";
        }
    }

    /**
     * Both the holder and the surface are ignored, so nothing is ever drawn. ijkplayer renders the
     * video into the surface it is given.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(uri.toString());
    }

    /**
     * The headers are dropped. ijkplayer passes them to the native player as request headers for
     * the stream.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(String path) {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + stateName(state));
        }
        dataSource = path;
        setState(STATE_INITIALIZED);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + stateName(state));
        }
        setState(STATE_PREPARING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                String path = dataSource == null ? "" : dataSource;
                String lower = path.toLowerCase();
                if (path.length() == 0 || (isLocal(path) && !new File(localPath(path)).exists())) {
                    setState(STATE_ERROR);
                    if (onErrorListener == null
                            || !onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(IjkMediaPlayer.this);
                        }
                    }
                    return;
                }
                live = lower.startsWith("rtmp://") || lower.startsWith("rtsp://");
                duration = live ? 0 : NOMINAL_DURATION_MS;
                positionMs = 0;
                renderingStarted = false;
                setState(STATE_PREPARED);
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, live ? 0 : 100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    private static boolean isLocal(String path) {
        return path.startsWith("/") || path.startsWith("file:");
    }

    private static String localPath(String path) {
        return path.startsWith("file:") ? Uri.parse(path).getPath() : path;
    }

    @Override
    public void start() {
        if (state == STATE_STARTED) {
            return;
        }
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            throw new IllegalStateException("start in state " + stateName(state));
        }
        if (state == STATE_COMPLETED) {
            positionMs = 0;
        }
        playStartUptime = SystemClock.uptimeMillis();
        setState(STATE_STARTED);
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_STARTED && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (!live && state == STATE_STARTED) {
            handler.postDelayed(completion, Math.max(0, duration - positionMs));
        }
    }

    @Override
    public void pause() {
        if (state != STATE_STARTED) {
            return;
        }
        positionMs = getCurrentPosition();
        handler.removeCallbacks(completion);
        setState(STATE_PAUSED);
    }

    @Override
    public void stop() {
        if (state == STATE_RELEASED) {
            throw new IllegalStateException("stop after release");
        }
        if (state == STATE_STARTED) {
            positionMs = getCurrentPosition();
        }
        handler.removeCallbacks(completion);
        setState(STATE_STOPPED);
    }

    @Override
    public void seekTo(long msec) {
        if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED
                && state != STATE_COMPLETED) {
            throw new IllegalStateException("seekTo in state " + stateName(state));
        }
        if (live) {
            return;
        }
        positionMs = Math.max(0, Math.min(msec, duration));
        if (state == STATE_STARTED) {
            playStartUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        Log.i(TAG, "seek to " + positionMs);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            long position = positionMs + (SystemClock.uptimeMillis() - playStartUptime);
            return live ? position : Math.min(position, duration);
        }
        return positionMs;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_RELEASED);
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        duration = 0;
        positionMs = 0;
        live = false;
        renderingStarted = false;
        setState(STATE_IDLE);
    }

    /**
     * Ignored here. ijkplayer keeps the screen on through the SurfaceHolder set by setDisplay
     * while playing.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Width and height are always 0, and the stored onVideoSizeChangedListener is never called.
     * Code that waits for a video size before laying out its view never gets one from this stub,
     * while ijkplayer reports the decoded size.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /**
     * Volume is ignored, because there is no audio output. ijkplayer applies it to playback.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
