/*
 * Lets the user pick a group to share into. GroupListManager builds the list and the content view,
 * and a click passes the group to startCreateTopic, which either rejects it or forwards the
 * incoming intent, with the group's name and id added, to TopicsCreateActivity. Right-menu clicks
 * and activity results are passed on to the manager so it handles them as well.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.learninggroup.GroupListManager;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 选择小组，作为分享中的一部分
 */
public class ChoiceGroupActivity extends BaseStyleActivity {

	private GroupListManager mGroupListManager;

	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		// The manager must be built before setContentView because the content view comes from it.
		mGroupListManager = new GroupListManager(this, getTitleBarLayout(), true);
		initEvent();
		setContentView(mGroupListManager.getContentView());
	}

	private void initEvent() {
		mGroupListManager.setOnGroupListItemClick(new GroupListManager.OnGroupListItemClick() {

			@Override
			public void onGroup(GroupBean group) {
				startCreateTopic(group);
			}

		});
	}

	private void startCreateTopic(GroupBean group) {
		// Sharing is allowed only into an open group or one the user belongs to; a null group is
		// rejected with the same toast.
		if (group == null || !(group.isOpenType() || group.isMember())) {
			ToastUtil.showCustomToast(this, R.string.group_share_not_permission);
		} else {
			Intent sysIntent = getIntent();
			// Copying the incoming intent carries its share extras on to the topic screen.
			Intent intent = new Intent(sysIntent);
			intent.putExtra("groupName", group.name);
			intent.putExtra("groupId", group.groupId);
			intent.setClass(this, TopicsCreateActivity.class);
			this.startActivity(intent);
			// The picker finishes so that going back from the topic screen skips it.
			finish();
		}
	}

	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);
		mGroupListManager.onRightMenuClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mGroupListManager.onActivityResult(requestCode, resultCode, data);
	}

}
