/*
 * Read-only product detail: prices are strings, and payType, address and exchangeRestrictions are
 * int codes. Four lists hold the images, specifications, detail sections and pickup addresses, and
 * each is null if the reply omits it.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.bean.home.HomeBannerItem;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情。payType：0 学分，1 积分，2 学分/积分；address 收货方式：0 邮寄，1 自取，2 都支持；
 * exchangeRestrictions 为兑换限制；inviteAddress 为自取地址
 */
public class ExchangeGoodDetailsValuesBean implements Serializable {

    private String name;
    private String price;
    private String marketPrice;
    private int payType;
    private int address;
    private int exchangeRestrictions;
    /**
     * Product images reuse the home banner item type.
     */
    private List<HomeBannerItem> productImage;
    /**
     * Specifications and detail sections share one element type, GoodAttributeBean, but are kept
     * in separate lists.
     */
    private List<GoodAttributeBean> productSpecifications;
    private List<GoodAttributeBean> productDetails;
    private List<PickUpTheGoodsAddressBean> inviteAddress;

    public String getName() {
        return name;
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

    public int getAddress() {
        return address;
    }

    public int getExchangeRestrictions() {
        return exchangeRestrictions;
    }

    public List<HomeBannerItem> getProductImage() {
        return productImage;
    }

    public List<GoodAttributeBean> getProductSpecifications() {
        return productSpecifications;
    }

    public List<GoodAttributeBean> getProductDetails() {
        return productDetails;
    }

    public List<PickUpTheGoodsAddressBean> getInviteAddress() {
        return inviteAddress;
    }
}
