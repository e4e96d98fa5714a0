/**
 * Stand-in for Luban 1.1.x (top.zibin:Luban is not served by any registry here): the same
 * builder and the same compression. Each image is decoded with a sample size chosen from its long
 * side and aspect ratio, turned upright from its EXIF orientation and written as JPEG (quality
 * 60) into the target directory. Files at or under ignoreBy KB, or refused by the filter, are
 * passed back as they are. The work runs on a background thread; the listener is called on the
 * main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    private final Context context;
    private final List<File> sources;
    private final int ignoreKb;
    private final String targetDir;
    private final CompressionPredicate predicate;
    private final OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        this.context = builder.context;
        this.sources = builder.sources;
        this.ignoreKb = builder.ignoreKb;
        this.targetDir = builder.targetDir;
        this.predicate = builder.predicate;
        this.listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        for (final File source : sources) {
            if (listener != null) {
                // onStart runs on the thread that called launch, before that source's thread
                // starts. Luban posts it to the main thread from the worker instead. An empty
                // source list gives no callback at all in this stub, while Luban reports onError.
                listener.onStart();
            }
            // Each source gets its own new thread here, so several images compress at once and can
            // finish in any order. Luban instead queues every source on one serial executor, so
            // images are compressed one after another.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress(source);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "luban-compress").start();
        }
    }

    private File compress(File source) throws IOException {
        if (source == null || !source.exists()) {
            throw new IOException("image file does not exist: " + source);
        }
        String path = source.getAbsolutePath();
        if (predicate != null && !predicate.apply(path)) {
            return source;
        }
        if (source.length() <= ignoreKb * 1024L) {
            return source;
        }
        return new Engine(source, targetFile()).compress();
    }

    private File targetFile() throws IOException {
        File dir;
        if (targetDir != null && targetDir.length() > 0) {
            dir = new File(targetDir);
        } else {
            dir = new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create target dir " + dir);
        }
        String name = System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg";
        return new File(dir, name);
    }

    /** The compression itself: sample size, EXIF rotation, JPEG quality 60. */
    private static final class Engine {
        private final File source;
        private final File target;
        private int srcWidth;
        private int srcHeight;

        Engine(File source, File target) throws IOException {
            this.source = source;
            this.target = target;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            this.srcWidth = options.outWidth;
            this.srcHeight = options.outHeight;
            if (srcWidth <= 0 || srcHeight <= 0) {
                throw new IOException("not a decodable image: " + source);
            }
        }

        private int computeSize() {
            srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
            srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;
            int longSide = Math.max(srcWidth, srcHeight);
            int shortSide = Math.min(srcWidth, srcHeight);
            float scale = ((float) shortSide / longSide);
            if (scale <= 1 && scale > 0.5625) {
                if (longSide < 1664) {
                    return 1;
                } else if (longSide < 4990) {
                    return 2;
                } else if (longSide > 4990 && longSide < 10240) {
                    return 4;
                } else {
                    return longSide / 1280 == 0 ? 1 : longSide / 1280;
                }
            } else if (scale <= 0.5625 && scale > 0.5) {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            } else {
                return (int) Math.ceil(longSide / (1280.0 / scale));
            }
        }

        private int orientationDegrees() {
            try {
                ExifInterface exif = new ExifInterface(source.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }

        File compress() throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = computeSize();
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("image could not be decoded: " + source);
            }
            // EXIF orientation is read and applied for every source here. Luban rotates only
            // sources it detects as JPEG.
            int degrees = orientationDegrees();
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }
    }

    public static class Builder {
        private final Context context;
        private final List<File> sources = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            sources.add(file);
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            this.ignoreKb = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }
}
