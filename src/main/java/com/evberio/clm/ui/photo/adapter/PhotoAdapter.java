/*
 * Supplies a list with one cell per photo folder, showing the folder's first image, its name and
 * its picture count. The constructor filters the folder list once and works out the cell height
 * from the screen width. getView then reuses cells through a ViewHolder kept in the view tag and
 * fills each cell from the folder at that position. getCount, getItem and getView all read the
 * same list, so that list must not change size without the adapter being told.
 */
package com.evberio.clm.ui.photo.adapter;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.photo.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机照片文件夹展示适配器
 */

public class PhotoAdapter extends BaseAdapter {

    private Context mContext;

    private List<ImageFolder> mImageFolders;

    private int mImgWidth;

    /**
     * Folders whose directory equals this exact absolute path are dropped from the list; the
     * comparison is a plain string match, so a trailing slash or a different storage root would
     * not match.
     */
    private String mypath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/qida/zp/head";

    public PhotoAdapter(List<ImageFolder> folders, Context context) {
        mContext = context;
        if (folders == null) {
            mImageFolders = new ArrayList<>();
        } else {
            // The caller's list object is kept and edited in place, so removals made here also
            // show up in the list the caller holds.
            mImageFolders = folders;
            for (int i = 0; i < folders.size(); i++) {
                if (mypath.equals(folders.get(i).getDir())) {
                    mImageFolders.remove(folders.get(i));
                }
            }
        }

        //计算imageview的宽度，除以2的原因是一行显示2个，
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        //屏幕的宽度
        mImgWidth = dm.widthPixels / 2;

    }

    @Override
    public int getCount() {
        return mImageFolders.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.choicephoto_item,
                    null);
            mViewHolder.iv = convertView
                    .findViewById(R.id.iv_choicephoto);
            mViewHolder.name = convertView
                    .findViewById(R.id.choicephoto_name_tv);
            mViewHolder.count = convertView
                    .findViewById(R.id.choicephoto_count_tv);
            mViewHolder.textBg = convertView
                    .findViewById(R.id.choicephoto_textbg_rl);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        ImageView iv = mViewHolder.iv;
        // Set on every bind because a recycled cell keeps whatever visibility it had before.
        mViewHolder.textBg.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams imgParams = iv.getLayoutParams();
        // Only the height is changed on the existing params object; the width still comes from the
        // layout.
        imgParams.height = mImgWidth;

        ImageFolder imageFolder = mImageFolders.get(position);

        // Drops the first character of the folder name, so the name must have at least one
        // character or substring throws.
        mViewHolder.name.setText(String.valueOf(imageFolder.getName().substring(1)));

        // 文件夹内图片数量
        mViewHolder.count.setText(mContext.getString(
                R.string.pic_num, imageFolder.getCount()));

        // No image load is started when the folder has no first image path.
        if (imageFolder.getFirstImagePath() != null) {
            ImageLoaderUtlis.displayImage(mContext, imageFolder.getFirstImagePath(), iv);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView iv;
        public TextView name;
        public TextView count;
        public RelativeLayout textBg;
    }

}
