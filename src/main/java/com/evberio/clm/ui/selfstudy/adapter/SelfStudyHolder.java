/*
 * Holds the views of one self-study row, looked up once when the row is inflated so each bind can
 * set them directly, along with the adapter that created it.
 */
package com.evberio.clm.ui.selfstudy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class SelfStudyHolder extends ViewHolder {
    public TextView fromTextView;
    public ImageView imgView;
    public TextView nameTextView;
    public ImageView statusImageView;
    public TextView statusTextView;
    public TextView timeTextView;
    public TextView courseStatusLayer;

    final SelfStudyAdapter adapter;

    /**
     * Expects a row inflated from item_free_study_list; findViewById returns null for any id the
     * row lacks, and that null is kept in the field.
     */
    public SelfStudyHolder(SelfStudyAdapter adapter,View view) {
        super(view);
        this.adapter = adapter;
        nameTextView = (TextView) view.findViewById(R.id.item_free_study_list_name);
        fromTextView = (TextView) view.findViewById(R.id.item_free_study_list_from);
        timeTextView = (TextView) view.findViewById(R.id.item_free_study_list_time);
        statusTextView = (TextView) view.findViewById(R.id.item_free_study_list_status);
        imgView = (ImageView) view.findViewById(R.id.item_free_study_list_img);
        statusImageView = (ImageView) view.findViewById(R.id.item_free_study_list_status_image);
        courseStatusLayer = (TextView) view.findViewById(R.id.course_list_status_layer);
    }
}
