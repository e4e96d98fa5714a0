/*
 * Turns a file or content Uri into a filesystem path, reading the media DATA column for content
 * Uris.
 */
package com.evberio.clm.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由 Uri 取得文件路径
 */
public class ContentProviderUtils {

    private ContentProviderUtils() {
    }

    /**
     * file:// 直接取路径，content:// 查询其 _data 列；取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated like a file Uri, and its path is returned as it is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Asks only for the DATA column. A provider that lacks the column, returns no rows
                // or throws makes the method fall through to null, and any cursor returned is
                // closed in the finally block.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached for other schemes, such as http, and for any content lookup that found no path.
        return null;
    }
}
