/*
 * Shows the outcome of a points exchange for one order. initView reads the orderId, goodId and
 * site extras and attaches a three-column attribute grid and a vertical address list. initData
 * creates the two backing lists and posts the order-details request. On success, the callback
 * fills in the cost text, image and name, builds the attribute rows, picks the address list by
 * site and hands both lists to adapters that initView created. Tapping the goods area or any
 * attribute opens the goods detail page with goodId, which the response may fill in.
 */
package com.evberio.clm.activity.shopping;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.home.GoodAttributeAdapter;
import com.evberio.clm.adapter.shopping.PickGoodAddressAdapter;
import com.evberio.clm.bean.shopping.GoodAttributeBean;
import com.evberio.clm.bean.shopping.OrderBean;
import com.evberio.clm.bean.shopping.OrderDetailsDataBean;
import com.evberio.clm.bean.shopping.PickUpTheGoodsAddressBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.RoundImageView;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExchangeGoodResultActivity extends BaseCommActivity {
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.iv_photo)
    RoundImageView ivPhoto;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.rv_good_attribute)
    MyRecyclerView rvGoodAttribute;
    @BindView(R.id.ll_good_details)
    RelativeLayout llGoodDetails;
    @BindView(R.id.rv_address)
    MyRecyclerView rvAddress;

    /**
     * orderId and site are sent as request parameters; site also decides which address list is
     * shown, with "0" selecting shipping addresses and any other value selecting invite addresses.
     */
    private String orderId;
    /**
     * Can be null when the extra was not passed; the success callback then sets it from the
     * response's values id, so clicks made before the response arrives pass null.
     */
    private String goodId;
    private String site;

    private GoodAttributeAdapter mGoodAttributeAdapter;
    /**
     * Created in initData and only appended to by the request callback before being given to the
     * attribute adapter.
     */
    private ArrayList<GoodAttributeBean> mGoodAttributeList;


    PickGoodAddressAdapter mPickGoodAddressAdapter;
    /**
     * Filled from either the shipping or the invite address list of the response, never from both.
     */
    private ArrayList<PickUpTheGoodsAddressBean> mPickGoodAddressList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_good_result;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "兑换结果", null, null, 0, 0, null);
        orderId = getIntent().getStringExtra("orderId");
        goodId = getIntent().getStringExtra("goodId");
        site = getIntent().getStringExtra("site");
        mGoodAttributeAdapter = new GoodAttributeAdapter();
        // Span count 3 lays the attribute rows out three per line.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvGoodAttribute.setLayoutManager(gridLayoutManager);
        rvGoodAttribute.setAdapter(mGoodAttributeAdapter);

        mPickGoodAddressAdapter = new PickGoodAddressAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvAddress.setLayoutManager(layoutManager);
        rvAddress.setAdapter(mPickGoodAddressAdapter);

        // Nested scrolling is turned off for both lists so their scroll gestures are not
        // dispatched as nested scrolls to a scrolling parent.
        rvGoodAttribute.setNestedScrollingEnabled(false);
        rvAddress.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mGoodAttributeList = new ArrayList<>();
        mPickGoodAddressList = new ArrayList<>();
        getOrderDetails();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("orderId", orderId);
        mapParameter.put("site", site);
        // Posts the parameters with the "正在加载..." loading text and the flag true, and the response
        // is parsed into OrderDetailsDataBean before onSuccess receives it.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "正在加载...", true, RequestUrlManager.getOrderDetails(), OrderDetailsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                OrderDetailsDataBean bean = (OrderDetailsDataBean) result;
                // An executeStatus of 0 means success; any other value only shows the server's
                // error message as a toast.
                if (bean.getExecuteStatus() == 0) {
                    // Only the first entry of orderDetail1 is read, and it supplies the price,
                    // image, name and quantity.
                    OrderBean orderBean = bean.getValues().getOrderDetail1().get(0);

                    // payType picks the unit of the cost text: with totalPrice 50, payType 0 gives
                    // "本次消耗50学分" and any other payType gives "本次消耗50积分".
                    if (bean.getValues().getPayType() == 0) {
                        tvScore.setText("本次消耗" + orderBean.getTotalPrice() + "学分");
                    } else {
                        tvScore.setText("本次消耗" + orderBean.getTotalPrice() + "积分");
                    }

                    if (goodId == null) {
                        goodId = bean.getValues().getId();
                    }
                    ImageLoaderUtlis.displayImage(mContext, orderBean.getProductImg(), ivPhoto);
                    tvGoodName.setText(orderBean.getProductName());

                    // The quantity row is added first, so it always occupies the first cell of the
                    // grid.
                    GoodAttributeBean goodAttributeBean = new GoodAttributeBean();
                    goodAttributeBean.setName("数量");
                    goodAttributeBean.setValue(orderBean.getProductNumber());
                    mGoodAttributeList.add(goodAttributeBean);

                    // Specifications whose name is null or empty are skipped, so from names "颜色",
                    // "" and "尺码" only two rows follow the quantity row.
                    for (int i = 0; i < bean.getValues().getProductSpecifications().size(); i++) {
                        if (!TextUtils.isEmpty(bean.getValues().getProductSpecifications().get(i).getName())) {
                            mGoodAttributeList.add(bean.getValues().getProductSpecifications().get(i));
                        }
                    }
                    mGoodAttributeAdapter.setNewData(mGoodAttributeList);

                    // Requires the site extra to be present, because equals is called on it
                    // directly.
                    if (site.equals("0")) {
                        if (!DataUtils.isListEmpty(bean.getValues().getShippingAddress())) {
                            // Only the first shipping address gets addressType 1 before the list
                            // is copied; invite addresses are added unchanged.
                            bean.getValues().getShippingAddress().get(0).setAddressType(1);
                            mPickGoodAddressList.addAll(bean.getValues().getShippingAddress());
                        }
                    } else {
                        if (!DataUtils.isListEmpty(bean.getValues().getInviteAddress())) {
                            mPickGoodAddressList.addAll(bean.getValues().getInviteAddress());
                        }
                    }
                    mPickGoodAddressAdapter.setNewData(mPickGoodAddressList);
                } else {
                    ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showCustomToast(mContext, message);
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        llGoodDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, goodId);
            }
        });

        mGoodAttributeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItmeClick(Object data, int type, int position) {
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, goodId);
            }
        });
    }


}
