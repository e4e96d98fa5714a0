package com.evberio.clm.ui.exam.view;

import android.content.Context;

/**
 * 多选题选项：点击在选中与未选中之间切换
 */
public class CheckBoxView extends CompoundView {

    public CheckBoxView(Context context) {
        super(context);
    }
}
