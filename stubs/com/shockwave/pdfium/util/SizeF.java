/**
 * Stand-in for pdfium-android's page size in fractional units (the served com.github.barteksc:pdfium-android
 * renders natively, which this host cannot run): the members android-pdf-viewer calls.
 */
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
