/*
 * Popup offering take photo, choose photo and cancel, built on BasePopupwindow, which takes its
 * layout from getLayoutId and animates the view returned by animationView. initView routes all
 * three options to onClick. onClick hides the popup and then reports the choice through
 * OnItemClickListener.
 */
package com.evberio.clm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BasePopupwindow;

/***
 * 上传图片
 */
public class ChoosePhotoPopupWindow extends BasePopupwindow implements View.OnClickListener {
    public TextView takePhoto, choosePhoto, cancel;
    public RelativeLayout rlPopWindow;
    private OnItemClickListener onItemClickListener;

    @Override
    public void initView(View layoutViews) {
        takePhoto = layoutViews.findViewById(R.id.tv_take_photo);
        choosePhoto = layoutViews.findViewById(R.id.tv_choose_photo);
        cancel = layoutViews.findViewById(R.id.tv_cancel_choose);
        rlPopWindow = layoutViews.findViewById(R.id.rl_pop_window);

        takePhoto.setOnClickListener(this);
        choosePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.poppupwindow_choose_photo;
    }

    @Override
    public View animationView() {
        return rlPopWindow;
    }

    public ChoosePhotoPopupWindow(Context mContext, View views) {
        super(mContext, views);
    }

    /**
     * Bound to the cancel view by ChoosePhotoPopupWindow_ViewBinding. Cancel also reaches
     * hidePopupWindow through onClick.
     */
    @OnClick(R.id.tv_cancel_choose)
    public void onCancel() {
        hidePopupWindow();
    }

    @Override
    public void onClick(View v) {
        // Each option hides the popup before notifying; with no listener set, the choice is simply
        // dropped.
        switch (v.getId()) {
            case R.id.tv_cancel_choose:
                hidePopupWindow();
                break;
            case R.id.tv_choose_photo:
                hidePopupWindow();
                if (onItemClickListener != null) {
                    onItemClickListener.openPhoto();
                }
                break;
            case R.id.tv_take_photo:
                hidePopupWindow();
                if (onItemClickListener != null) {
                    onItemClickListener.openCamera();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tells the caller which image source was picked. The popup is already hidden when either
     * method runs.
     */
    public interface OnItemClickListener {
        void openPhoto();

        void openCamera();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
