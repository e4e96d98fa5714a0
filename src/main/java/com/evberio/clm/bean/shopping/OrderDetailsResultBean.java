/*
 * Read-only exchange order row holding its OrderBean lines. orderState and payType are int codes,
 * while address here is a string, unlike the int code on the product detail.
 */
package com.evberio.clm.bean.shopping;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换订单列表项。orderState：0 成功，1 失败；payType：0 学分，其他为积分；address 为收货方式；
 * list 为订单中的商品
 */
public class OrderDetailsResultBean implements Serializable {

    private String id;
    private String orderAmount;
    private String exchangeTime;
    private int orderState;
    private int payType;
    private String address;
    private List<OrderBean> list;

    public String getId() {
        return id;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public int getOrderState() {
        return orderState;
    }

    public int getPayType() {
        return payType;
    }

    public String getAddress() {
        return address;
    }

    public List<OrderBean> getList() {
        return list;
    }
}
