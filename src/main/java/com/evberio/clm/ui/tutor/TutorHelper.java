/*
 * Loads a lecturer header image from a path into an ImageView through Glide, cropped to a circle,
 * with the gray default logo shown while loading and when the load fails.
 */
package com.evberio.clm.ui.tutor;

import android.widget.ImageView;

import com.evberio.clm.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class TutorHelper {

    private static RequestOptions sHeaderOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.ic_default_logo_gray).error(R.drawable.ic_default_logo_gray).dontAnimate();

    private TutorHelper() {
    }

    public static void displayLecturerHeader(final ImageView imageView, String imgPath) {
        // Uses the application context, so the request follows the application's lifecycle rather
        // than that of the view's screen.
        Glide.with(imageView.getContext().getApplicationContext()).load(imgPath).apply(sHeaderOptions).into(imageView);
    }

}
