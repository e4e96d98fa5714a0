/*
 * Adds no behaviour to the service.weight CircleImageView; the three constructors pass straight
 * through so it can be built in code or inflated from layout XML.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片(与 {@link com.evberio.clm.service.weight.CircleImageView} 相同)。
 */
public class CircleImageView extends com.evberio.clm.service.weight.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
