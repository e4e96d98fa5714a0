/**
 * Stand-in for pdfium-android's page size in whole units (the served com.github.barteksc:pdfium-android
 * renders natively, which this host cannot run): the members android-pdf-viewer calls.
 */
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
