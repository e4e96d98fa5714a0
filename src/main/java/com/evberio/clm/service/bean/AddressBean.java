/*
 * Plain holder for the recipient name, phone number and address used when redeeming an item; being
 * Serializable, it can be put into an Intent or Bundle extra.
 */
package com.evberio.clm.service.bean;

import java.io.Serializable;

/**
 * 兑换商品时的收货地址：收货人、手机号与地址
 */
public class AddressBean implements Serializable {

    private String userName;
    private String moblie;
    private String address;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
