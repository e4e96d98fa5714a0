/**
 * Stand-in for ImagePicker's ImageLoader (com.lzy.widget:imagepicker is not served by any
 * registry here): the app supplies the image-loading library the picker uses.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
