/*
 * A container for a topic's images with a count label. Building the thumbnails and setting the
 * count are handed to LearningGroupHelper.setTopicImages, which receives both child views.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;

/**
 * 帖子图片布局
 * 
 */
public class GroupTopicImageLayout extends RelativeLayout {

    private TextView mImageNumberView; // 图片数量
    private ViewGroup mImageLayout;

    public GroupTopicImageLayout(Context context) {
        super(context);
    }

    public GroupTopicImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTopicImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Children are found once XML inflation finishes; calling setImageList before that passes
        // null views to the helper.
        super.onFinishInflate();
        mImageNumberView = (TextView) findViewById(R.id.tv_topic_picnum);
        mImageLayout = (ViewGroup) findViewById(R.id.img_layout);
    }

    public void setImageList(TopicBean topic) {
        // Receives the whole topic, so the helper decides both which images to show and what count
        // to display.
        LearningGroupHelper.setTopicImages(getContext(), mImageLayout, topic, mImageNumberView);
    }
}
