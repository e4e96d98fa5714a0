/** Stand-in for xUtils 2 (not served by any registry here): loads images (HTTP, file, assets) into views with memory and disk caches. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@link #display} shows the loading drawable, then fetches the image on a background thread
 * (memory cache, then the disk cache in the app's cache dir, then the URI itself), decodes it at
 * most at the configured size and shows it on the main thread, unless the view was given another
 * URI meanwhile (recycled list rows). The memory cache and the thread pool are shared by all
 * instances.
 */
public class BitmapUtils {

    private static final int THREAD_POOL_SIZE = 3;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static LruCache<String, Bitmap> memoryCache;
    /** The URI each view should show now (main thread only). */
    private static final Map<View, String> CURRENT_URI = new WeakHashMap<>();

    private final Context context;
    private final BitmapDisplayConfig defaultDisplayConfig;
    private final File diskCacheDir;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = TextUtils.isEmpty(diskCachePath)
                ? new File(this.context.getCacheDir(), "xBitmapCache") : new File(diskCachePath);
        this.defaultDisplayConfig = new BitmapDisplayConfig();
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        defaultDisplayConfig.setBitmapMaxSize(metrics.widthPixels, metrics.heightPixels);
        synchronized (BitmapUtils.class) {
            if (memoryCache == null) {
                int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024);
                memoryCache = new LruCache<String, Bitmap>(size) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getRowBytes() * value.getHeight();
                    }
                };
            }
        }
    }

    // ------------------------------------------------------------- config

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        defaultDisplayConfig.setLoadingDrawable(drawable);
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        defaultDisplayConfig.setLoadFailedDrawable(drawable);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        defaultDisplayConfig.setBitmapMaxSize(maxWidth, maxHeight);
        return this;
    }

    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
        if (displayConfig != null) {
            defaultDisplayConfig.setLoadingDrawable(displayConfig.getLoadingDrawable());
            defaultDisplayConfig.setLoadFailedDrawable(displayConfig.getLoadFailedDrawable());
            defaultDisplayConfig.setBitmapMaxSize(displayConfig.getBitmapMaxWidth(), displayConfig.getBitmapMaxHeight());
            defaultDisplayConfig.setShowOriginal(displayConfig.isShowOriginal());
            defaultDisplayConfig.setBitmapConfig(displayConfig.getBitmapConfig());
        }
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    // ------------------------------------------------------------ display

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
        display(container, uri, displayConfig, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
                                         BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapLoadCallBack<T> cb = callBack == null ? new DefaultBitmapLoadCallBack<T>() : callBack;
        final BitmapDisplayConfig config = displayConfig == null ? defaultDisplayConfig : displayConfig;

        cb.onPreLoad(container, uri, config);
        CURRENT_URI.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        final String key = uri + config.toString();
        Bitmap cached = memoryCacheEnabled ? memoryCache.get(key) : null;
        if (cached != null) {
            cb.onLoadStarted(container, uri, config);
            cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        if (config.getLoadingDrawable() != null) {
            cb.setDrawable(container, config.getLoadingDrawable());
        }
        cb.onLoadStarted(container, uri, config);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                Bitmap bitmap = null;
                try {
                    byte[] data = diskCacheEnabled ? readDiskCache(uri) : null;
                    if (data == null) {
                        from = BitmapLoadFrom.URI;
                        data = fetch(uri);
                        if (data != null && diskCacheEnabled && isRemote(uri)) {
                            writeDiskCache(uri, data);
                        }
                    }
                    if (data != null) {
                        bitmap = decode(data, config);
                    }
                } catch (Throwable e) {
                    bitmap = null;
                }
                if (bitmap != null && memoryCacheEnabled) {
                    memoryCache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(CURRENT_URI.get(container), uri)) {
                            return; // the view shows another URI now
                        }
                        if (result != null) {
                            cb.onLoadCompleted(container, uri, result, config, loadFrom);
                        } else {
                            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    // ------------------------------------------------------------ loading

    private static boolean isRemote(String uri) {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    private byte[] fetch(String uri) throws IOException {
        InputStream in;
        if (isRemote(uri)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(true);
            if (conn.getResponseCode() >= 300) {
                conn.disconnect();
                return null;
            }
            in = conn.getInputStream();
        } else if (uri.startsWith("assets/")) {
            in = context.getAssets().open(uri.substring("assets/".length()));
        } else if (uri.startsWith("file://")) {
            in = new FileInputStream(uri.substring("file://".length()));
        } else {
            in = new FileInputStream(uri);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static Bitmap decode(byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config.getBitmapConfig();
        if (!config.isShowOriginal() && config.getBitmapMaxWidth() > 0 && config.getBitmapMaxHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= config.getBitmapMaxWidth()
                    && options.outHeight / (sample * 2) >= config.getBitmapMaxHeight()) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private File diskFile(String uri) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new File(diskCacheDir, new BigInteger(1, md5.digest(uri.getBytes("UTF-8"))).toString(16));
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] readDiskCache(String uri) {
        File file = diskFile(uri);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes one plain file per URI into the cache dir with no size limit and no eviction in this
     * stub, unlike xUtils, whose disk cache is an LRU cache kept within a size bound.
     */
    private void writeDiskCache(String uri, byte[] data) {
        File file = diskFile(uri);
        if (file == null) {
            return;
        }
        synchronized (BitmapUtils.class) {
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                file.delete();
            }
        }
    }
}
