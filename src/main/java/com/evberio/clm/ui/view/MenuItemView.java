/*
 * Shows a title with one icon, as a TextView compound drawable placed on a chosen side. setIcon
 * scales the icon to fit within 32 dp and places it. onMeasure applies a minimum width from a
 * styled attribute and, when there is no text, centers the icon by changing the padding on the
 * icon's side. Padding set by callers is stored in the saved-padding fields, and centering writes
 * through super.setPadding, so onMeasure can restore the caller's padding once text appears again.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evberio.clm.R;

public class MenuItemView extends TextView {
    /**
     * In dp; the constructor converts it to pixels in mMaxIconSize.
     */
    private static final int MAX_ICON_SIZE = 32;

    private Drawable mIcon;
    private CharSequence mTitle;
    private IconLocation mLocation;

    /**
     * Caller padding; onMeasure restores any side that is not negative whenever text is visible.
     */
    private int mSavedPaddingLeft;
    private int mSavePaddingRight;
    private int mSavePaddingTop;
    private int mSavedPaddingBottom;

    private int mMaxIconSize;
    /**
     * Pixel size read from the first styled attribute; 0 turns the minimum width off.
     */
    private int mMinWidth;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MenuItemView, defStyle, 0);

        mMinWidth = a.getDimensionPixelSize(0, 0);
        // The title starts as whatever text the layout gave the view.
        mTitle = getText();
        a.recycle();

        // The View constructor applies the layout's padding without setPadding, so save it here.
        mSavedPaddingLeft = getPaddingLeft();
        mSavePaddingTop = getPaddingTop();
        mSavePaddingRight = getPaddingRight();
        mSavedPaddingBottom = getPaddingBottom();

        final float density = getResources().getDisplayMetrics().density;
        // Rounds dp to pixels; for example, at density 2.0 the result is 32 * 2 + 0.5 = 64.5,
        // truncated to 64.
        mMaxIconSize = (int)(MAX_ICON_SIZE * density + 0.5f);
    }

    /**
     * Also sets the content description, then shows the title through updateTextButtonVisibility.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        setContentDescription(mTitle);
        updateTextButtonVisibility();
    }

    /**
     * An empty or null title sets null text, so hasText reports false and onMeasure centers the
     * icon.
     */
    private void updateTextButtonVisibility() {
        final boolean visible = !TextUtils.isEmpty(mTitle);
        setText(visible ? mTitle : null);

    }

    /**
     * Storing these values makes them the padding that onMeasure restores; internal code calls
     * super.setPadding instead, so centering padding is never saved.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mSavedPaddingLeft = left;
        mSavePaddingRight = right;
        mSavePaddingTop = top;
        mSavedPaddingBottom = bottom;
        super.setPadding(left, top, right, bottom);
    }

    public boolean showsIcon() {
        return true;
    }

    public void setIconLeft(int resourceId) {
    	setIconLeft(getResources().getDrawable(resourceId));
    }
    
    public void setIconLeft(Drawable icon) {
    	setIcon(icon, IconLocation.Left);
    }
    
    public void setIconTop(Drawable icon) {
        setIcon(icon, IconLocation.Top);
    }

    public void setIconRight(Drawable icon) {
        setIcon(icon, IconLocation.Right);
    }

    public void setIconBottom(Drawable icon) {
        setIcon(icon, IconLocation.Bottom);
    }

    /**
     * The location must not be null, because the switch below reads it; a null icon skips scaling
     * and clears every compound drawable.
     */
    public void setIcon(Drawable icon, IconLocation location) {
    	mIcon = icon;
    	mLocation = location;
        if (icon != null) {
            // Width is capped first, then height, keeping the aspect ratio; for example, with a 64
            // px cap, a 128x64 icon gets scale 0.5, giving 64x32, and the height check then leaves
            // it alone.
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            if (width > mMaxIconSize) {
                float scale = (float) mMaxIconSize / width;
                width = mMaxIconSize;
                // The compound assignment converts the float product back to int, dropping the
                // fraction.
                height *= scale;
            }
            if (height > mMaxIconSize) {
                float scale = (float) mMaxIconSize / height;
                height = mMaxIconSize;
                width *= scale;
            }
            icon.setBounds(0, 0, width, height);
        }
      
        // Each case passes null for the other three sides, so setting an icon on one side removes
        // any icon on another.
        switch (location) {
        case Left:
        	setCompoundDrawables(icon, null, null, null);
        	break;
        case Top:
        	setCompoundDrawables(null, icon, null, null);
        	break;
        case Right:
        	setCompoundDrawables(null, null, icon, null);
        	break;
        case Bottom:
        	setCompoundDrawables(null, null, null, icon);
        	break;
        }
        
        // Reapplies mTitle, replacing any text set directly with setText.
        updateTextButtonVisibility();
    }

    /**
     * Returns whether this item currently shows non-empty text.
     */
    public boolean hasText() {
        final boolean textVisible = (!TextUtils.isEmpty(getText()));
        return textVisible;
    }

    /**
     * Restoring the saved padding before measuring undoes centering padding from an earlier
     * icon-only pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final boolean textVisible = hasText();
        
        if (textVisible) {
            // Refresh the padding; otherwise we will lose the padding
            // when switching between visible/gone states.
            if (mSavedPaddingLeft >= 0) {
                // Each of these four calls restores one side and reads the current values for the
                // others; a negative saved value leaves that side as it is.
                super.setPadding(mSavedPaddingLeft, getPaddingTop(),
                        getPaddingRight(), getPaddingBottom());
            }
            if (mSavePaddingTop >= 0) {
                super.setPadding(getPaddingLeft(), mSavePaddingTop,
                        getPaddingRight(), getPaddingBottom());
            }
            if (mSavePaddingRight >= 0) {
                super.setPadding(getPaddingLeft(), getPaddingTop(),
                		mSavePaddingRight, getPaddingBottom());
            }
            if (mSavedPaddingBottom >= 0) {
                super.setPadding(getPaddingLeft(), getPaddingTop(),
                        getPaddingRight(), mSavedPaddingBottom);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int oldMeasuredWidth = getMeasuredWidth();

        // Under AT_MOST the minimum is capped by the space on offer; for example, with mMinWidth
        // 200 and AT_MOST 150, the target is 150.
        final int targetWidth = widthMode == MeasureSpec.AT_MOST
                ? Math.min(widthSize, mMinWidth)
                : mMinWidth;

        // An EXACTLY spec is never widened; otherwise a measured width below the target, such as
        // 100 against 150, leads to a second measure at exactly 150.
        if (widthMode != MeasureSpec.EXACTLY && mMinWidth > 0 &&
                oldMeasuredWidth < targetWidth) {
            // Remeasure at exactly the minimum width.
            super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth,
                    MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        // mLocation is non-null here, because setting mIcon through setIcon also sets it.
        if (!textVisible && mIcon != null) {
            // TextView won't center compound drawables. Fix that.
            
			Rect bounds = mIcon.getBounds();
			int h = getMeasuredHeight();
			int dh = bounds.height();
			int w = getMeasuredWidth();
			int dw = bounds.width();
			
			// Half the leftover space goes on the icon's side; for example, a width of 100 and an
			// icon width of 40 give 30. Because this is set after measuring, the measured size
			// stays and only the drawing position moves.
			int xPadding = (w - dw) / 2;
			int yPadding = (h - dh) / 2;
			switch (mLocation) {
            case Left:
            	super.setPadding(xPadding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
            	break;
            case Top:
            	super.setPadding(getPaddingLeft(), yPadding, getPaddingRight(), getPaddingBottom());
            	break;
            case Right:
            	super.setPadding(getPaddingLeft(), getPaddingTop(), xPadding, getPaddingBottom());
            	break;
            case Bottom:
            	super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), yPadding);
            	break;
			}
        }
    }

	/**
	 * The order matches the left, top, right, bottom argument order of setCompoundDrawables.
	 */
	public enum IconLocation {
		Left, Top, Right, Bottom;
	}
}
