/*
 * Wraps one item view so that a list adapter can build it once and then reuse it. Each constructor
 * either inflates a layout or takes an existing view, stores the holder in that view's tag so it
 * can be read back later, and caches the Context and Resources. The remaining methods are
 * shortcuts: child lookup goes to the wrapped view, and strings, drawables, colors, dimensions and
 * color lists come from the cached Resources.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ViewHolder {

    /**
     * 当前视图上下文
     */
    private final Context mContext;
    /**
     * 每个holder代表一个子View
     */
    private final View mConvertView;
    /**
     * 资源文件
     */
    private final Resources mResource;

    public ViewHolder(Context context, int layoutId) {
        mContext = context;
        // Inflating with a null parent means the root's layout_ attributes produce no LayoutParams
        // until the view is added to a list.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        // Storing the holder in the tag lets a recycled view give back this holder through getTag
        // instead of being inflated again.
        mConvertView.setTag(this);
        mResource =context.getResources();
    }

    public ViewHolder(View view) {
        mContext = view.getContext();
        mConvertView = view;
        mConvertView.setTag(this);
        // Resources come from the view here, while the other constructor reads them from the
        // passed Context.
        mResource = mConvertView.getResources();
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public final View findViewById(int id) {

        return mConvertView.findViewById(id);

    }

    public final Resources getResource() {
        return mResource;
    }

    public final String getString(int resId) {
        return mResource.getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return mResource.getString(resId, formatArgs);
    }

    public final Drawable getDrawable(int resId) {
        return mResource.getDrawable(resId);
    }

    public final int getColor(int colorId){
        return mResource.getColor(colorId);
    }
    public float getDimension(int id) {
        return mResource.getDimension(id);
    }

    /**
     * 获取颜色列表
     *
     * @param id
     * @return
     */
    public final ColorStateList getColorStateList(int id) {
        return mResource.getColorStateList(id);
    }
}
