/*
 * Holds the data for one display item: numeric ids, a name, a category icon and name, a text
 * value, and arrow, switch, spacer and divider flags. It also carries a right-side image, given as
 * a Drawable or a URL, and a click destination, given as an Intent or a target class. Every member
 * is a plain field or accessor, and nothing here reads the flags or starts navigation.
 */
package com.evberio.clm.service.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CommonItem {
	public int id;
	public String name;
	public int supId;
	public boolean isSpace;

	public int isHidden;// 判断是否为隐藏的栏目，通知专用，其他页面无需关心 0为隐藏，1为未隐藏

	/**
	 * Leaves every field at its Java default: ids 0, booleans false, references null.
	 */
	public CommonItem() {

	}

	/* 常用分类的icon */
	public int categoryIconId;
	/* 常用分类的名字 */
	public String categoryName;

	/**
	 * Sets only id and categoryName, so name stays null.
	 */
	public CommonItem(int id, String categoryName) {
		this.id = id;
		this.categoryName = categoryName;
	}

	private boolean isNeedArrow;// 是否需要箭头
	private boolean isOnOff;// 开关标志
	private String value;// value值
	private Drawable rightDrawable;
	private Intent jumpIntent;//要跳转的Intent
	private String rightImgUrl = null;
	private boolean isShowDivider;//是否展示条目下的分割线

	private boolean isRightImage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isNeedArrow() {
		return isNeedArrow;
	}

	public void setNeedArrow(boolean isNeedArrow) {
		this.isNeedArrow = isNeedArrow;
	}

	public boolean isSpace() {
		return isSpace;
	}

	public void setSpace(boolean isSpace) {
		this.isSpace = isSpace;
	}

	public boolean isOnOff() {
		return isOnOff;
	}

	public void setOnOff(boolean isOnOff) {
		this.isOnOff = isOnOff;
	}

	/**
	 * Empty, so a click does nothing here unless a subclass overrides it.
	 */
	public void onClick(View view) {

	}

	public void setIsImage(boolean isImage) {
		this.isRightImage = isImage;
	}

	/**
	 * Reads isRightImage, which only setIsImage writes.
	 */
	public boolean isImage() {
		return isRightImage;
	}

	public Drawable getRightDrawable() {
		return rightDrawable;
	}

	public void setRightDrawable(Drawable rightDrawable) {
		this.rightDrawable = rightDrawable;
	}

	/**
	 * Writes the same field as setRightImgUrl, so the later of the two calls wins. rightDrawable
	 * is kept apart, so both may be set at once.
	 */
	public void setRightDrawableFromNet(String imgUrl) {
		this.rightImgUrl = imgUrl;
	}

	public String getRightImgUrl() {
		return rightImgUrl;
	}

	public Intent getJumpIntent() {
		return jumpIntent;
	}

	/**
	 * 设置条目点击要跳转的intent，若想不需要跳转的条目不能被选中，可在对应子类Item中重写onClick方法
	 */
	public void setJumpIntent(Intent jumpIntent) {
		this.jumpIntent = jumpIntent;
	}

	public void setRightImgUrl(String rightImgUrl){
		this.rightImgUrl = rightImgUrl;
	}

	public void setShowDivider(boolean isShowDivider){
		this.isShowDivider = isShowDivider;
	}

	public boolean isShowDivider(){
		return isShowDivider;
	}

	/** 点击条目要打开的界面 */
	private Class<?> targetClass;

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}
}
