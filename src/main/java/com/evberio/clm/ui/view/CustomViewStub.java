/*
 * Keeps an invisible, zero-size placeholder in a layout and later swaps real content into its
 * slot. The first inflateForId or inflateForView call saves the stub's parent and layout params,
 * removes the stub and adds the content at the stub's index. Each later call removes the content
 * added before and adds the new view at that same index with the saved params. inflateForId only
 * inflates the layout and then hands the result to inflateForView, which does all the swapping.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Placeholder like ViewStub that marks where page content goes: inflateForId / inflateForView put
 * the content into the stub's parent at the stub's place, with the stub's layout params, and take
 * the stub out. Calling again replaces the content put in before.
 */
public class CustomViewStub extends View {

    /**
     * Set on the first replacement and reused afterwards, because the stub is no longer in its
     * parent once it has been replaced.
     */
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mLayoutParams;
    /**
     * Null until the first replacement; inflateForView uses it to choose between replacing the
     * stub and replacing earlier content.
     */
    private View mInflatedView;

    public CustomViewStub(Context context) {
        super(context);
        init();
    }

    public CustomViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // GONE plus willNotDraw means the stub takes no space and is never drawn while it waits to
        // be replaced.
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * 加载布局并替换占位
     *
     * @return 加载出的内容View
     */
    public View inflateForId(int layoutId) {
        // Once the stub has been replaced it has no parent, so the saved parent is used instead.
        // Inflating with attachToRoot false lets that parent supply the layout params without
        // adding the view to it; inflateForView does the adding.
        ViewGroup parent = mInflatedView != null ? mParent : (ViewGroup) getParent();
        View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        return inflateForView(view);
    }

    /**
     * 用给定的View替换占位
     *
     * @return 传入的View
     */
    public View inflateForView(View view) {
        int index;
        if (mInflatedView == null) {
            if (!(getParent() instanceof ViewGroup)) {
                throw new IllegalStateException("CustomViewStub must have a non-null ViewGroup parent");
            }
            mParent = (ViewGroup) getParent();
            mLayoutParams = getLayoutParams();
            index = mParent.indexOfChild(this);
            // The stub's index was read just before, so the content takes exactly the stub's
            // position among its siblings.
            mParent.removeViewInLayout(this);
        } else {
            index = mParent.indexOfChild(mInflatedView);
            // The old content's index is read before it is removed, so the new view goes back into
            // the same slot.
            mParent.removeView(mInflatedView);
        }
        // addView refuses a child that already has a parent, so the view is detached from any
        // earlier parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The stub may have had no layout params; in that case addView falls back to the view's
        // own params or the parent's defaults.
        if (mLayoutParams != null) {
            mParent.addView(view, index, mLayoutParams);
        } else {
            mParent.addView(view, index);
        }
        mInflatedView = view;
        return view;
    }
}
