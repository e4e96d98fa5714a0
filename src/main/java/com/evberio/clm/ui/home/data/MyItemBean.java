/*
 * Holds one row of the list that MyDataSource builds. Getters expose the display fields. The
 * layout id and target activity have no setters, so they stay as the constructor set them.
 */
package com.evberio.clm.ui.home.data;

import android.graphics.drawable.Drawable;

public class MyItemBean {
	private String name;
	private String right;
	private Drawable icon;
	private int layoutId;
	/**
	 * Set only by the six-argument constructor or by setShowDivider.
	 */
	private boolean isShowDivider;
	private Class<?> targetActivity;

	public MyItemBean(Drawable icon, String name, String right, int layoutId,
			boolean isShowDivider, Class<?> targetActivity) {
		this.name = name;
		this.right = right;
		this.icon = icon;
		this.layoutId = layoutId;
		this.isShowDivider = isShowDivider;
		this.targetActivity = targetActivity;
	}

	/**
	 * Used for segment rows. isShowDivider is never assigned here, so it keeps Java's default of
	 * false.
	 */
	public MyItemBean(Drawable icon, String name, String right, int layoutId,
			Class<?> targetActivity) {
		this.name = name;
		this.right = right;
		this.icon = icon;
		this.layoutId = layoutId;
		this.targetActivity = targetActivity;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public String getName() {
		return name;
	}

	public String getRight() {
		return right;
	}

	/**
	 * Null for the segment rows that MyDataSource adds.
	 */
	public Class<?> getTargetActivity() {
		return targetActivity;
	}

	public boolean isShowDivider() {
		return isShowDivider;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public void setShowDivider(boolean isShowDivider) {
		this.isShowDivider = isShowDivider;
	}

}
