/*
 * Shares a course with chosen contacts. share opens the contact list for a result with code 264,
 * and ShareManager routes the result back here. A result of 529 carrying a "dataBean" contact list
 * is turned into a short label and a comma-separated id list. The user then edits a message in a
 * dialog, and on confirm the course is sent through IShareBiz. setActivity must be called first.
 */
package com.evberio.clm.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.share.biz.IShareBiz;
import com.evberio.clm.service.share.biz.ShareBizImpl;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.course.activity.CourseShareContactListActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.share.view.ShareEditDialog;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

public class StudentShare extends AbsShare {
    private static final int REQUEST_SHARE_STUDENT = 264;
    private static final int RESULT_SHARE_STUDENT = 529;

    private IShareBiz mCourseBiz;

    public StudentShare(Context context) {
        super(context);
        mCourseBiz = ShareBizImpl.getInstance();
    }

    @Override
    public void share(ShareParam shareParam) {
        // Stores the parameter that is read later by onActivityResult and startShareCourse.
        super.share(shareParam);
        openShareStudent();
    }

    @Override
    public int getSharePlatform() {
        return PlatformType.STUDENT;
    }

    @Override
    public CharSequence getShareName() {
        return getResource().getString(R.string.share_student_text);
    }

    @Override
    public Drawable getShareIcon() {
        return getResource().getDrawable(R.mipmap.icon_share_leaner);
    }

    /**
     * 选择学员的请求码
     */
    @Override
    public int getRequestCode() {
        return REQUEST_SHARE_STUDENT;
    }

    private void openShareStudent() {
        Intent resultIntent = new Intent(getActivity(), CourseShareContactListActivity.class);
        // getActivity must be non-null here; the result comes back to that activity under code
        // 264.
        getActivity().startActivityForResult(resultIntent, getRequestCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 529 is handled; any other result, such as a cancel, is ignored. For 529,
        // data must carry extras.
        switch (resultCode) {
            case RESULT_SHARE_STUDENT:  //选中了学员
                if (getShareParam() != null) {
                    List<Contacts> bean = (List<Contacts>) data.getExtras().getSerializable("dataBean");
                    if (bean != null) {
                        prepareShare(bean);
                    }
                }
                break;
        }
    }

    private void startShareCourse(String title, String contactsIds) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        ShareParam shareParam = getShareParam();
        // The title sent is the text typed in the edit dialog, not the contacts label. The loading
        // dialog is dismissed in onRequestFinish, and a success or error toast follows.
        mCourseBiz.shareCourse(title, shareParam.getCourseId(), shareParam.getOriginType(), contactsIds, new ResponseCallback<Void>() {
            @Override
            public void onRequestFinish() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<Void> result) {
                ToastUtil.showCustomToast(getActivity(), "分享成功");

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(getActivity(), errorMsg);
            }
        });

    }

    /**
     * 准备分享数据
     *
     * @param dataBeanList 已选则联系人
     */
    private void prepareShare(List<Contacts> dataBeanList) {
        String contactsName = "";
        String contactsIds = "";
        // Joins names and ids with commas. For example, ids 7 and 12 give "7,12"; ids are never
        // shortened.
        for (int j = 0; j < dataBeanList.size(); j++) {
            if (j != 0) {
                contactsName += ",";
                contactsIds += ",";
            }
            contactsName += dataBeanList.get(j).fullName;
            contactsIds += dataBeanList.get(j).id;
        }
        // Only the label is cut to 8 characters. For example, three names of five letters join to
        // 17 characters, which becomes "aaaaa,bb...等3个人". A single long name is cut with no
        // suffix.
        if (contactsName.length() > 8) {
            contactsName = contactsName.substring(0, 8);
            if (dataBeanList.size() > 1) {
                contactsName += "...等" + dataBeanList.size() + "个人";
            }
        }

        showEditDialog(contactsName, contactsIds);
    }

    private void showEditDialog(CharSequence title, final String contactsIds) {
        final ShareEditDialog shareEditDialog = new ShareEditDialog(getActivity());
        shareEditDialog.setTitle(title);
        shareEditDialog.setTitleBackgroundResource(R.drawable.round_rect);
        shareEditDialog.setLeftTextColor(Color.BLACK);
        shareEditDialog.setButtonLeftText(R.string.canlcestring);
        shareEditDialog.setButtonRight(R.string.myshare, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // The input is read when the button is clicked, so it reflects what the user
                // typed.
                startShareCourse(shareEditDialog.getInputContent(), contactsIds);

            }
        });
        shareEditDialog.show();
    }
}
