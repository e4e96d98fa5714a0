/*
 * Holds the details of one order on top of what BasePageBean supplies. Scalar order fields sit
 * beside product specifications, order lines in orderDetail1, three address lists and a result
 * list. Each setter stores the list reference it is given, and each getter returns that same
 * reference. A change made through either side therefore shows in the bean.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class OrderDetailsValuesBean extends BasePageBean {

	private String id;
	/**
	 * Despite its name, address is an int status, not an address, and it is 0 when unset.
	 */
	private int address; // 地址状态
	private int payType;
	private ArrayList<GoodAttributeBean> productSpecifications;
	private ArrayList<OrderBean> orderDetail1;
	/**
	 * shippingAddress, inviteList and inviteAddress all hold PickUpTheGoodsAddressBean items. The
	 * field a caller reads, not the element type, tells which kind of address a list holds.
	 */
	private ArrayList<PickUpTheGoodsAddressBean> shippingAddress;
	private ArrayList<PickUpTheGoodsAddressBean> inviteList;
	/**
	 * result holds OrderDetailsResultBean items. Like every list field here, it stays null until
	 * its setter is called.
	 */
	private ArrayList<OrderDetailsResultBean> result;
	private ArrayList<PickUpTheGoodsAddressBean> inviteAddress;

	public ArrayList<PickUpTheGoodsAddressBean> getInviteAddress() {
		return inviteAddress;
	}

	public void setInviteAddress(ArrayList<PickUpTheGoodsAddressBean> inviteAddress) {
		this.inviteAddress = inviteAddress;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public ArrayList<GoodAttributeBean> getProductSpecifications() {
		return productSpecifications;
	}

	public void setProductSpecifications(ArrayList<GoodAttributeBean> productSpecifications) {
		this.productSpecifications = productSpecifications;
	}

	public ArrayList<OrderBean> getOrderDetail1() {
		return orderDetail1;
	}

	public void setOrderDetail1(ArrayList<OrderBean> orderDetail1) {
		this.orderDetail1 = orderDetail1;
	}

	public ArrayList<PickUpTheGoodsAddressBean> getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(ArrayList<PickUpTheGoodsAddressBean> shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public ArrayList<PickUpTheGoodsAddressBean> getInviteList() {
		return inviteList;
	}

	public void setInviteList(ArrayList<PickUpTheGoodsAddressBean> inviteList) {
		this.inviteList = inviteList;
	}

	public ArrayList<OrderDetailsResultBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<OrderDetailsResultBean> result) {
		this.result = result;
	}

}
