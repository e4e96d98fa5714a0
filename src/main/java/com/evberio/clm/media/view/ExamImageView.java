/*
 * A LinearLayout for the exam page that inflates a layout holding a single ImageView and loads one
 * image into it through ImageLoaderUtlis. Every constructor calls initView, so mImageView is set
 * before setImageUrl can run. setImageUrl loads only when the view's context is not an Activity
 * that has already been destroyed. Any exception during loading is caught and printed.
 */
package com.evberio.clm.media.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 答题页，图片显示
 */
public class ExamImageView extends LinearLayout {

    public ExamImageView(Context context) {
        super(context);
        initView();
    }

    public ExamImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamImageView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ExamImageView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private ImageView mImageView;
    /**
     * Runs from all four constructors; the inflated layout must contain an ImageView with id
     * imageView, which setImageUrl later fills.
     */
    private void initView(){
        inflate(getContext(), R.layout.view_image_layout, this);
        mImageView = (ImageView) findViewById(R.id.imageView);
    }

    public void setImageUrl(String url){
        /*activity已destroy时，用它加载图片会报错，所以先判断*/
        try {
            Context context = getContext();
            // Only an Activity can be checked for destruction; any other context goes straight to
            // the loader in the else branch.
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                if (!act.isDestroyed()) {
                    ImageLoaderUtlis.displayImage(act, url, mImageView);
                    System.out.println("hbh---act.isDestroyed()---no:" + act.getLocalClassName());
                } else {
                    System.out.println("hbh---act.isDestroyed():" + act.getLocalClassName());
                }
            } else {
                System.out.println("hbh---act---null");
                ImageLoaderUtlis.displayImage(context, url, mImageView);
            }
        } catch (Exception e) {
            // Errors from the context lookup or the loader stop here after their stack trace
            // prints, so a bad url leaves the view without a new image instead of crashing the
            // page.
            e.printStackTrace();
        }
    }
}
