/*
 * Contact picker used to add group members: it supplies the title and the no-selection tip, warns
 * when everyone is selected, and counts the selection without the logged-in user.
 */
package com.evberio.clm.ui.learninggroup.activity;

import com.evberio.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.contacts.activity.ContactListActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

public class AddMemberListActivity extends ContactListActivity {

	@Override
	protected String getContactListTitle() {
		return getString(R.string.group_add_member_title);
	}

	@Override
	protected boolean whetherStampCurrentUser() {
		return true;
	}

	@Override
	protected String getNoSelectContactTips() {
		return getString(R.string.member_no_select_tips);
	}

	@Override
	protected void remindContactAllSelect() {
		ToastUtil.showCustomToast(this, R.string.share_secret_group_no_all);
	}

	@Override
	protected int getContactSize(List<Contacts> contact) {
		int size = 0;
		if (contact != null && contact.size() > 0) {
			for (Contacts c : contact) {
				// Example: three selected contacts, one of them the current user, give a size of
				// 2.
				if (c.id != mLoginUser.getUserId()) {
					++size;
				}
			}
		}

		return size;
	}
}
