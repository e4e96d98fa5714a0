/*
 * Shows the student interaction layout by giving its layout id to the base activity, and sets a
 * fixed title in initView.
 */
package com.evberio.clm.ui.interact;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;

public class InteractStudentActivity  extends BaseCommActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_student_interact;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(true, "互动", null, null, 0, 0, null);

    }
}
