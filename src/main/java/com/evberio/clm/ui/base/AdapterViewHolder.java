/*
 * Holds one inflated list row and caches its child views, so an adapter can bind data without
 * repeated tree searches. The holder stores itself in the row view's tag, and get() uses that tag
 * to hand back the same holder when the list recycles the row. Every setter finds its target
 * through findViewById, applies one change and returns this, so binds chain as
 * holder.setText(...).setVisibility(...).
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

public final class AdapterViewHolder {
    /**
     * Root of the inflated row; its tag holds this holder for the row's whole life.
     */
    private View mContainerView;
    /**
     * View cache keyed by view id, created on the first findViewById call.
     */
    private SparseArray<View> mSparseViews;
    /**
     * The list does not update this; an adapter must call setPosition on every bind, or the value
     * goes stale after recycling.
     */
    private int mPosition;
    private int mLayoutId;
    private Context mContext;

    /**
     * Inflating with a null parent gives the root's XML layout_width and layout_height no parent
     * to build LayoutParams from, so the list applies its own; the tag set here is what lets get()
     * find this holder again.
     */
    private AdapterViewHolder(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
        mContainerView = LayoutInflater.from(context).inflate(layoutId, null);
        mContainerView.setTag(this);
    }

    /**
     * A null contentView means a new row and a fresh inflate. Otherwise layoutId and context are
     * ignored and the tag is cast back, so contentView must be a view this class created with the
     * same layout, or the cast fails or a null holder is returned.
     */
    public static AdapterViewHolder get(Context context, View contentView, int layoutId) {
        return contentView == null ? new AdapterViewHolder(context, layoutId) : (AdapterViewHolder) contentView.getTag();
    }

    /**
     * Searches the row for an id once and then answers from the cache. The return type is inferred
     * from the caller's variable and cast unchecked, so declaring the wrong view type throws
     * ClassCastException at the call site. An id not in the row yields null, which the cache
     * cannot tell from a miss, so it is searched again each time.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int viewId) {
        if (mSparseViews == null) {
            mSparseViews = new SparseArray<View>();
        }
        View childView = mSparseViews.get(viewId);
        if (childView == null) {
            childView = mContainerView.findViewById(viewId);
            mSparseViews.put(viewId, childView);
        }
        return (T) childView;
    }

    public final View getContainerView() {
        return mContainerView;
    }

    public final Context getContext() {
        return mContext;
    }

    public final int getLayoutId() {
        return mLayoutId;
    }

    public final int getPosition() {
        return mPosition;
    }

    public final AdapterViewHolder setAlpha(int viewId, float value) {
        View view = findViewById(viewId);
        view.setAlpha(value);
        return this;
    }

    /**
     * Set a background drawable to a view.
     */
    public final AdapterViewHolder setBackground(int viewId, Drawable drawable) {
        View view = findViewById(viewId);
        // Below API 16 View.setBackground is not available, so the older setBackgroundDrawable
        // call does the same work there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        return this;
    }

    public final AdapterViewHolder setBackgroundColor(int viewId, int value) {
        findViewById(viewId).setBackgroundColor(value);
        return this;
    }

    /**
     * colorId is a color resource resolved through this holder's context, whereas
     * setBackgroundColor takes a ready ARGB value; both are ints, so mixing them up still
     * compiles.
     */
    public final AdapterViewHolder setBackgroundColorRes(int viewId, int colorId) {
        setBackgroundColor(viewId, ContextCompat.getColor(mContext, colorId));
        return this;
    }

    public final AdapterViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        View view = findViewById(viewId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundResource(backgroundRes);
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(mContext, backgroundRes));
        }
        return this;
    }

    /**
     * Sets only the top compound drawable and clears the left, right and bottom ones; the drawable
     * is sized to its minimum width and height.
     */
    public final AdapterViewHolder setDrawableTop(int viewId, int drawableId) {
        TextView textView = findViewById(viewId);
        Resources res = textView.getResources();
        Drawable topDrawable = res.getDrawable(drawableId);
        // bounds must be set before the drawable is attached so the TextView can size it
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        textView.setCompoundDrawables(null, topDrawable, null, null);
        return this;
    }

    public final AdapterViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findViewById(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public final AdapterViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findViewById(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public final AdapterViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findViewById(viewId);
        view.setImageResource(resId);
        return this;
    }

    public final AdapterViewHolder setImageURI(int viewId, Uri uri) {
        ImageView view = findViewById(viewId);
        view.setImageURI(uri);
        return this;
    }

    public final AdapterViewHolder setInputType(int viewId, int value) {
        TextView view = findViewById(viewId);
        view.setInputType(value);
        return this;
    }

    public final AdapterViewHolder setLayoutParams(int viewId, ViewGroup.LayoutParams lp) {
        View view = findViewById(viewId);
        view.setLayoutParams(lp);
        return this;
    }

    public final AdapterViewHolder setMax(int viewId, int max) {
        ProgressBar view = findViewById(viewId);
        view.setMax(max);
        return this;
    }

    public final AdapterViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public final AdapterViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findViewById(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public final AdapterViewHolder setOnSeekBarChangeListener(int viewId, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar view = findViewById(viewId);
        view.setOnSeekBarChangeListener(listener);
        return this;
    }

    public final AdapterViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findViewById(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public final AdapterViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
        View view = findViewById(viewId);
        view.setPadding(left, top, right, bottom);
        return this;
    }

    public final AdapterViewHolder setPosition(int position) {
        mPosition = position;
        return this;
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to the current max: with an
     * old max of 100, setProgress(id, 150, 200) keeps 150, while the reverse order would clamp it
     * to 100 first.
     */
    public final AdapterViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = findViewById(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public final AdapterViewHolder setRating(int viewId, float rating) {
        RatingBar view = findViewById(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * View.setTag(int, Object) requires key to be an application resource id and throws
     * IllegalArgumentException otherwise.
     */
    public final AdapterViewHolder setTag(int viewId, int key, Object tag) {
        View view = findViewById(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * View.findViewById also matches the view it is called on, so if viewId is the row root's own
     * id this replaces the tag that get() relies on to recover the holder.
     */
    public final AdapterViewHolder setTag(int viewId, Object tag) {
        View view = findViewById(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * The int overload treats its argument as a string resource id, so a plain count passed here
     * is looked up as a resource; to show a number, use the CharSequence overload.
     */
    public final AdapterViewHolder setText(int viewId, int resId) {
        TextView view = findViewById(viewId);
        view.setText(resId);
        return this;
    }

    public final AdapterViewHolder setText(int viewId, int resId, Object... formatArgs) {
        TextView view = findViewById(viewId);
        Resources res = view.getResources();
        view.setText(res.getString(resId, formatArgs));
        return this;
    }

    public final AdapterViewHolder setText(int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        view.setText(text);
        return this;
    }

    public final AdapterViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findViewById(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public final AdapterViewHolder setTextColor(int viewId, ColorStateList textColor) {
        TextView view = findViewById(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * Resolves a color resource id through the holder's context; setTextColor(int, int) expects
     * the ARGB value itself.
     */
    public final AdapterViewHolder setTextColorId(int viewId, int colorId) {
        setTextColor(viewId, ContextCompat.getColor(mContext, colorId));
        return this;
    }

    public final AdapterViewHolder setTextHintColor(int viewId, int textColor) {
        TextView view = findViewById(viewId);
        view.setHintTextColor(textColor);
        return this;
    }

    public final AdapterViewHolder setTextHintColor(int viewId, ColorStateList textColor) {
        TextView view = findViewById(viewId);
        view.setHintTextColor(textColor);
        return this;
    }

    public final AdapterViewHolder setTextHintColorRes(int viewId, int colorId) {
        setTextHintColor(viewId, ContextCompat.getColor(mContext, colorId));
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the size in scaled pixels (sp).
     */
    public final AdapterViewHolder setTextSize(int viewId, float size) {
        TextView view = findViewById(viewId);
        view.setTextSize(size);
        return this;
    }

    public final AdapterViewHolder setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        view.setVisibility(visibility);
        return this;
    }

}
