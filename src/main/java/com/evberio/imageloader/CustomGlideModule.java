/*
 * Configures Glide to keep its disk cache in an "img" folder under the app's cache directory,
 * capped at 250 MB, and registers no extra components.
 */
package com.evberio.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class CustomGlideModule implements GlideModule {

    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        // 自定义缓存目录存储大小250M
        final int diskCacheSize = 250 * 1024 * 1024;

        // The cap is 250 × 1024 × 1024 = 262,144,000 bytes, and the folder name matches
        // ImageLoaderManager.IMAGE_CACHE_DIR.
        DiskCache.Factory factory = new DiskLruCacheFactory(new DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                return new File(context.getCacheDir(), "img");
            }
        }, diskCacheSize);
        builder.setDiskCache(factory);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
