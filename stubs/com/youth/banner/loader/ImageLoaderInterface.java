/** Stand-in for the Banner library fork (com.youth.banner, not served by any registry here): makes and fills the page views. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    /**
     * Shows the image {@code path} (as given to setImages) in {@code imageView}.
     */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
