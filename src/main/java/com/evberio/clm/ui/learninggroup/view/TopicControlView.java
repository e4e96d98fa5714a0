/*
 * An icon-and-label view that inflates icon_text_layout into itself and reads three styleable
 * attributes by index: 0 for the icon, 1 for the text colour and 2 for the text. The public
 * setters change the title, colour and icon after creation.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

public class TopicControlView extends LinearLayout {
    private TextView mTitleView;// 标题
    private ImageView mLeftIconView;// 左边图标
    private Drawable mLeftIcon;// 左边图标

    public TopicControlView(Context context) {
        // Every constructor chains to the three-argument one, so inflation and attribute reading
        // run whichever is used.
        this(context, null);
    }

    public TopicControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicControlView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        // This view is passed as the root and attached, so the layout's children are added to it
        // directly.
        LayoutInflater.from(context).inflate(R.layout.icon_text_layout, this);

        mTitleView = (TextView) findViewById(R.id.title);
        mLeftIconView = (ImageView) findViewById(R.id.left_icon);

        // 属性索引：0 左边图标，1 标题颜色，2 标题文本
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopicControlView);
        // A missing text attribute gives null, which leaves the title empty.
        mTitleView.setText(typedArray.getText(2));
        int textColor = typedArray.getColor(1, -1);
        // Opaque colours such as 0xFFFF0000 are negative as an int and fail this test. The
        // colour-state-list read below also accepts a plain colour, so they are still applied
        // there.
        if (textColor >= 0) {
            mTitleView.setTextColor(textColor);
        }
        ColorStateList textColorStateList = typedArray.getColorStateList(1);
        if (textColorStateList != null) {
            mTitleView.setTextColor(textColorStateList);
        }

        // A missing icon attribute gives null, which clears the image.
        mLeftIcon = typedArray.getDrawable(0);
        mLeftIconView.setImageDrawable(mLeftIcon);

        // Recycled only after every read, since a TypedArray must not be used after recycle.
        typedArray.recycle();
    }

    public ImageView getLeftIconView() {
        return mLeftIconView;
    }

    public void setTitle(String title){
        mTitleView.setText(title);
    }

    public void setTitleColor(int color){
        mTitleView.setTextColor(color);
    }

    public void setLeftIcon(int drawableId){
        mLeftIconView.setImageResource(drawableId);
    }
}
