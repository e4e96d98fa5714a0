package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 试题选项：左侧为选项序号，右侧为选项内容及其媒体(图片、音频、视频)区域，点击切换选中状态。
 * 选中状态同时作为 state_checked / state_selected 传给子 view，序号文字颜色随之变化。
 */
public class CompoundView extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * 选中状态变化监听
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundView buttonView, boolean isChecked);
    }

    private final TextView mLeftText;
    private final TextView mContentText;
    private final FrameLayout mMediaLayout;
    private boolean mChecked;
    private boolean mBroadcasting;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /** CustomRadioGroup 用于互斥选中 */
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

    public CompoundView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setGravity(Gravity.CENTER);
        mLeftText.setDuplicateParentStateEnabled(true);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        addView(mLeftText, leftParams);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setDuplicateParentStateEnabled(true);
        mContentText = new TextView(context);
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentText.setTextColor(Color.parseColor("#333333"));
        mContentText.setDuplicateParentStateEnabled(true);
        contentLayout.addView(mContentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMediaLayout = new FrameLayout(context);
        mMediaLayout.setVisibility(GONE);
        contentLayout.addView(mMediaLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setCompoundLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setCompoundLeftTextColor(ColorStateList colors) {
        mLeftText.setTextColor(colors);
    }

    public void setCompoundContentText(CharSequence text) {
        mContentText.setText(text);
    }

    /**
     * 背景色，如 "#ffffff"
     */
    public void setBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void showHideMediaLayout(boolean show) {
        mMediaLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void addMediaView(View view) {
        mMediaLayout.addView(view);
        mMediaLayout.setVisibility(VISIBLE);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        setSelected(checked);
        refreshDrawableState();
        // 监听中再次改变选中状态时不重复通知
        if (mBroadcasting) {
            return;
        }
        mBroadcasting = true;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
        }
        if (mOnCheckedChangeWidgetListener != null) {
            mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
        }
        mBroadcasting = false;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
