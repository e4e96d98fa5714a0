/*
 * Address row for pickup or mail. Every field comes from the reply except addressType, which only
 * the page sets.
 */
package com.evberio.clm.bean.shopping;

import java.io.Serializable;

/**
 * 取货 / 收货地址。addressType：0 自取地址，1 邮寄地址(页面设置)；name 或 consignee 为联系人
 */
public class PickUpTheGoodsAddressBean implements Serializable {

    private String name;
    private String consignee;
    private String phone;
    private String address;
    /**
     * Defaults to 0, so an address reads as a pickup address until setAddressType changes it.
     */
    private int addressType;

    public String getName() {
        return name;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }
}
