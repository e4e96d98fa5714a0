package com.evberio.clm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.a_2;
import android.support.percent.b_2;
import android.support.percent.c_2;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children can be sized by percentage.
 */
@SuppressWarnings("unused")
public class PercentLinearLayout extends LinearLayout {

    /**
     * Helper bound to this layout for the whole lifetime of the view.
     */
    private final a_2 mHelper = new a_2(this);

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Wrapping ensures every child carries this class's LayoutParams.
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper runs before measuring. A second measure pass runs only when mHelper.b()
        // returns true.
        mHelper.a(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHelper.b()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Called only after the children have been laid out.
        mHelper.a();
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements c_2 {
        private b_2 mPercentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            mPercentLayoutInfo = a_2.a(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(LayoutParams source) {
            this((LinearLayout.LayoutParams) source);
            // Shares the same b_2 instance rather than copying it.
            mPercentLayoutInfo = source.mPercentLayoutInfo;
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            // The cast keeps the margins; gravity is copied separately.
            super((MarginLayoutParams) source);
            gravity = source.gravity;
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        @Override
        public b_2 getPercentLayoutInfo() {
            // Created on first use, so this never returns null.
            if (mPercentLayoutInfo == null) {
                mPercentLayoutInfo = new b_2();
            }
            return mPercentLayoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Replaces the base handling of the width and height attributes; super is not called.
            a_2.a(this, a, widthAttr, heightAttr);
        }
    }

}
