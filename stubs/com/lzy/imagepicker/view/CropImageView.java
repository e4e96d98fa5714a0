/**
 * Stand-in for ImagePicker's CropImageView (com.lzy.widget:imagepicker is not served by any
 * registry here): only the crop-frame Style the settings take; the stand-in picker crops without
 * showing a crop frame.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
