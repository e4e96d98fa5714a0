/*
 * Read-only product list row. price and marketPrice are strings, so any comparison or arithmetic
 * needs parsing first.
 */
package com.evberio.clm.bean.shopping;

import java.io.Serializable;

/**
 * 学习商城商品列表项。payType：0 学分，1 积分，2 学分/积分
 */
public class LearnShoppingGoodBean implements Serializable {

    private String id;
    private String name;
    private String image;
    private String price;
    private String marketPrice;
    private int payType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public int getPayType() {
        return payType;
    }
}
