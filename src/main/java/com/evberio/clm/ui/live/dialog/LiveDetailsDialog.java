/*
 * Shows one Live's lecturer photo, name, barcode, summary and honor lines in a dialog pinned to
 * the bottom of the screen. The Live is given to the constructor and must be non-null, because
 * onCreate reads it directly. onCreate inflates the layout, finds every view, sizes the window
 * from wechatPath, then fills all views once through updateListDetail. Honor lines are built in
 * code, one TextView per non-empty honor value.
 */
package com.evberio.clm.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ReflectUtils;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.dialog.BaseDialog;
import com.evberio.clm.ui.exam.view.CustomRadioGroup;
import com.evberio.clm.ui.live.LiveHelper;
import com.evberio.clm.ui.live.view.LiveBarcodeView;

/**
 * 直播信息查看对话框
 *
 */
public class LiveDetailsDialog extends BaseDialog {
    /**
     * Each name is passed with mLiveDetail to ReflectUtils.getFiledValue in setLecturerHonor, so
     * these names must match what that lookup expects for Live. Their order here is the display
     * order.
     */
    private static final String[] HONOR_FIELD_NAME = {"titleOne", "titleTwo", "titleThree", "titleFour", "titleFive"};

    private Live mLiveDetail;

    /**
     * 对话框布局控件
     */
    private ImageView mLecturerHeader;
    private TextView mLecturerName;
    private LinearLayout mLecturerHonorLayout;
    private TextView mLiveSummary;
    private LiveBarcodeView mLiveBarcodeView;

    public LiveDetailsDialog(Context context, Live live) {
        super(context, R.style.LiveDetailDialog);
        mLiveDetail = live;
    }

    private TextView createHonorItemView() {
        TextView textView = new TextView(getContext());
        CustomRadioGroup.LayoutParams params = new CustomRadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The size goes to the paint in pixels taken from dimen_14, and single-line keeps each
        // honor to one row.
        textView.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_14));
        textView.setTextColor(getColor(R.color.live_lecturer_honor_color));
        textView.setSingleLine(true);
        textView.setLayoutParams(params);
        return textView;
    }

    private void setLecturerHonor() {
        for (String honor : HONOR_FIELD_NAME) {

            // Null or empty values are skipped, so with only titleOne and titleThree set, two rows
            // are appended in that order. Each call appends; nothing is cleared first.
            CharSequence honorText = (CharSequence) ReflectUtils.getFiledValue(mLiveDetail, honor);

            if (!TextUtils.isEmpty(honorText)) {
                TextView textView = createHonorItemView();
                textView.setText(honorText);
                mLecturerHonorLayout.addView(textView);
            }
        }
    }

    /**
     * 设置直播详情
     */
    private void updateListDetail() {

        /**
         * 设置讲师头像
         */
        LiveHelper.loadLiveLecturerHeader(mLecturerHeader, mLiveDetail.photoPath);
        /**
         *设置讲师名称
         */
        mLecturerName.setText(mLiveDetail.teacherName);
        /**
         * 设置直播二维码
         */
        mLiveBarcodeView.showBarcode(mLiveDetail);
        /**
         * 设置直播摘要描述
         */
        mLiveSummary.setText(mLiveDetail.introduction);
        /**
         * 设置讲师荣誉
         */
        setLecturerHonor();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_detail);
        mLecturerHeader = (ImageView) findViewById(R.id.live_lecturer_header);
        mLecturerName = (TextView) findViewById(R.id.live_lecturer_name);
        mLecturerHonorLayout = (LinearLayout) findViewById(R.id.live_lecturer_honor_layout);
        mLiveBarcodeView = (LiveBarcodeView) findViewById(R.id.live_barcode);
        mLiveSummary = (TextView) findViewById(R.id.live_summary);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // mScreenHeight comes from BaseDialog. With no wechatPath the dialog wraps its content;
        // otherwise it takes half the screen height.
        params.height = TextUtils.isEmpty(mLiveDetail.wechatPath) ? WindowManager.LayoutParams.WRAP_CONTENT : mScreenHeight / 2;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        // This must run after every findViewById above, since updateListDetail writes into those
        // views.
        updateListDetail();
    }
}
