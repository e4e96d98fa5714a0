/*
 * Loads one exchangeable product by the id passed in the launching intent and fills the banner,
 * price, pickup text and the specification and detail lists from the response. The user then picks
 * a quantity, bounded by a per-user limit, and redeems it. The success callback of the detail
 * request stores the receiving mode, pay type and limit, and the click handler and the later
 * requests read them. Tapping exchange first runs an eligibility request, and only on success does
 * the address dialog open. Choosing an item there sets site and posts the order, which opens the
 * order detail screen and finishes this one.
 */
package com.evberio.clm.activity.shopping;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.adapter.home.GoodAttributeAdapter;
import com.evberio.clm.adapter.home.GoodDetailsAdapter;
import com.evberio.clm.bean.home.HomeBannerItem;
import com.evberio.clm.bean.shopping.ExchangeGoodDetailsDataBean;
import com.evberio.clm.bean.shopping.GoodAttributeBean;
import com.evberio.clm.bean.shopping.OrderDetailsDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.bean.AddressBean;
import com.evberio.clm.service.dialog.ExchangeGoodDialog;
import com.evberio.clm.service.dialog.ExchangeHintDialog;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.weight.GlideImageLoader;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换商品详情
 */
public class ExchangeGoodDetailsActivity extends BaseCommActivity {

    @BindView(R.id.banner_view)
    Banner bannerView;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;

    @BindView(R.id.rv_good_attribute)
    MyRecyclerView rvGoodAttribute;
    @BindView(R.id.rv_good_details)
    MyRecyclerView rvGoodDetails;

