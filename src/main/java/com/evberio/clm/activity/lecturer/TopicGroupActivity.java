/*
 * Lecturer topic-group screen that gives the shared base activity its layout and hides the title
 * bar after the base view setup.
 */
package com.evberio.clm.activity.lecturer;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;

public class TopicGroupActivity extends BaseCommActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_group;
    }

    @Override
    public void initView() {
        super.initView();
        hideTitle();
    }
}
