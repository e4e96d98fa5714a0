/*
 * Static helpers that render a view into a bitmap, resize a bitmap and write one to the shared
 * Pictures folder. createScaleBitmap consumes its input: unless scaling returns the same object,
 * the source is recycled, so callers must not reuse it afterwards. saveImageToGallery returns null
 * on any failure and otherwise the written file.
 */
package com.evberio.clm.service.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把界面画成图片、缩放图片、保存到系统相册
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 按给定宽高测量、布局并绘制 view，得到它的图片
     */
    public static Bitmap convertViewToBitmap(Context context, View view, int width, int height) {
        // EXACTLY specs force the view to the given size whatever its layout params say; layout
        // has to follow measure before draw, or the view would draw at zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, ...) guards against a zero width or height, which createBitmap rejects, so a
        // measured width of 0 gives a bitmap 1 pixel wide.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so transparent parts of the view come out white in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap createScaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        if (src == null) {
            return null;
        }
        Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, true);
        // createScaledBitmap can return src itself when the size already matches, and recycling it
        // in that case would return a dead bitmap.
        if (dst != src) {
            src.recycle();
        }
        return dst;
    }

    /**
     * 保存到相册目录（Pictures/应用名），并通知媒体库扫描
     *
     * @return 保存的文件，失败为 null
     */
    public static File saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                SystemCallUtils.getAppName(context));
        // Returns null when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The file is named after the current time in milliseconds plus .jpg.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the boolean result of compress is not
            // checked, so only an IOException makes the method return null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The scan broadcast is sent only after the write has succeeded, so the media library
        // indexes the finished file; close errors are ignored and do not prevent it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
