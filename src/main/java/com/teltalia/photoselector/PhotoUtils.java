/*
 * Reads images from the external MediaStore, newest first by date added, and turns them into
 * PhotoModel and AlbumModel lists. Every query goes through query, which returns null on failure.
 * The readers treat a null cursor as no rows, and they always close the cursor.
 */
package com.teltalia.photoselector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取相册与图片（按拍摄/添加时间从新到旧）
 */
public class PhotoUtils {

    /** 第一个相册：全部图片 */
    public static final String RECENT_ALBUM_NAME = "最近照片";

    /**
     * The readers fetch columns by index, so the order here is fixed: 0 is the path, 1 is the
     * bucket name and 2 is the size. Reordering this array breaks them.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.SIZE};

    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";

    private final ContentResolver resolver;

    public PhotoUtils(Context context) {
        resolver = context.getContentResolver();
    }

    private Cursor query(String selection, String[] selectionArgs) {
        try {
            return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    selection, selectionArgs, SORT_ORDER);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<PhotoModel> readPhotos(Cursor cursor) {
        List<PhotoModel> photos = new ArrayList<PhotoModel>();
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                // Keeps only files over 10240 bytes. getCurrent also filters this in SQL, but
                // getPhotosByAlbum relies on this check to match the album counts.
                if (cursor.getLong(2) > 10 * 1024) {
                    photos.add(new PhotoModel(cursor.getString(0)));
                }
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    /**
     * 全部图片（大于 10KB）
     */
    public List<PhotoModel> getCurrent() {
        return readPhotos(query(MediaStore.Images.ImageColumns.SIZE + ">?", new String[]{"10240"}));
    }

    /**
     * 某个相册里的图片
     */
    public List<PhotoModel> getPhotosByAlbum(String name) {
        return readPhotos(query(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?", new String[]{name}));
    }

    /**
     * 相册列表：第一个为"最近照片"（全部图片），其余按相册名分组，封面为该相册最新的一张
     */
    public List<AlbumModel> getAlbums() {
        List<AlbumModel> albums = new ArrayList<AlbumModel>();
        // LinkedHashMap keeps buckets in the order they first appear. Because rows come newest
        // first, albums are ordered by their newest image.
        Map<String, AlbumModel> map = new LinkedHashMap<String, AlbumModel>();
        Cursor cursor = query(MediaStore.Images.ImageColumns.SIZE + ">?", new String[]{"10240"});
        AlbumModel current = null;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String bucket = cursor.getString(1);
                    // The first row is the newest image overall, so it becomes the cover of the
                    // all-images album.
                    if (current == null) {
                        current = new AlbumModel(RECENT_ALBUM_NAME, 0, path);
                    }
                    current.increaseCount();
                    AlbumModel album = map.get(bucket);
                    if (album == null) {
                        // A bucket's first row is its newest image, which becomes its cover. For
                        // example, rows A/x, B/y, A/z give A (2 images, cover x) and B (1 image,
                        // cover y), plus an all-images album with 3 images and cover x.
                        album = new AlbumModel(bucket, 0, path);
                        map.put(bucket, album);
                    }
                    album.increaseCount();
                }
            } finally {
                cursor.close();
            }
        }
        // With no rows or a failed query, the all-images album is still listed first, with 0
        // images and no cover.
        if (current == null) {
            current = new AlbumModel(RECENT_ALBUM_NAME, 0, null);
        }
        albums.add(current);
        albums.addAll(map.values());
        return albums;
    }
}
