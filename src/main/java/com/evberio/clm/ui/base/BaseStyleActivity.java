/*
 * Title-bar activity that plays a slide-in transition on start, applies the blue title style, and
 * plays a slide-out transition on finish.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;

import com.evberio.clm.R;

/**
 * 类描述:设置选中的风格<p>
 */
public class BaseStyleActivity extends TitleBarActivity {


    /**
     * 页面初始化方法
     */
    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        // In common layout mode this call builds the title bar, which the style call below needs.
        super.onInitView(saveInstanceBundle);
        //       进入动画
        overridePendingTransition(R.anim.activity_in_to_left, R.anim.activity_normal);
        StyleHelper.applyBlueTitleStyle(this, getTitleBarLayout());
    }


    @Override
    public void finish() {
        // overridePendingTransition has to come after finish for the exit animation to be used.
        super.finish();
//        结束动画
        overridePendingTransition(R.anim.activity_normal, R.anim.activity_out_to_right);
    }
}
