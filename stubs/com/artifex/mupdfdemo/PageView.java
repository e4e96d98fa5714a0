/**
 * Stand-in for MuPDF's PageView (MuPDF is not served by any registry here): one page of the
 * reader. Nothing is rendered, so it only keeps the link-highlighting switch.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.FrameLayout;

public class PageView extends FrameLayout {

    private boolean highlightLinks;

    public PageView(Context context) {
        super(context);
    }

    public void setLinkHighlighting(boolean highlight) {
        highlightLinks = highlight;
        invalidate();
    }

    /** Drops the high-quality rendering of the visible area; there is none here. */
    public void removeHq() {
    }
}
