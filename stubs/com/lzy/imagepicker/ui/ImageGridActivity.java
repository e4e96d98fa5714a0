/**
 * Stand-in for ImagePicker's ImageGridActivity (com.lzy.widget:imagepicker is not served by any
 * registry here), kept small: instead of its own grid it takes a photo with the system camera
 * (EXTRAS_TAKE_PICKERS) or lets the system gallery pick, copies the images into the app's cache,
 * crops a single image to the crop-frame ratio and output size set in ImagePicker when crop is
 * on, and returns them with ImagePicker.RESULT_CODE_ITEMS and EXTRA_RESULT_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    /** Boolean extra: open the camera directly instead of the gallery. */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;
    private static final String STATE_PHOTO = "photo_path";

    private ImagePicker imagePicker;
    private File takeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        if (savedInstanceState != null) {
            String photo = savedInstanceState.getString(STATE_PHOTO);
            takeImageFile = photo == null ? null : new File(photo);
            return;
        }
        try {
            if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
                takePicture();
            } else {
                pickFromGallery();
            }
        } catch (ActivityNotFoundException | IllegalArgumentException | IOException e) {
            Toast.makeText(this, "无法打开相机或相册", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takeImageFile != null) {
            outState.putString(STATE_PHOTO, takeImageFile.getAbsolutePath());
        }
    }

    private void takePicture() throws IOException {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", takeImageFile);
        } catch (IllegalArgumentException e) {
            output = Uri.fromFile(takeImageFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system gallery does not enforce selectLimit, unlike the library's grid, which stops
        // selecting at the limit. Here extra picks are dropped later in onActivityResult.
        if (imagePicker.isMultiMode() && imagePicker.getSelectLimit() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAMERA) {
                if (takeImageFile != null && takeImageFile.length() > 0) {
                    items.add(toItem(takeImageFile));
                }
            } else if (requestCode == REQUEST_GALLERY && data != null) {
                for (Uri uri : pickedUris(data)) {
                    if (items.size() >= imagePicker.getSelectLimit()) {
                        break;
                    }
                    items.add(toItem(copyToCache(uri)));
                }
            }
            if (items.size() == 1 && imagePicker.isCrop()) {
                items.set(0, toItem(crop(new File(items.get(0).path))));
            }
        } catch (IOException e) {
            Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
            items.clear();
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        }
        finish();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File copyToCache(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, "PICK_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return target;
    }

    /**
     * Cuts the centre of the image to the crop frame's ratio (a square for CIRCLE) and scales it
     * to outPutX x outPutY when the rectangle is saved, or to the frame size otherwise.
     */
    private File crop(File source) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        int frameW = imagePicker.getFocusWidth();
        int frameH = imagePicker.getFocusHeight();
        if (imagePicker.getStyle() == CropImageView.Style.CIRCLE) {
            frameW = frameH = Math.min(frameW, frameH);
        }
        float ratio = frameW / (float) frameH;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = Math.round(w / ratio);
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * ratio);
        }
        int outW = imagePicker.isSaveRectangle() ? imagePicker.getOutPutX() : frameW;
        int outH = imagePicker.isSaveRectangle() ? imagePicker.getOutPutY() : frameH;
        Bitmap cut = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, outW, outH, true);
        File target = new File(source.getParentFile(), "CROP_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return target;
    }

    private static ImageItem toItem(File file) {
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        item.size = file.length();
        // Every item is reported as JPEG, even a copied PNG, whereas the library takes the type
        // from the media store.
        item.mimeType = "image/jpeg";
        item.addTime = file.lastModified();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        item.width = options.outWidth;
        item.height = options.outHeight;
        return item;
    }
}
