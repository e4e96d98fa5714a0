package com.evberio.clm.ui.tutor;

import android.widget.ImageView;

import com.evberio.clm.R;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.TransformationMode;

public final class TutorHelper {

    /**
     * Shared by every lecturer avatar: the gray logo shows while loading and on failure, and the
     * image is cropped to a circle.
     */
    private static ImageLoaderManager.ImageConfig sHeaderConfig = new ImageLoaderManager.ImageConfig(R.drawable.ic_default_logo_gray, R.drawable.ic_default_logo_gray);

    static {
        sHeaderConfig.transformationMode = TransformationMode.CROP_CIRCLE;
    }

    private TutorHelper() {
    }

    public static void displayLecturerHeader(final ImageView imageView, String imgPath) {
        ImageLoaderManager.getInstance().displayImage(imageView, imgPath, sHeaderConfig);
    }

}