    @BindView(R.id.tv_pickup_type)
    TextView tvPickupType;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_good_number)
    TextView tvGoodNumber;

    @BindView(R.id.fl_exchange_reduction)
    FrameLayout flExchangeReduction;
    @BindView(R.id.fl_exchange_add)
    FrameLayout flExchangeAdd;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    private GoodAttributeAdapter mGoodAttributeAdapter;
    private GoodDetailsAdapter mGoodDetailAdapter;

    /**
     * Product image items from the detail response; this list is only appended to.
     */
    public List<HomeBannerItem> mBannerItemList;

    private ArrayList<GoodAttributeBean> mGoodAttributeList;
    private ArrayList<GoodAttributeBean> mGoodDetailList;
    /**
     * Image paths in the same order as the banner images, so the banner click position indexes
     * straight into this list for the photo browser.
     */
    private ArrayList<String> mImageUrlList;
    /**
     * Stays null until a response carries a non-empty invite-address list; each entry holds only
     * the address string and is passed as is to the exchange dialog.
     */
    private ArrayList<AddressBean> mAddressList;

    private ExchangeGoodDialog mExchangeGoodDialog;
    private ExchangeHintDialog mExchangeHintDialog;

    /**
     * Re-read from tvGoodNumber on every quantity click, so the displayed text, not this field, is
     * the real count.
     */
    private int goodNumber = 1;
    /**
     * Product id sent as "id" in all three requests on this screen.
     */
    private String goodId;
    /**
     * Overwritten by the type of the item chosen in the exchange dialog before each order request.
     */
    private String site = "1";
    /**
     * 支付方式 0:学分 1:积分 2:学分/积分
     */
    private int scoreNumber;
    /**
     * 兑换限制
     */
    private int exchangeRestrictions = 1;
    /**
     * 收货方式 0:邮寄 1:自取 2:都支持
     */
    private int address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_good_details;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come before any use of the annotated view fields, which are null until
        // then.
        ButterKnife.bind(this);
        setTitleBar(false, "产品详情", null, null, 0, 0, null);
        goodId = getIntent().getStringExtra(LoginUtils.DATA);

        mGoodAttributeList = new ArrayList<>();
        mGoodDetailList = new ArrayList<>();
        mGoodAttributeList = new ArrayList<>();
        mImageUrlList = new ArrayList<>();
        mBannerItemList = new ArrayList<>();

        mGoodAttributeAdapter = new GoodAttributeAdapter();
        // Specifications are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvGoodAttribute.setLayoutManager(gridLayoutManager);
        rvGoodAttribute.setAdapter(mGoodAttributeAdapter);

        mGoodDetailAdapter = new GoodDetailsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvGoodDetails.setLayoutManager(linearLayoutManager);
        rvGoodDetails.setAdapter(mGoodDetailAdapter);

        // Both lists are kept out of nested scrolling, so they do not scroll on their own.
        rvGoodAttribute.setNestedScrollingEnabled(false);
        rvGoodDetails.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        // The screen fills itself only through this request; nothing is shown until it succeeds.
        getLearnShoppingGoodDetails();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position comes from the banner, whose images were set from mImageUrlList, so
                // it matches the same index here.
                NavigationUtils.startPhotoBrowseActivity(mContext, true, mImageUrlList, position);
            }
        });
    }


    /**
     * Posts the product id with a loading message. When executeStatus is 0, it fills every section
     * and stores the values that later requests need; otherwise it only shows the server's error
     * message.
     */
    private void getLearnShoppingGoodDetails() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", goodId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", true,
                RequestUrlManager.getLearnShoppingGoodDetails(), ExchangeGoodDetailsDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        ExchangeGoodDetailsDataBean bean = (ExchangeGoodDetailsDataBean) obj;
                        if (bean.getExecuteStatus() == 0) {
                            // The banner is configured and started only when the product has
                            // images; with none, it is never started.
                            if (!DataUtils.isListEmpty(bean.getValues().getProductImage())) {
                                mBannerItemList.addAll(bean.getValues().getProductImage());
                                for (int i = 0; i < bean.getValues().getProductImage().size(); i++) {
                                    HomeBannerItem homeBannerItem = bean.getValues().getProductImage().get(i);
                                    mImageUrlList.add(homeBannerItem.getImagePath());
                                }
                                // All setters run before start(), which applies them.
                                bannerView.setBannerStyle(BannerConfig.NUM_INDICATOR);
                                //设置图片加载器
                                bannerView.setImageLoader(new GlideImageLoader());
                                bannerView.setImages(mImageUrlList);
                                bannerView.setBannerAnimation(Transformer.Default);
                                bannerView.isAutoPlay(true);
                                // Auto-play advances one image every 5000 ms.
                                bannerView.setDelayTime(5000);
                                bannerView.setScaleType(6);
                                bannerView.setIndicatorGravity(BannerConfig.CENTER);
                                //banner设置方法全部调用完毕时最后调用
                                bannerView.start();
                            }
                            // The pay type picks the unit suffix. For example, price 100 with type
                            // 1 shows "100积分" and "积分兑换". Any other value leaves both views
                            // unchanged.
                            switch (bean.getValues().getPayType()) {
                                case 0:
                                    tvScore.setText(bean.getValues().getPrice() + "学分");
                                    tvPayType.setText("学分兑换");
                                    break;
                                case 1:
                                    tvScore.setText(bean.getValues().getPrice() + "积分");
                                    tvPayType.setText("积分兑换");
                                    break;
                                case 2:
                                    tvScore.setText(bean.getValues().getPrice() + "学分/积分");
                                    tvPayType.setText("学分/积分兑换");
                                    break;
                                default:
                                    break;
                            }
                            tvGoodName.setText(bean.getValues().getName());
                            // Mode 0 clears the address text. Modes 1 and 2 show only the first
                            // invite address, and when that list is empty tvAddress keeps its
                            // previous text.
                            switch (bean.getValues().getAddress()) {
                                //收货方式 0:邮寄 1:自取 2:都支持
                                case 0:
                                    tvPickupType.setText("收货方式：邮寄");
                                    tvAddress.setText("");
                                    break;
                                case 1:
                                    tvPickupType.setText("取货地址(自取)：");
                                    if (!DataUtils.isListEmpty(bean.getValues().getInviteAddress())) {
                                        tvAddress.setText(bean.getValues().getInviteAddress().get(0).getAddress());
                                    }
                                    break;
                                case 2:
                                    tvPickupType.setText("收货方式(邮寄/自取)：");
                                    if (!DataUtils.isListEmpty(bean.getValues().getInviteAddress())) {
                                        tvAddress.setText("(取货地址)" + bean.getValues().getInviteAddress().get(0).getAddress());
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Only specifications with a non-empty name reach the attribute grid.
                            for (int i = 0; i < bean.getValues().getProductSpecifications().size(); i++) {
                                if (!TextUtils.isEmpty(bean.getValues().getProductSpecifications().get(i).getName())) {
                                    mGoodAttributeList.add(bean.getValues().getProductSpecifications().get(i));
                                }
                            }
                            if (!DataUtils.isListEmpty(bean.getValues().getProductDetails())) {
                                mGoodDetailList.addAll(bean.getValues().getProductDetails());
                            }
                            if (!DataUtils.isListEmpty(bean.getValues().getInviteAddress())) {
                                // A new list is built on each successful load, and only setAddress
                                // is filled from the response.
                                mAddressList = new ArrayList<>();
                                for (int i = 0; i < bean.getValues().getInviteAddress().size(); i++) {
                                    AddressBean addressBean = new AddressBean();
                                    addressBean.setAddress(bean.getValues().getInviteAddress().get(i).getAddress());
                                    mAddressList.add(addressBean);
                                }
                            }
                            // These three values drive the quantity limit and the later
                            // eligibility and order requests.
                            address = bean.getValues().getAddress();
                            scoreNumber = bean.getValues().getPayType();
                            // Until this point the limit stays at its initial 1.
                            exchangeRestrictions = bean.getValues().getExchangeRestrictions();
                            mGoodDetailAdapter.setNewData(mGoodDetailList);
                            mGoodAttributeAdapter.setNewData(mGoodAttributeList);
                            tvPrice.setText("市场价：¥" + bean.getValues().getMarketPrice());
                            // A successful load resets the quantity to 1, and only this path
                            // enables the exchange button.
                            tvGoodNumber.setText("1");
                            tvExchange.setEnabled(true);
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtil.showCustomToast(mContext, errMsg);
                    }
                });
    }

    /**
     * Handles the quantity minus and plus buttons and the exchange button.
     */
    @OnClick({R.id.fl_exchange_reduction, R.id.fl_exchange_add, R.id.tv_exchange})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_exchange_reduction:
                // The count is parsed from the display. Decrementing stops at 1, so the quantity
                // never drops below one.
                goodNumber = Integer.valueOf(tvGoodNumber.getText().toString());
                if (goodNumber == 1) {
                    return;
                }
                goodNumber--;
                tvGoodNumber.setText(goodNumber + "");
                break;
            case R.id.fl_exchange_add:
                goodNumber = Integer.valueOf(tvGoodNumber.getText().toString());
                // The increment happens before the checks. With a limit of 3 and a shown count of
                // 3, goodNumber becomes 4, which is over 3, so the toast appears and the display
                // stays at 3.
                goodNumber++;
                // A limit of 0 blocks every increment with its own message.
                if (exchangeRestrictions == 0) {
                    ToastUtil.showCustomToast(mContext, "此商品您可兑换数量为0个");
                    return;
                }
                if (goodNumber > exchangeRestrictions) {
                    ToastUtil.showCustomToast(mContext, "此商品您最多可兑换" + exchangeRestrictions + "个");
                    return;
                }
                tvGoodNumber.setText(goodNumber + "");
                break;
            case R.id.tv_exchange:
                // This loading dialog is hidden in each callback of getExchangeType.
                showDialog("加载中...");
                getExchangeType();
                break;
            default:
                break;
        }
    }

    /**
     * Eligibility check for the shown quantity, pay type and product. On status 0 it opens the
     * address dialog; otherwise it shows the server message in the hint dialog.
     */
    private void getExchangeType() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("productNumber", tvGoodNumber.getText().toString());
        mapParameter.put("scoreNumber", scoreNumber);
        mapParameter.put("id", goodId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getExchangeType(), BaseBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        BaseBean bean = (BaseBean) obj;
                        if (bean.getExecuteStatus() == 0) {
                            showExchangeAddressDialog();
                        } else {
                            showExchangeHintDialog(bean.getErrorMsg());
                        }
                        // Runs after either branch, so the loading dialog from the click always
                        // closes on success.
                        hideDialog();
                    }

                    @Override
                    public void onError(String errMsg) {
                        hideDialog();
                        ToastUtil.showCustomToast(mContext, errMsg);
                    }
                });
    }

    /**
     * Created once and reused. The dialog is shown before the message is set, and a null hint
     * keeps whatever message it last had.
     */
    private void showExchangeHintDialog(String hint) {
        if (mExchangeHintDialog == null) {
            mExchangeHintDialog = new ExchangeHintDialog(mContext);
        }
        mExchangeHintDialog.show();
        if (hint != null) {
            mExchangeHintDialog.setMessage(hint);
        }
    }

    /**
     * The item listener is attached only when the dialog is first created. On every open, setData
     * passes the latest mAddressList, which may be null, and the receiving mode.
     */
    private void showExchangeAddressDialog() {
        if (mExchangeGoodDialog == null) {
            mExchangeGoodDialog = new ExchangeGoodDialog(mContext);
            mExchangeGoodDialog.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItmeClick(Object obj, int type, int position) {
                    //site 0:使用收货地址 1:使用取货地址
                    site = type + "";
                    // site must be set before exchangeGood, which reads it to choose the
                    // parameters and passes it on to the order screen.
                    exchangeGood((AddressBean) obj);
                }
            });
        }
        mExchangeGoodDialog.show();
        mExchangeGoodDialog.setData(mAddressList, address);
    }

    /**
     * Posts the order with id, quantity, pay type and site. Only when site is "0" are phone,
     * address and consignee added from the AddressBean chosen in the dialog.
     */
    private void exchangeGood(AddressBean obj) {
        showDialog("兑换中...");
        Map<String, Object> mapParameter = new HashMap<>();
            mapParameter.put("id", goodId);
            mapParameter.put("productNumber", tvGoodNumber.getText().toString());
            mapParameter.put("scoreNumber", scoreNumber);
            mapParameter.put("site", site);
            if ("0".equals(site)) {
                mapParameter.put("phone", obj.getMoblie());
                mapParameter.put("address", obj.getAddress());
                mapParameter.put("consignee", obj.getUserName());
            }
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getExchangeGood(),
                OrderDetailsDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        OrderDetailsDataBean bean = (OrderDetailsDataBean) obj;
                        if (bean.getExecuteStatus() == 0) {
                            // Opens the order detail screen with the id of the first orderDetail1
                            // entry, then closes this screen so going back skips the details page.
                            NavigationUtils.startExchangeOrderDetailActivity(mContext, bean.getValues().getOrderDetail1().get(0).getId(), goodId, site);
                            finish();
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                        // Also runs after finish(), so the loading dialog is dismissed in both
                        // outcomes.
                        hideDialog();

                    }

                    @Override
                    public void onError(String errMsg) {
                        hideDialog();
                        ToastUtil.showCustomToast(mContext, errMsg);
                    }
                });
    }


}
