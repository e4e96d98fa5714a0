/*
 * Holds one image folder: its path, a display name derived from the path, its first image, and its
 * image count.
 */
package com.evberio.clm.ui.photo;

/**
 * 一个图片文件夹：路径、名称（"/" 加文件夹名）、第一张图片与图片数
 */
public class ImageFolder {

    /** 文件夹的绝对路径 */
    private String dir;

    /** 第一张图片的路径 */
    private String firstImagePath;

    /** "/" 加文件夹名，由 setDir 得出 */
    private String name;

    /**
     * Starts at 0; the scanner adds one per image.
     */
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // A null dir throws a NullPointerException here.
        int lastIndexOf = dir.lastIndexOf("/");
        // The name keeps the last slash; for example, "/a/DCIM" gives "/DCIM", "abc" gives "/abc",
        // and a trailing slash as in "/a/" gives "/".
        this.name = lastIndexOf >= 0 ? dir.substring(lastIndexOf) : "/" + dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
