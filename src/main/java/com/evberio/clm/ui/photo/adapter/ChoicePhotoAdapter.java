/*
 * Supplies a grid of square, centre-cropped thumbnails for a list of image strings, sized so that
 * three fit across the screen width. The cell size is computed once in the constructor from the
 * display metrics and applied only when a new ImageView is created. getView then hands each string
 * to ImageLoaderUtlis to load into the recycled or new view.
 */
package com.evberio.clm.ui.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evberio.clm.service.util.ImageLoaderUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹里的图片，三列正方形缩略图
 */
public class ChoicePhotoAdapter extends BaseAdapter {

    private static final int COLUMNS = 3;

    private final Context mContext;

    /**
     * Kept by reference, not copied, so changes the caller makes to it are seen by getCount and
     * getView; a null list becomes an empty one, so getCount returns 0.
     */
    private final List<String> mImgs;

    private final int mItemSize;

    public ChoicePhotoAdapter(Context context, List<String> imgs) {
        mContext = context;
        mImgs = imgs == null ? new ArrayList<String>() : imgs;
        // Integer division: a 1080 px wide screen gives 360 px cells, and a 1081 px one still
        // gives 360 with 1 px left over.
        mItemSize = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
    }

    @Override
    public int getCount() {
        return mImgs.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView is reused; anything else gets a fresh view with crop mode and square
        // size, which reused views already carry.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        }
        ImageLoaderUtlis.displayImage(mContext, mImgs.get(position), imageView);
        return imageView;
    }
}
