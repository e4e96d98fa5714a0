/*
 * A grid cell that inflates a layout holding an image and a check box, loads a photo into the
 * image, and sends clicks on the whole cell to a listener along with the cell's position. The
 * adapter calls setImageDrawable, setItemStatus and setOnPhotoItemClickListener on every bind, so
 * a reused cell takes on the new photo, checked state and position.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evberio.clm.R;
import com.evberio.clm.service.util.ImageLoaderUtlis;

import java.util.Random;

public class PhotoItem extends RelativeLayout {

    private CheckBox cb;
    private ImageView iv;
    private PhotoItemClickListener callBack;
    private int position;

    public PhotoItem(Context context) {
        super(context);
        init(context);
    }

    public PhotoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PhotoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated into this view itself, so the lookups below find its children. The
     * click listener is set on the whole cell.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.photo_item, this, true);
        cb = (CheckBox)findViewById(R.id.photo_item_cb);
        iv = (ImageView)findViewById(R.id.photo_item_iv);
        setOnClickListener(clickListener);
    }

    public void setImageDrawable(PhotoModel photo){

        final PhotoModel info = photo;
        // The image load is posted to the calling thread's looper after a random delay of 0 to 99
        // ms. It reads the path from the model captured at call time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtlis.displayImage(getContext(), info.getOriginalPath(), iv);
            }
        }, new Random().nextInt(100));
    }

    /**
     * A checked photo is dimmed by multiplying it with gray, and unchecking removes the filter.
     * The check box always mirrors the flag.
     */
    public void setItemStatus(boolean isChecked){
        if(isChecked){
            iv.setDrawingCacheEnabled(true);
            iv.buildDrawingCache();
            iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }else{
            iv.clearColorFilter();
        }
        cb.setChecked(isChecked);
    }

    public boolean getChecked(){
        return cb.isChecked();
    }

    public void setOnPhotoItemClickListener(PhotoItemClickListener callBack, int position){
        this.callBack = callBack;
        this.position = position;
    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if(callBack != null)
                callBack.onPhotoItemclick(PhotoItem.this, position);

        }
    };

    public static interface PhotoItemClickListener{
        public void onPhotoItemclick(PhotoItem item, int position);
    }
}
