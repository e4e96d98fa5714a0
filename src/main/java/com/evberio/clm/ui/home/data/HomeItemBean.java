package com.evberio.clm.ui.home.data;

import android.graphics.drawable.Drawable;

/**
 * One home list entry: its title, icon and layout, the target activity it opens, and a per-type
 * data bean that can be replaced after a request.
 */
public class HomeItemBean<T> {
    private T bean;
    private int layoutId;
    private String name;
    private Drawable icon;
    private Class<?> targetActivity;

    /**
     * targetActivity may be null; the adapters then open nothing on click.
     */
    public HomeItemBean(String name, T bean, Drawable icon, int layoutId,
                        Class<?> targetActivity) {
        this.name = name;
        this.bean = bean;
        this.icon = icon;
        this.layoutId = layoutId;
        this.targetActivity = targetActivity;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public void setName(String name) {
        this.name = name;
    }
}
