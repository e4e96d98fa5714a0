package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 播放控制界面中间部分
 */
public class PlayerCenterView extends LinearLayout {
    /**
     * All three standard constructors are kept so the view can be built in code or inflated from
     * XML layouts.
     */
    public PlayerCenterView(Context context) {
        super(context);
    }

    public PlayerCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
