/*
 * Holds one album's data for AlbumAdapter. PhotoUtils builds each instance with count 0 and raises
 * the count once per image it finds.
 */
package com.teltalia.photoselector;

/**
 * 一个相册：名称、图片数、封面图片路径与是否选中
 */
public class AlbumModel {

    private String name;

    private int count;

    /** 封面（最新一张）图片的路径 */
    private String recent;

    /**
     * Starts false and changes only through setCheck.
     */
    private boolean isCheck;

    public AlbumModel(String name, int count, String recent) {
        this.name = name;
        this.count = count;
        this.recent = recent;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * The only way to change count after construction, one step at a time.
     */
    public void increaseCount() {
        count++;
    }

    public String getRecent() {
        return recent;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
