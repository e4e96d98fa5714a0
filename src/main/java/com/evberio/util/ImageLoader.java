/*
 * Loads bitmaps for adapter-backed image views and keeps them in memory, keyed by URL. The first
 * level is an access-ordered LinkedHashMap holding up to ten bitmaps; overflow moves the least
 * recently used one into a second level of SoftReferences that the garbage collector may clear. On
 * a miss, loadImage shows a placeholder and starts an ImageLoadTask that fetches the image over
 * HTTP. A successful result is cached and the adapter refreshed, so the next bind finds the image
 * in cache. Every loadImage call restarts a ten-second timer that empties both levels.
 */
package com.evberio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evberio.clm.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static final int MAX_CAPACITY = 10;// 超过这个数量就开始清理缓存了
    private static final long DELAY_BEFORE_PURGE = 10 * 1000; // 当10秒不动用后就开始清理缓存了

    /**
     * With accessOrder set to true, iteration runs from least to most recently used; the map
     * starts with capacity 5 and load factor 0.75.
     */
    private HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(MAX_CAPACITY / 2, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        // 当缓存的大小超过 MAX_CAPACITY 时，将此集合最老的值删掉
        // 实现简单的LruCache缓存回收机制
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            // Runs after every put: the 11th entry pushes the eldest into mSecondLevelCache, so at
            // most ten strong references are kept.
            if (size() > MAX_CAPACITY) {
                // 当填满第一级缓存后，就将最老的值放入二级缓存中保存
                mSecondLevelCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));

                return true;
            }
            return false;
        }

    };

    /**
     * Read and pruned outside the lock that guards mFirstLevelCache, and holds only
     * SoftReferences, which are emptied when memory is reclaimed.
     */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(MAX_CAPACITY / 2);

    private Runnable mClearCache = new Runnable() {

        @Override
        public void run() {
            clear();
        }
    };

    // 按10秒策略来清理缓存
    private Handler mPurgeHandler = new Handler();

    // 每得到一次bitmap后就调用此方法，让10秒后就开始执行清理缓存的Runnable
    private void resetPurgeTimer() {
        // Removing before posting leaves a single pending clear, so both levels are emptied only
        // after ten seconds with no loadImage call. The Handler posts to the Looper of the thread
        // that constructed the loader.
        mPurgeHandler.removeCallbacks(mClearCache);
        mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
    }

    // 清理缓存
    private void clear() {
        mFirstLevelCache.clear();
        mSecondLevelCache.clear();
    }

    /**
     * The first level is checked before the second; null means neither level holds a live bitmap.
     */
    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap = getFromFirstLevelCache(url);
        // 如果一级缓存中没用存在此图，则向二级缓存中查找
        if (bitmap == null) {
            bitmap = getFromSecondLevelCache(url);
        }

        return bitmap;
    }

    private Bitmap getFromSecondLevelCache(String url) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> softRef = mSecondLevelCache.get(url);
        if (softRef != null) {
            bitmap = softRef.get();
            // 注意这里，如果此bitmap被回收了，就从二级缓存中把此项移除
            if (bitmap == null) {
                mSecondLevelCache.remove(url);
            }
        }

        return bitmap;
    }

    private Bitmap getFromFirstLevelCache(String url) {
        Bitmap bitmap = null;
        // LinkedHashMap is not thread-safe, so reads and writes of the first level go through this
        // lock.
        synchronized (mFirstLevelCache) {
            bitmap = mFirstLevelCache.get(url);
            if (bitmap != null) {
                // 如果找到的话，把元素移到linkedhashmap的最前面，从而保证在LRU算法中是最后被删除
                mFirstLevelCache.remove(url);
                // The access-ordered get has already moved the entry; removing and re-adding it
                // leaves it at the tail, the last place eviction reaches.
                mFirstLevelCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /*
     * 加载图片 <br> 如果图片在本地存在的话就直接从本地加载<br> 否则从网络下载<br>
     *
     * @param url 下载的URL
     *
     * @param imageView 显示图片的控件
     */
    public void loadImage(String url, BaseAdapter adapter, ImageView imageView) {
        // 每得到一次bitmap后就调用此方法，让10秒后就开始执行清理缓存的Runnable
        resetPurgeTimer();

        // A hit is shown at once; a miss shows R.drawable.picture_loading until the adapter is
        // notified.
        Bitmap bitmap = getBitmapFromCache(url);
        // 如果缓存过就从缓存中取出数据
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // 如果本地还没有缓存，则从网络下载
            imageView.setImageResource(R.drawable.picture_loading);

            ImageLoadTask task = new ImageLoadTask();
            task.execute(url, adapter, imageView);
        }
    }

    /*
     * 往内存缓存添加一张图片
     *
     * @param url
     *
     * @param bitmap
     */
    public void addImage2Cache(String url, Bitmap bitmap) {
        // A null url or bitmap is ignored, so neither enters the cache.
        if (bitmap == null || url == null) {
            return;
        }

        synchronized (mFirstLevelCache) {
            // This put may demote the eldest entry to the second level through removeEldestEntry.
            mFirstLevelCache.put(url, bitmap);
        }
    }

    class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        String url;
        BaseAdapter adapter;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // The arguments must come in the order url, adapter, image view, which is how
            // loadImage passes them.
            url = (String) params[0];
            adapter = (BaseAdapter) params[1];

            return loadImageFromInternet(url);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute runs on the UI thread; a null result leaves the placeholder in place
            // and caches nothing.
            if (result != null) {
                addImage2Cache(url, result);
                // The view is not set directly: notifying the adapter makes it rebind, and
                // loadImage then hits the cache.
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 从网络上获取图片
    public Bitmap loadImageFromInternet(String url) {
        Bitmap bitmap = null;
        String uri = url;
        HttpClient httpClient = null;
        org.apache.http.HttpEntity entity = null;
        HttpGet getRequest = null;
        InputStream inputStream = null;

        // An AndroidHttpClient needs close(), which the outer finally does even after the early
        // return on a non-200 status.
        httpClient = AndroidHttpClient.newInstance("Android");

        // Set connection timeout and socket buffer size
        HttpParams params = httpClient.getParams();
        // The connection timeout is 3000 ms and the socket buffer is 3000 bytes.
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSocketBufferSize(params, 3000);

        try {
            getRequest = new HttpGet(uri);
            HttpResponse response = httpClient.execute(getRequest);
            int stateCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null without reading the body.
            if (stateCode != HttpStatus.SC_OK) {
                Log.d(TAG, "func [loadImage] stateCode=" + stateCode);
                return bitmap;
            }

            entity = response.getEntity();
            if (entity != null) {
                try {
                    inputStream = entity.getContent();
                    @SuppressWarnings("unused")
                    long entityLength = entity.getContentLength();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // The stream is closed and the entity consumed even if decoding throws.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (ClientProtocolException e) {
            // Protocol and I/O errors abort the request and are logged, and the method then
            // returns null.
            getRequest.abort();
            e.printStackTrace();
        } catch (IOException e) {
            getRequest.abort();
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                ((AndroidHttpClient) httpClient).close();
            }
        }
        return bitmap;
    }

}
