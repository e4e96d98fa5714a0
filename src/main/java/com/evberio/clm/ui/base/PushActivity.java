/*
 * Styled activity that, when destroyed with its receiver flag set, clears the flag and starts
 * ClmMainActivity, so leaving the page opens the main screen. The flag starts false.
 */
package com.evberio.clm.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.evberio.clm.ui.home.activity.ClmMainActivity;

/**
 * 类描述: Push基类，用于推荐启动一个Activity<p>
 */
public abstract class PushActivity extends BaseStyleActivity {

    /**
     * Push 是否是通过系统的push
     */
    private boolean isFromReceiver = false;

    /**
     * 页面初始化方法
     */
    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        super.onInitView(saveInstanceBundle);

    }


    public boolean isFromReceiver() {
        return isFromReceiver;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked after super.onDestroy, so the new activity is started from the context of the
        // one being destroyed.
        if (this.isFromReceiver()) {
            isFromReceiver = false;
            Intent intent = new Intent();
            intent.setClass(this, ClmMainActivity.class);
            startActivity(intent);
        }
    }
}
