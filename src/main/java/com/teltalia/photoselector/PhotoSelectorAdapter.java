/*
 * Binds photo models to a three-column grid of square PhotoItem cells. It sizes each cell from the
 * screen width and gives every cell the shared click listener and its position.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evberio.clm.R;

import java.util.List;

public class PhotoSelectorAdapter extends MBaseAdapter<PhotoModel> {
    private AbsListView.LayoutParams itemLayoutParams;
    private int horizentalNum = 3;
    private int itemWidth;
    private PhotoItem.PhotoItemClickListener callBack;

    private PhotoSelectorAdapter(Context context, List<PhotoModel> models) {
        super(context, models);
    }

    public PhotoSelectorAdapter(Context context, List<PhotoModel> models, int screenWidth, PhotoItem.PhotoItemClickListener callBack) {
        this(context, models);
        this.setItemWidth(screenWidth);
        this.callBack = callBack;
    }

    public void setItemWidth(int screenWidth){
        int horizentalSpace = context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
        // Cell width is the screen width minus the two gaps, divided by three. For example, 1080
        // px with a 6 px gap gives (1080 - 12) / 3 = 356 px, used for both width and height.
        this.itemWidth = (screenWidth - (horizentalNum - 1) * horizentalSpace) / horizentalNum;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItem img;
        // A recycled cell already carries the layout params, so only new cells get them. Every
        // bind resets the image, checked state and listener position.
        if (convertView != null && convertView instanceof PhotoItem) {
            img = (PhotoItem) convertView;
        } else {
            img = new PhotoItem(context);
            img.setLayoutParams(itemLayoutParams);
            convertView = img;
        }
        img.setImageDrawable(models.get(position));
        img.setItemStatus(models.get(position).isChecked());
        img.setOnPhotoItemClickListener(callBack, position);
        return convertView;

    }
}
