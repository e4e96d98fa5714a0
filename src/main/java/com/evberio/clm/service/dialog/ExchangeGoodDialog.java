/*
 * Lets a user choose how an exchanged item is received, either by picking it up at a listed
 * address or by mail, and reports the choice through OnItemClickListener. initDialog inflates the
 * layout, builds the address list and wires the radio group, the close icon and the confirm
 * button. setData then fixes the mode from the item's post method and fills the list. The shared
 * field site carries the current mode from the radio group or setData to the confirm handler,
 * which checks the mail details before calling back and dismissing.
 */
package com.evberio.clm.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.bean.AddressBean;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.RegularUtils;

import java.util.ArrayList;

public class ExchangeGoodDialog extends Dialog {

    private Context mContext;

    public TextView tvTitle;
    private TextView tvScoreExchange;
    public RadioGroup rbGroup;
    public ImageView ivClose;
    private RadioButton rbInvite;
    private RadioButton rbMail;
    private RecyclerView rvAddress;
    private LinearLayout llAddress;
    public OnItemClickListener onItemClickListener;
    private ExchangeGoodAddressAdapter addressAdapter;
    /**
     * Delivery mode passed to the listener: 1 means pick-up from the list and 0 means mail with
     * typed details. It starts at 1.
     */
    private int site = 1;
    private EditText etUsername;
    private EditText etMobile;
    private EditText etAddress;
    private TextView tvContent;
    private String productNumber;
    private String scoreNumber;
    private String id_2;

    public ExchangeGoodDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        // Back presses and outside touches are ignored, so only the close icon or a successful
        // confirm closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window w = getWindow();
        w.setContentView(R.layout.dialog_exchange_good);
        tvTitle = w.findViewById(R.id.tv_title);
        tvScoreExchange = w.findViewById(R.id.tv_score_exchange);
        rbGroup = w.findViewById(R.id.rb_group);
        ivClose = w.findViewById(R.id.iv_close);
        rbInvite = w.findViewById(R.id.rb_invite);
        rbMail = w.findViewById(R.id.rb_mail);
        rvAddress = w.findViewById(R.id.rv_address);
        llAddress = w.findViewById(R.id.ll_address);
        etUsername = w.findViewById(R.id.et_username);
        etMobile = w.findViewById(R.id.et_mobile);
        etAddress = w.findViewById(R.id.et_address);
        tvContent = w.findViewById(R.id.tv_content);
        addressAdapter = new ExchangeGoodAddressAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAddress.setLayoutManager(linearLayoutManager);
        rvAddress.setAdapter(addressAdapter);
        // Switching mode swaps which block is visible (address list for pick-up, input form for
        // mail), updates the prompt text and resizes the two buttons through setRadioButtonLayout.
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_invite) {
                    site = 1;
                    rvAddress.setVisibility(View.VISIBLE);
                    llAddress.setVisibility(View.GONE);
                    setRadioButtonLayout(false);
                    tvContent.setText("请至以下任意地址取货：");
                } else if (checkedId == R.id.rb_mail) {
                    site = 0;
                    tvContent.setText("请输入您的收货信息：");
                    rvAddress.setVisibility(View.GONE);
                    llAddress.setVisibility(View.VISIBLE);
                    setRadioButtonLayout(true);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvScoreExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a confirm tap does nothing and the dialog stays open.
                if (onItemClickListener != null) {
                    if (site == 0) {
                        // Mail fields are checked in this order: name, mobile, address, then phone
                        // format. Only the first failure is shown as a toast and the dialog stays
                        // open; for example, an empty name with a bad number reports only the
                        // missing name.
                        if (TextUtils.isEmpty(etUsername.getText().toString())) {
                            Toast.makeText(mContext, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(etMobile.getText().toString())) {
                            Toast.makeText(mContext, "请填写收货人的手机号", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(etAddress.getText().toString())) {
                            Toast.makeText(mContext, "请填写收货地址", Toast.LENGTH_SHORT).show();
                        } else if (!RegularUtils.getInstate().rehularPhone(etMobile.getText().toString())) {
                            Toast.makeText(mContext, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            // The typed details travel in a new AddressBean. The third callback
                            // argument is always 0 here.
                            AddressBean addressBean = new AddressBean();
                            addressBean.setUserName(etUsername.getText().toString());
                            addressBean.setMoblie(etMobile.getText().toString());
                            addressBean.setAddress(etAddress.getText().toString());
                            onItemClickListener.onItmeClick(addressBean, site, 0);
                            dismiss();
                        }
                    } else {
                        // Pick-up mode sends null instead of an address, so the listener tells the
                        // two modes apart by the second argument.
                        onItemClickListener.onItmeClick(null, site, 0);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Sets the dialog up for an item. An isPostMethod of 0 allows mail only, 1 allows pick-up
     * only, and any other value keeps the radio group so the user chooses, starting in pick-up
     * mode. The two fixed modes hide the radio group, so site can no longer change. This must run
     * after onCreate, because the views are assigned in initDialog.
     */
    public void setData(ArrayList<AddressBean> addressBeans, int isPostMethod) {
        if (isPostMethod == 0) {
            rbGroup.setVisibility(View.GONE);
            site = 0;
            rvAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            tvTitle.setText("该物品支持只支持快递的收货方式\n请填写下面收货信息");
            tvContent.setText("请输入您的收货信息：");
        } else if (isPostMethod == 1) {
            rbGroup.setVisibility(View.GONE);
            site = 1;
            tvTitle.setText("该物品支持只支持自取的收货方式\n请至以下任意地点取货");
            tvContent.setText("请至以下任意地址取货：");
            rvAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
        } else {
            tvTitle.setText("该物品支持邮寄和自取两种取货方式\n请先选择取货方式");
            tvContent.setText("请至以下任意地址取货：");
            site = 1;
        }
        // When DataUtils.isListEmpty reports the list empty, the adapter keeps whatever items it
        // already had.
        if (!DataUtils.isListEmpty(addressBeans)) {
            addressAdapter.setNewData(addressBeans);
        }
    }

    /**
     * The button named by isBottomMail gets a fixed 25dp height, and the other gets MATCH_PARENT
     * height with a 3dp bottom margin; both have weight 1. The radio listener passes true when
     * mail is checked and false for pick-up.
     */
    public void setRadioButtonLayout(boolean isBottomMail) {
        if (isBottomMail) {
            RadioGroup.LayoutParams layoutParamsInvite = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            RadioGroup.LayoutParams layoutParamsMail = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(mContext, 25));
            layoutParamsInvite.bottomMargin = DisplayUtils.dip2px(mContext, 3);
            layoutParamsInvite.weight = 1;
            layoutParamsMail.weight = 1;
            rbInvite.setLayoutParams(layoutParamsInvite);
            rbMail.setLayoutParams(layoutParamsMail);
        } else {
            RadioGroup.LayoutParams layoutParamsInvite = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(mContext, 25));
            RadioGroup.LayoutParams layoutParamsMail = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParamsMail.bottomMargin = DisplayUtils.dip2px(mContext, 3);
            layoutParamsInvite.weight = 1;
            layoutParamsMail.weight = 1;
            rbInvite.setLayoutParams(layoutParamsInvite);
            rbMail.setLayoutParams(layoutParamsMail);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
