/*
 * Decodes images at reduced size and writes bitmaps to PNG files. Both decoders first read only
 * the image bounds, pass them to calculateInSampleSize to choose a power-of-two subsampling
 * factor, and then decode for real with that factor. getResizedBitmap then scales the result down
 * so it fits the limits exactly. saveBitmap creates the target folder when needed and closes its
 * stream through IOUtils.
 */
package com.evberio.clm.core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的按尺寸解码与保存
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 计算不小于目标尺寸的最大 2 的幂采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A requested width or height of zero or less means no subsampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles the factor while half the image, divided by the factor, still meets both
            // targets, so the decoded image stays at least the requested size on each side.
            // Example: 4000x3000 to 1000x750 gives halves of 2000x1500; the loop passes at 1 and 2
            // and stops at 4, giving 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 按目标尺寸采样解码资源图片
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels. The flag must
        // be cleared before the second decode, or no bitmap is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 解码图片文件，宽高不超过 maxWidth × maxHeight（保持比例）
     */
    public static Bitmap getResizedBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Subsampling by powers of two can still leave the image up to twice the limit. An image
        // already within both limits is returned as decoded.
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect ratio and fits both sides. Example: 1600x900 into
        // 1000x1000 gives scale 0.625 and 1000x562, with each side kept at least 1 px.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
                Math.max(1, (int) (height * scale)), true);
        // createScaledBitmap may return the same bitmap, which must not be recycled because it is
        // the one returned.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 以 PNG 保存到 dir/fileName，失败返回 null
     */
    public static File saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        // A missing folder that cannot be created gives null before any write is tried.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
