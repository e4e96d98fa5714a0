/*
 * Contact picker used when sharing a course: it reuses ContactListActivity with its own title and
 * empty-selection tip, and allows selecting all contacts.
 */
package com.evberio.clm.ui.course.activity;

import com.evberio.clm.R;
import com.evberio.clm.ui.contacts.activity.ContactListActivity;

/**
 * 课程分享联系人选择
 */
public class CourseShareContactListActivity extends ContactListActivity {

    @Override
    protected String getContactListTitle() {
        return getString(R.string.share_contact_title);
    }

    @Override
    protected String getNoSelectContactTips() {
        return getString(R.string.share_no_select_tips);
    }

    @Override
    protected boolean isAllowAllSelect() {
        return true;
    }
}
