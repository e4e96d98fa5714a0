/*
 * Lets children size themselves and their margins by percentage through the support percent
 * library. Each child's LayoutParams carries a PercentLayoutInfo parsed from XML. In onMeasure the
 * helper rewrites the children's params from those percentages against the parent's measure specs.
 * After layout, onLayout restores the original params, so the next measure starts again from the
 * XML values.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children can be sized by percentage.
 */
@SuppressWarnings("unused")
public class PercentLinearLayout extends LinearLayout {

    /**
     * Bound to this layout; it adjusts only children whose params implement PercentLayoutParams,
     * which the nested LayoutParams does.
     */
    private final PercentLayoutHelper mHelper = new PercentLayoutHelper(this);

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
        // Wraps the default params so children added in code also get the percent-aware type; they
        // have no percentages until getPercentLayoutInfo creates an empty info.
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get params built from their attributes, including the percent
        // attributes read by PercentLayoutHelper.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper runs before measuring. A second measure pass runs only when mHelper.handleMeasuredStateTooSmall()
        // returns true.
        mHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Must follow super.onLayout: children are laid out with the adjusted sizes, and only then
        // do their params go back to the values they had before adjustChildren.
        mHelper.restoreOriginalParams();
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
        /**
         * Null unless built from XML attributes or copied from another instance;
         * getPercentLayoutInfo creates it lazily.
         */
        private PercentLayoutHelper.PercentLayoutInfo mPercentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            mPercentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(LayoutParams source) {
            this((LinearLayout.LayoutParams) source);
            // Shares the same PercentLayoutInfo instance rather than copying it.
            mPercentLayoutInfo = source.mPercentLayoutInfo;
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super((MarginLayoutParams) source);
            // The MarginLayoutParams copy does not carry gravity, so it is copied by hand.
            gravity = source.gravity;
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            if (mPercentLayoutInfo == null) {
                mPercentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
            }
            return mPercentLayoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Reads width and height with defaults instead of requiring them, so XML children may
            // omit them when they give percentages.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }

}
