/*
 * Base activity for the group create, edit and details screens. onCreate reads the mode from the
 * intent, then gets the group from the intent extra (edit), as a new GroupBean owned by the
 * logged-in user (create), or from the server by "groupId" (details), and hands it to the
 * subclass's bindView. mGroupDetails is the shared state: setters and member or picture results
 * from onActivityResult change it, and onRightMenuClick validates it before calling the subclass's
 * onGroupFinish. A picture upload stores the returned id in mPicId, which commitCreate and
 * commitModify send along with the member ids.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.navigation.RequestCode;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.photo.activity.PhotoActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.UiUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGroupActivity extends BaseStyleActivity {
	protected ILearningGroupBiz mILearningGroupBiz;

	/**
	 * Compared against the result code, not the request code, in onActivityResult.
	 */
	private static final int PIC_SELECTED = 100;

	private LoadingDialog mLoadingDialog;
	public static final String KEY_GROUP_DETAILS = "group_details";
	public static final String KEY_GROUP_MODE = "group_mode";

	public static final int GROUP_MODE_CREATE = 0;
	public static final int GROUP_MODE_EDIT = 1;
	public static final int GROUP_MODE_DETAILS = 2;

	private int mGroupId;
	/**
	 * Create mode is the default when the intent carries no mode extra.
	 */
	private int mGroupMode = GROUP_MODE_CREATE;

	/** 群资料 */
	private GroupBean mGroupDetails;

	/** 图片id */
	private int mPicId = -1;

	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		// The dialog and the business object must exist before processIntent, because details mode
		// shows the dialog and sends a request at once.
		mLoadingDialog = new LoadingDialog(this);
		mILearningGroupBiz = LearningGroupBizImpl.getInstance();
		processIntent();
	}

	private void processIntent() {
		Intent intent = getIntent();
		mGroupMode = intent.getIntExtra(KEY_GROUP_MODE, GROUP_MODE_CREATE);
		// Edit mode without the details extra matches no branch, so mGroupDetails stays null and
		// bindView is not called; details mode with no "groupId" likewise does nothing.
		if (mGroupMode == GROUP_MODE_EDIT && intent.hasExtra(KEY_GROUP_DETAILS)) {
			// 接收数据
			mGroupDetails = (GroupBean) intent.getSerializableExtra(KEY_GROUP_DETAILS);
			bindView(mGroupDetails);
		} else if (mGroupMode == GROUP_MODE_CREATE) {
			mGroupDetails = new GroupBean(LoginUserUtils.getLoginUserId(this));
			bindView(mGroupDetails);
		} else if (mGroupMode == GROUP_MODE_DETAILS) {
			mGroupId = intent.getIntExtra("groupId", -1);
			if (mGroupId != -1) {
				getGroupDetailFromServer();
			}
		}
	}

	public void getGroupDetailFromServer() {
		showWaitDialog(R.string.loading_tips);
		// bindView runs only on success; the dialog is closed in onRequestFinish either way, and a
		// failure just shows the server message.
		mILearningGroupBiz.getGroupDetail(mGroupId, new ResponseCallback<GroupBean>() {

			@Override
			public void onSuccess(Response<GroupBean> result) {
				mGroupDetails = result.getValues();
				bindView(mGroupDetails);
			}

			@Override
			public void onRequestFinish() {
				mLoadingDialog.dismiss();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showCustomToast(AbstractGroupActivity.this, msg);
			}

		});
	}

	@Override
	public void onRightMenuClick(View v) {
		String groupName = getEditGroupName();

		// Checks run in this order: the name must be non-empty, then a group of type "P" must have
		// at least one member. Only after both pass is the name stored and onGroupFinish called.
		if (TextUtils.isEmpty(groupName)) {
			ToastUtil.showCustomToast(this, R.string.study_create_name_tips);
		} else if ("P".equals(mGroupDetails.type) && mGroupDetails.members.isEmpty()) {
			ToastUtil.showCustomToast(this, R.string.study_create_select_tips);
		} else {
			mGroupDetails.name = groupName;
			onGroupFinish(mGroupDetails);
		}
	}

	public GroupBean getGroupDetails() {
		return mGroupDetails;
	}

	public void setGroupType(String type) {
		mGroupDetails.type = type;
	}

	public void setGroupSummary(String about) {
		mGroupDetails.about = about;
	}

	protected int getCurrentMode() {
		return mGroupMode;
	}

	/**
	 * 绑定视图
	 * 
	 * @param details
	 */
	protected abstract void bindView(GroupBean details);

	/**
	 * 当照片被选中时响应
	 * 
	 * @param path
	 * @param thumbnailBitmap
	 */
	protected abstract void onPicSelected(String path, Bitmap thumbnailBitmap);

	/**
	 * 选择成员
	 * 
	 * @param contact
	 */
	protected abstract void onMemberSelected(List<Contacts> contact);

	/**
	 * 获得群名称
	 * 
	 * @return
	 */
	protected abstract String getEditGroupName();

	/**
	 * 群信息完成时执行
	 * 
	 * @param group
	 */
	protected abstract void onGroupFinish(GroupBean group);

	protected abstract View getGroupInfoView();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handlers switch on the result code and read data without a null check, so both
		// handled results must come with an intent.
		switch (resultCode) {
		// 选择成员回调
		case ResultCode.RESULT_SELECT_CONTACT:
			Bundle bundles = data.getExtras();
			@SuppressWarnings("unchecked")
			List<Contacts> contact = (List<Contacts>) bundles.getSerializable("dataBean");
			onMemberSelected(contact);
			break;

		// 拍照图片结果
		case PIC_SELECTED:
			String picpath = data.getStringExtra("path");
			if (picpath != null) {
				Bitmap bitmap = null;
				// The path and a rounded-corner bitmap made from it are handed to the subclass.
				bitmap = UiUtil.toRoundCornerBitmap(picpath);
				onPicSelected(picpath, bitmap);
			}
			break;

		}
	}

	/**
	 * 打开联系人界面
	 */
	public void openContactsActivity() {
		Intent intent = new Intent();
		intent.setClass(this, AddMemberListActivity.class);
		// The current members are turned into Contacts (id, department, name) and passed as
		// "select_contact", so the picker starts with them as the selection.
		List<Contacts> contactBeans = new ArrayList<Contacts>();
		List<GroupMember> members = mGroupDetails.members;
		if (members != null) {
			for (GroupMember groupMember : members) {
				Contacts m = new Contacts();
				m.id = groupMember.memberId;
				m.departmentName = groupMember.memberDepartment;
				m.fullName = groupMember.memberName;
				contactBeans.add(m);
			}
		}
		// The cast is needed because putExtra takes a Serializable; the list is an ArrayList,
		// which is one.
		intent.putExtra("select_contact", (Serializable) contactBeans);
		intent.putExtra("isShowAdmin", false);
		startActivityForResult(intent, RequestCode.REQUEST_CONTACT);
	}

	public void openPhotoActivity() {
		Intent intent = new Intent();
		intent.setClass(this, PhotoActivity.class);
		startActivityForResult(intent, RequestCode.REQUEST_PHOTO);
	}

	/**
	 * The upload runs asynchronously, and its outcome arrives in mCommitPicCallback.
	 */
	public void commitGroupPicture(File file) {
		mILearningGroupBiz.uploadGroupPic(file, mCommitPicCallback);
	}

	/**
	 * Hook, empty by default, called with the new picture id after a successful upload.
	 */
	protected void onPictureCommitFinish(int picId) {

	}

	private ResponseCallback<List<UploadPicResult>> mCommitPicCallback = new ResponseCallback<List<UploadPicResult>>() {

		@Override
		public void onRequestFinish() {
		}

		@Override
		public void onSuccess(Response<List<UploadPicResult>> response) {
			List<UploadPicResult> picList = response.getValues();
			// Only the first upload result is used; a null or empty list, or a null first entry,
			// leaves mPicId unchanged.
			if (picList != null && picList.size() > 0) {
				UploadPicResult picResult = picList.get(0);
				if (picResult != null) {
					mPicId = picResult.getId();
					onPictureCommitFinish(mPicId);
				}
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			ToastUtil.showCustomToast(AbstractGroupActivity.this, msg);
		}

	};

	public void commitModify() {
		// "修改学习小组"
		mILearningGroupBiz.updateGroup(mGroupDetails.groupId, mGroupDetails.name, mPicId, mGroupDetails.type,
				mGroupDetails.about, LearningGroupHelper.objectsToIds(mGroupDetails.members), new ResponseCallback<Void>() {

					@Override
					public void onSuccess(Response<Void> response) {
						// "群修改成功"
						new Thread(new RemoveTempPic()).start();
						ToastUtil.showCustomToast(AbstractGroupActivity.this, R.string.group_edit_success);
						setResult(ResultCode.RESULT_MODIFY_GROUP);
						finish();
					}

					@Override
					public void onRequestFinish() {
						dismissWaitDialog();
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.showCustomToast(AbstractGroupActivity.this, msg);
					}

				});
	}

	public void commitCreate() {
		// The same as commitModify but without a group id; success sets RESULT_ADD_GROUP instead.
		mILearningGroupBiz.createGroup(mGroupDetails.name, mPicId, mGroupDetails.type, mGroupDetails.about,
				LearningGroupHelper.objectsToIds(mGroupDetails.members), new ResponseCallback<Void>() {

					@Override
					public void onSuccess(Response<Void> response) {
						// "群创建成功"
						new Thread(new RemoveTempPic()).start();

						ToastUtil.showCustomToast(AbstractGroupActivity.this, R.string.group_create_success);
						setResult(ResultCode.RESULT_ADD_GROUP);
						finish();
					}

					@Override
					public void onRequestFinish() {
						dismissWaitDialog();
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.showCustomToast(getApplicationContext(), msg);
					}

				});
	}

	/**
	 * Hook, empty by default, called after a delete succeeds.
	 */
	protected void onDeleteGroupFinish() {

	}

	/**
	 * 显示等待对话框
	 * 
	 * @param tips
	 */
	protected void showWaitDialog(int tips) {
		mLoadingDialog.setTipsText(tips);
		mLoadingDialog.show();
	}

	/**
	 * 消除对话框
	 */
	protected void dismissWaitDialog() {
		// Checks isShowing first so calling this when the dialog is closed does nothing.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 删除小组
	 */
	public void deleteGroup() {
		// The whole bean is passed to deleteOrExitGroup; the overrides call super so the default
		// callback's own handling still runs.
		mILearningGroupBiz.deleteOrExitGroup(mGroupDetails, new DefaultResponseCallback<Void>() {
			@Override
			public void onSuccess(Response<Void> response) {
				ToastUtil.showCustomToast(AbstractGroupActivity.this, getString(R.string.delete_success));
				onDeleteGroupFinish();
			}

			@Override
			public void onRequestFinish() {
				super.onRequestFinish();
				dismissWaitDialog();
			}

			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				ToastUtil.showCustomToast(AbstractGroupActivity.this, msg);
			}
		});

	}

	class RemoveTempPic implements Runnable {

		@Override
		public void run() {
			try {
				// The fixed path is under external storage. Any exception is printed and
				// swallowed, so a failed delete never reaches the caller.
				File myfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qida/zp/head",
						"newhead.png");// 实例化文件
				if (myfile.exists()) {
					myfile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
