/*
 * Shows a lecturer's barcode image and an optional WeChat id, sized through XML attributes, and
 * saves the barcode on a long press. The constructor inflates the layout, then applies the styled
 * width, height, text sizes and hint margin to the inflated children. showBarcode stores the Live,
 * hides the whole view when it has no image path, and otherwise loads the image with Glide. The
 * loaded bitmap is kept softly so that a long press on either image can pass it to
 * LiveHelper.saveLecturerBarcode.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.LiveHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.lang.ref.SoftReference;

/**
 * 直播二维码
 */

public class LiveBarcodeView extends LinearLayout implements View.OnLongClickListener {

    private ImageView mBarcodeView;

    private ImageView mLiveFingerprint;

    private TextView mLiveSaveBarcodeHint;

    private TextView mLecturerWeChat;

    private Live mLive;

    /**
     * Filled only after Glide delivers the image, and held softly so memory pressure can clear it.
     * Until then it is null, and a long press does nothing.
     */
    SoftReference<Bitmap> mBarcodeBitmap;

    public LiveBarcodeView(Context context) {
        this(context, null);
    }

    public LiveBarcodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        // The attributes are read by position in the LiveBarcodeView styleable: 0 and 1 give the
        // image width and height, 2 and 3 the hint and WeChat text sizes, and 4 the hint's side
        // margin. Each defaults to 0 when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveBarcodeView);
        int barcodeWidth = typedArray.getDimensionPixelOffset(0, 0);
        int barcodeHeight = typedArray.getDimensionPixelOffset(1, 0);

        int barcodeHintSize = typedArray.getDimensionPixelSize(2, 0);
        int weChatTextSize = typedArray.getDimensionPixelSize(3, 0);

        int hintMargin = typedArray.getDimensionPixelOffset(4, 0);

        // The barcode and the fingerprint image get the same width and height, so both always
        // occupy the same box.
        setBarcodeSize((LayoutParams) mBarcodeView.getLayoutParams(), barcodeWidth, barcodeHeight);

        setBarcodeSize((LayoutParams) mLiveFingerprint.getLayoutParams(), barcodeWidth, barcodeHeight);

        // Setting the size on the paint leaves the TextView's own text size value unchanged.
        mLiveSaveBarcodeHint.getPaint().setTextSize(barcodeHintSize);

        mLecturerWeChat.getPaint().setTextSize(weChatTextSize);

        // The same margin is applied on both sides, so the hint stays centred between them.
        LayoutParams layoutParams = (LayoutParams) mLiveSaveBarcodeHint.getLayoutParams();
        layoutParams.rightMargin = hintMargin;
        layoutParams.leftMargin = hintMargin;

        typedArray.recycle();
    }

    private void initView() {
        // Inflates with this view as the root, so the returned view is this layout and the lookups
        // below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_barcode, this);
        mBarcodeView = (ImageView) view.findViewById(R.id.live_barcode_container);
        mLiveFingerprint = (ImageView) view.findViewById(R.id.live_barcode_fingerprint);
        mLiveSaveBarcodeHint = (TextView) view.findViewById(R.id.live_barcode_hint);
        mLecturerWeChat = (TextView) view.findViewById(R.id.live_teacher_wechat_id);
        mBarcodeView.setOnLongClickListener(this);
        findViewById(R.id.live_barcode_fingerprint).setOnLongClickListener(this);
    }

    private void setBarcodeSize(LayoutParams layoutParams, int barcodeWidth, int barcodeHeight) {
        layoutParams.width = barcodeWidth;
        layoutParams.height = barcodeHeight;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.live_barcode_fingerprint:
            case R.id.live_barcode_container:
                // Both the bitmap and the Live must be set. If the soft reference has been
                // cleared, get() returns null and that null is passed on.
                if (mBarcodeBitmap != null && mLive != null) {
                    LiveHelper.saveLecturerBarcode(getContext(), mBarcodeBitmap.get(), mLive.wechatPath);
                }
                break;
        }

        // Always consumes the long press, so no click follows it.
        return true;
    }

    public void showBarcode(Live live) {
        mLive = live;

        // With no image path, the whole view is hidden and no load starts.
        if (TextUtils.isEmpty(live.wechatPath)) {
            setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(live.weChatNumber)) {
                mLecturerWeChat.setText(getResources().getString(R.string.live_wechat_number,
                        live.weChatNumber));
                mLecturerWeChat.setVisibility(VISIBLE);
            } else {
                mLecturerWeChat.setVisibility(GONE);
            }

            // Uses the application context, so the request follows the application's lifecycle
            // rather than the hosting screen's.
            Glide.with(getContext().getApplicationContext()).asBitmap().load(live.wechatPath).into(
                    new BitmapImageViewTarget(mBarcodeView) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            super.setResource(bitmap);
                            // Keeps the delivered bitmap for later saves, after the image view has
                            // been set.
                            mBarcodeBitmap = new SoftReference<Bitmap>(bitmap);
                        }
                    });
        }
    }
}
