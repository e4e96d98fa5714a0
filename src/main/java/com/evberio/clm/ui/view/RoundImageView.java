/*
 * Adds no behaviour of its own: each of the three constructors hands its arguments unchanged to
 * the matching constructor of the service-package RoundImageView, so all drawing comes from that
 * parent.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片(与 {@link com.evberio.clm.service.weight.RoundImageView} 相同)。
 */
public class RoundImageView extends com.evberio.clm.service.weight.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
