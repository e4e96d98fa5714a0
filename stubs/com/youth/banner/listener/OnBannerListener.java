/** Stand-in for the Banner library fork (com.youth.banner, not served by any registry here): page click callback. */
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * A click on the image at {@code position} (index into the images given to setImages).
     */
    void OnBannerClick(int position);
}
