/*
 * Holds one exchange record as plain fields with getters and setters. These cover the product name
 * and image, status values, and an isShowTitle flag that a list can read per row. Amounts and
 * times are kept as strings, so any parsing or formatting happens outside this class.
 */
package com.evberio.clm.bean.shopping;

/** 
  * 
  * 兑换记录
  * @desc 
  */
public class ExchangeRecordBean {

	private String id;
	private int address; // 地址状态
	private String emailState;// 物流状态
	private String orderAmount;// 需要积分
	private String exchangeTime;// 兑换时间

	/**
	 * These fields have matching get月份/set月份 and get时间/set时间 accessors. Renaming a field means
	 * renaming its accessors the same way.
	 */
	private String 月份;
	private String 时间;
	private String productName;
	private String productImg;
	/**
	 * Like address, payType is an int that is 0 when never set, so an unset value can't be told
	 * apart from an explicit 0.
	 */
	private int payType;

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public boolean isShowTitle() {
		return isShowTitle;
	}

	public void setShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}

	/**
	 * Defaults to false. Its accessors above are named isShowTitle and setShowTitle, so the bean
	 * property is showTitle.
	 */
	private boolean isShowTitle;

	public String get时间() {
		return 时间;
	}

	public void set时间(String 时间) {
		this.时间 = 时间;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getEmailState() {
		return emailState;
	}

	public void setEmailState(String emailState) {
		this.emailState = emailState;
	}

	public String getExchangeTime() {
		return exchangeTime;

	} 

	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	public String getProductImg() {
		return productImg;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public String get月份() {
		return 月份;
	}

	public void set月份(String 月份) {
		this.月份 = 月份;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
