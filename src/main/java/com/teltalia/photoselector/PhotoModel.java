/*
 * Holds one local image path and its selection flag. It is Serializable, so it can travel in
 * Intent extras or a Bundle.
 */
package com.teltalia.photoselector;

import java.io.Serializable;

/**
 * 一张本地图片：原图路径与是否选中
 */
public class PhotoModel implements Serializable {

    private String originalPath;

    /**
     * Starts false and changes only through setChecked.
     */
    private boolean isChecked;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
