/*
 * Shows or hides a text line in an unavailable-live overlay depending on whether the Live has a
 * password.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.live.entity.Live;

public class LiveDisableLayout extends FrameLayout {

    private TextView mLiveDisableText;

    public LiveDisableLayout(Context context) {
        super(context);
    }

    public LiveDisableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDisableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child is looked up only after inflation, so setDisableLive must not be called before
        // then.
        mLiveDisableText = (TextView) findViewById(R.id.live_disable_text);
    }

    public void setDisableLive(Live live) {
        // The text is visible only when passwd is non-null and non-empty.
        mLiveDisableText.setVisibility(TextUtils.isEmpty(live.passwd) ? GONE : VISIBLE);
    }
}
