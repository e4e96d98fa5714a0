package com.evberio.clm.ui.exam.view;

import android.content.Context;

/**
 * 单选题选项：点击只能选中，取消由 CustomRadioGroup 在选中其他选项时完成
 */
public class RadioView extends CompoundView {

    public RadioView(Context context) {
        super(context);
    }

    @Override
    public void toggle() {
        if (!isChecked()) {
            super.toggle();
        }
    }
}
