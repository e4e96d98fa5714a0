/** Stand-in for the ImageFetcher plugin (com.hugo.image.fetcher, a private library no registry serves): loads images over HTTP into ImageViews with memory and disk caches. */
package com.hugo.image.fetcher.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One process-wide fetcher: {@link #init} makes it with a disk cache directory (relative paths are
 * under the external storage directory) and a memory cache of the given size in bytes;
 * {@link #addTask} shows an image in an ImageView (memory cache at once, else disk cache or HTTP on
 * a worker thread, then on the main thread unless the view was given another URL meanwhile);
 * {@link #lock} holds back new loads (e.g. while a list flings) until {@link #unlock};
 * {@link #destory} drops the caches in memory and stops the workers.
 */
public class ImageFetcher {

    private static final int THREADS = 3;
    private static ImageFetcher instance;

    private final File cacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The URL each view should show now (main thread only). */
    private final Map<ImageView, String> currentUrls = new WeakHashMap<>();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean locked;
    private volatile boolean destroyed;

    private ImageFetcher(File cacheDir, int memSize) {
        this.cacheDir = cacheDir;
        this.memoryCache = new LruCache<String, Bitmap>(Math.max(1024 * 1024, memSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * Creates the fetcher (replacing any previous one). Throws IllegalStateException when the
     * cache directory cannot be created (e.g. no storage).
     */
    public static synchronized ImageFetcher init(String dir, int memSize) {
        File cacheDir = new File(dir);
        if (!cacheDir.isAbsolute()) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), dir);
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs() && !cacheDir.isDirectory()) {
            throw new IllegalStateException("cannot create image cache dir " + cacheDir);
        }
        if (instance != null) {
            instance.shutdown();
        }
        instance = new ImageFetcher(cacheDir, memSize);
        return instance;
    }

    /**
     * The current fetcher; made with the default cache dir and an eighth of the heap when none
     * was initialised.
     */
    public static synchronized ImageFetcher getInstance() {
        if (instance == null) {
            init("ImageFetcher/temp", (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    /**
     * Drops the current fetcher: its memory cache is cleared and its workers stop.
     */
    public static synchronized void destory() {
        if (instance != null) {
            instance.shutdown();
            instance = null;
        }
    }

    private void shutdown() {
        destroyed = true;
        executor.shutdownNow();
        memoryCache.evictAll();
        synchronized (pending) {
            pending.clear();
        }
    }

    /**
     * Holds back loads until {@link #unlock()}.
     */
    public void lock() {
        synchronized (pending) {
            locked = true;
        }
    }

    /**
     * Runs the loads held back since {@link #lock()}.
     */
    public void unlock() {
        List<Runnable> toRun;
        synchronized (pending) {
            locked = false;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : toRun) {
            submit(runnable);
        }
    }

    /**
     * Shows the image at {@code url} in {@code imageView}.
     */
    public void addTask(final ImageView imageView, final String url) {
        if (imageView == null) {
            return;
        }
        currentUrls.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null || destroyed) {
                    return;
                }
                memoryCache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(currentUrls.get(imageView), url)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        };
        synchronized (pending) {
            if (locked) {
                pending.add(load);
                return;
            }
        }
        submit(load);
    }

    private void submit(Runnable runnable) {
        if (!destroyed && !executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    private Bitmap load(String url) {
        try {
            File file = diskFile(url);
            byte[] data = null;
            if (file != null && file.isFile()) {
                data = readFile(file);
            }
            if (data == null) {
                data = download(url);
                if (data != null && file != null) {
                    writeFile(file, data);
                }
            }
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            return null;
        }
    }

    private static byte[] download(String url) throws IOException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File local = new File(url.startsWith("file://") ? url.substring(7) : url);
            return local.isFile() ? readFile(local) : null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private File diskFile(String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new File(cacheDir, new BigInteger(1, md5.digest(url.getBytes("UTF-8"))).toString(16));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static void writeFile(File file, byte[] data) {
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
