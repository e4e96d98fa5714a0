/*
 * Measures children one by one and packs them into lines from left to right, starting a new line
 * when the next child plus spacing would pass the available width. onMeasure fills two parallel
 * lists, the views of each line and each line's height, and onLayout reads only those lists. For
 * that reason onLayout depends on the latest measure pass. Once maxLines lines are full, measuring
 * stops, and any remaining child is laid out with an empty frame.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in lines, starting a new line when a child does not fit,
 * with the given horizontal / vertical spacing. At most maxLines lines are shown; children that
 * fall beyond them get an empty frame and so are not seen.
 */
public class FlowLayout extends FrameLayout {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Integer.MAX_VALUE means there is no line limit.
     */
    private int mMaxLines = Integer.MAX_VALUE;
    /**
     * Rebuilt on every measure; mLineHeights.get(i) is the height of the tallest child in
     * mLines.get(i).
     */
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        // Zero or a negative value removes the limit instead of hiding every line.
        mMaxLines = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
        requestLayout();
    }

    /**
     * @return 当前显示的行数(测量后有效)
     */
    public int getLineCount() {
        return mLines.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so all children stay on a single line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        mLines.clear();
        mLineHeights.clear();
        List<View> line = null;
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be as wide as the whole content area (or has no limit when the width
            // is unspecified), and its height is unlimited.
            child.measure(MeasureSpec.makeMeasureSpec(available == Integer.MAX_VALUE ? 0 : available,
                    available == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A new line starts for the first child or on overflow. Example: with 300 px available
            // and spacing 10, children of 120 and 120 fit (250), but a third of 80 gives 340 > 300
            // and so opens a second line.
            if (line == null || (lineWidth + mHorizontalSpacing + childWidth > available && !line.isEmpty())) {
                if (line != null) {
                    mLines.add(line);
                    mLineHeights.add(lineHeight);
                    maxLineWidth = Math.max(maxLineWidth, lineWidth);
                }
                // Once maxLines lines are stored, the child that would open the next line is
                // skipped along with all later ones; setting line to null keeps the check below
                // from adding a partial line.
                if (mLines.size() >= mMaxLines) {
                    line = null;
                    break;
                }
                line = new ArrayList<>();
                line.add(child);
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                line.add(child);
                lineWidth += mHorizontalSpacing + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Stores the last open line, which the loop never stores itself.
        if (line != null && mLines.size() < mMaxLines) {
            mLines.add(line);
            mLineHeights.add(lineHeight);
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
        }
        // The height is the sum of the line heights, with spacing only between lines. For example,
        // lines of 40 and 30 with spacing 8 and no padding give 78.
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mLineHeights.size(); i++) {
            height += mLineHeights.get(i);
            if (i > 0) {
                height += mVerticalSpacing;
            }
        }
        // EXACTLY takes the given width; otherwise the widest line plus padding is used, capped at
        // the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : maxLineWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children past the last shown line are laid out empty.
        for (int i = 0; i < getChildCount(); i++) {
            // Clearing every frame first is what hides the children that did not make it into a
            // stored line.
            getChildAt(i).layout(0, 0, 0, 0);
        }
        int y = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            int x = getPaddingLeft();
            for (View child : mLines.get(i)) {
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(x, y, x + w, y + h);
                x += w + mHorizontalSpacing;
            }
            // Adding spacing after the last line as well is harmless here, because y is not read
            // once the loop ends.
            y += mLineHeights.get(i) + mVerticalSpacing;
        }
    }
}
