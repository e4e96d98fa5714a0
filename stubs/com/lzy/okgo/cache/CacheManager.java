/** Stand-in for OkGo 3 (not served by any registry here): the reply cache, one file per cache key in the app's cache dir. */
package com.lzy.okgo.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stores converted replies (when they are Serializable) with the time they were saved.
 */
public class CacheManager {

    /** Cache time meaning "never expires". */
    public static final long CACHE_NEVER_EXPIRE = -1;

    private static final CacheManager INSTANCE = new CacheManager();

    private File dir;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        dir = new File(context.getCacheDir(), "okgo_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The cached reply of {@code key} if there is one younger than {@code cacheTime} ms (any age
     * for {@link #CACHE_NEVER_EXPIRE}), else null.
     */
    public synchronized Object get(String key, long cacheTime) {
        File file = fileOf(key);
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            long savedAt = in.readLong();
            Object data = in.readObject();
            if (cacheTime != CACHE_NEVER_EXPIRE && savedAt + cacheTime < System.currentTimeMillis()) {
                return null;
            }
            return data;
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public synchronized void put(String key, Object data) {
        File file = fileOf(key);
        if (file == null || !(data instanceof Serializable)) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeLong(System.currentTimeMillis());
            out.writeObject(data);
        } catch (Exception e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        return file != null && file.delete();
    }

    public synchronized void clear() {
        if (dir != null && dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    private File fileOf(String key) {
        if (dir == null || key == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            String name = new BigInteger(1, md5.digest(key.getBytes("UTF-8"))).toString(16);
            return new File(dir, name);
        } catch (Exception e) {
            return null;
        }
    }
}
