/*
 * Read-only line of an order. productNumber and totalPrice are strings, so the caller parses them
 * before summing.
 */
package com.evberio.clm.bean.shopping;

import java.io.Serializable;

/**
 * 订单中的商品：商品名称、图片、数量与消耗的学分/积分
 */
public class OrderBean implements Serializable {

    private String id;
    private String productName;
    private String productImg;
    private String productNumber;
    private String totalPrice;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
