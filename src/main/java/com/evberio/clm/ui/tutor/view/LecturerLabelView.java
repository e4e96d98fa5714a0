/*
 * Displays a lecturer's labels as items inflated into the label_layout child. That container is
 * found in onFinishInflate, so the view must be inflated from XML before setLabels is called. Each
 * setLabels call appends one item per label and does not remove items added earlier.
 */
package com.evberio.clm.ui.tutor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.tutor.entity.TutorBean;

import java.util.List;

/**
 * 讲师标签
 * 
 */
public class LecturerLabelView extends LinearLayout {

    private LinearLayout mLabelContentView;

    public LecturerLabelView(Context context) {
        super(context);
    }

    public LecturerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LecturerLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLabelContentView = (LinearLayout) findViewById(R.id.label_layout);
    }

    public void setLabels(List<TutorBean.Label> labels) {
        // A null list adds nothing, and so does an empty list.
        if (labels != null) {
            final int N = labels.size();
            for (int i = 0; i < N; i++) {
                addLabelItemView(i, labels.get(i));
            }
        }
    }

    private void addLabelItemView(int index, TutorBean.Label label) {
        // Passing the container as parent with attachToRoot false gives the item the container's
        // layout params, and addView attaches it afterwards.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.lecturer_label_item,
                mLabelContentView, false);
        TextView labelTitle = (TextView) itemView.findViewById(R.id.lecturer_label_name);
        labelTitle.setText(label.label);
        mLabelContentView.addView(itemView);
    }
}
