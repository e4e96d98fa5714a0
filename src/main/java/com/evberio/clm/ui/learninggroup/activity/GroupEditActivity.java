/*
 * Creates or edits a learning group. A header with name, summary, a character counter, picture, a
 * public/private toggle and an add-member button sits above the member grid. In this class, member
 * changes only alter the local bean from getGroupDetails(). onGroupFinish uploads a newly chosen
 * picture first when there is one, and commitFinal then creates (mode 0) or modifies the group.
 * The toggle goes through switchGroupType only after mIsInit is set; switching to public asks for
 * confirmation and clears the members.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.adapter.GroupMemberAdapter;
import com.evberio.clm.ui.view.CircleImageView;
import com.evberio.clm.ui.view.HeaderGridView;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.io.File;
import java.util.List;

/**
 * Also serves as the adapter's listener for member add and delete.
 */
public class GroupEditActivity extends AbstractGroupActivity implements AbsListView.OnScrollListener,
        GroupMemberAdapter.OnMemberHandleListener {
    private HeaderGridView mHeaderGridView;
    private GroupMemberAdapter mGroupMemberAdapter;

    private Button mBtnAddMember;
    private ToggleButton mToggleGroupType;
    private RelativeLayout mHeadNumberLayout;
    private TextView mHeadNumberText;
    /**
     * Visible by default. It is hidden once a private group has members.
     */
    private FrameLayout mAddMemberLayout;

    /**
     * Pinned copy of the member count, shown once the header scrolls off.
     */
    private RelativeLayout mTopNumberLayout;
    private TextView mTopNumberText;

    private TextView mInputSummaryCount;

    private ImageView mImageGroupPic;

    private EditText mEditGroupName;
    private EditText mEditGroupSummary;

    /**
     * Set together with mIsPicChanged in onPicSelected. onGroupFinish uploads only when the flag
     * is set, the path is non-null and the file exists.
     */
    private File mPicPath;// 头像的路径
    private boolean mIsPicChanged;// 头像改变了，需要上传

    /**
     * Stays false until onInitView has built every view, so toggle events before then are ignored.
     */
    private boolean mIsInit = false;

    /**
     * One dialog is reused; each showTipsDialog call configures it again.
     */
    private CustomDialog mTipsDialog;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
    }

    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        super.onInitView(saveInstanceBundle);
        setDisplayBackImage(true);

        TitleBarLayout titleBarLayout = getTitleBarLayout();
        titleBarLayout.setDisplayRightMenuView(true);
        titleBarLayout.setRightMenuText(R.string.study_group_finish);

        setContentView(R.layout.group_edit_layout);
        mTipsDialog = new CustomDialog(this);
        // initEvent must come after initHeaderGridView, because mBtnAddMember, mToggleGroupType
        // and mImageGroupPic are only assigned when the header is inflated.
        setUpTopView();
        initHeaderGridView();
        initEvent();
        mIsInit = true;
    }

    private void initHeaderGridView() {
        mHeaderGridView = (HeaderGridView) findViewById(R.id.header_grid_view);
        // getGroupInfoView assigns all the header fields that bindView and the listeners use.
        mHeaderGridView.addHeaderView(getGroupInfoView());
        mHeaderGridView.setOnScrollListener(this);
    }

    private void initEvent() {
        mBtnAddMember.setOnClickListener(mAddMemberListener);
        mToggleGroupType.setOnCheckedChangeListener(mOnSwitchGroupListener);
        mImageGroupPic.setOnClickListener(mGroupPictureListener);
    }

    private void setUpTopView() {
        mTopNumberLayout = (RelativeLayout) findViewById(R.id.rela_topview);
        mTopNumberText = (TextView) findViewById(R.id.tv_creategroup_groupnum3);
    }

    @Override
    protected void bindView(GroupBean groupDetail) {
        // A null group leaves every view at its layout default.
        if (groupDetail != null) {
            mGroupMemberAdapter = new GroupMemberAdapter(this, groupDetail.members);
            mGroupMemberAdapter.setIsCreate(groupDetail.isOwned());
            mGroupMemberAdapter.setOnMemberHandleListener(this);
            mHeaderGridView.setAdapter(mGroupMemberAdapter);
            mEditGroupName.setText(groupDetail.name);
            mEditGroupSummary.setText(groupDetail.about);
            // Mode 1 shows the edit title and loads the existing logo. Any other mode gets the
            // create title.
            if (getCurrentMode() == 1) {
                setTitleBarTitle(R.string.study_team_edit);
                ImageLoaderUtlis.displayImage(this, groupDetail.logoURL, mImageGroupPic);
            } else {
                setTitleBarTitle(R.string.study_team_create);
            }
            // A private group turns the toggle on and hides the add layout when members exist. A
            // public group only disables the add button.
            if (groupDetail.isPrivateType()) {
                mToggleGroupType.setChecked(true);
                if (!groupDetail.members.isEmpty()) {
                    mAddMemberLayout.setVisibility(View.GONE);
                } else {
                    mAddMemberLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mBtnAddMember.setEnabled(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // INVISIBLE, not GONE, while the header (item 0) is visible.
        if (firstVisibleItem == 0) {
            mTopNumberLayout.setVisibility(View.INVISIBLE);
        } else {
            mTopNumberLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getGroupInfoView() {
        View headview = View.inflate(this, R.layout.creategroup_headview, null);
        mInputSummaryCount = (TextView) headview.findViewById(R.id.tv_creategroup_count);
        mHeadNumberLayout = (RelativeLayout) headview.findViewById(R.id.rela_groupmember);
        mHeadNumberText = (TextView) headview.findViewById(R.id.tv_creategroup_groupnum2);

        mEditGroupName = (EditText) headview.findViewById(R.id.et_creategroup_title);
        mEditGroupSummary = (EditText) headview.findViewById(R.id.et_creategroup_content);
        mAddMemberLayout = (FrameLayout) headview.findViewById(R.id.layout_addmember);
        mBtnAddMember = (Button) headview.findViewById(R.id.bt_creategroup_addmember);
        // 默认添加成员显示
        mAddMemberLayout.setVisibility(View.VISIBLE);

        mImageGroupPic = (CircleImageView) headview.findViewById(R.id.ib_creategroup);
        mToggleGroupType = (ToggleButton) headview.findViewById(R.id.tb_creategroup_state);

        // Every text change updates the counter and pushes the summary through setGroupSummary.
        mEditGroupSummary.addTextChangedListener(mInputSummaryWatcher);
        return headview;
    }

    private View.OnClickListener mAddMemberListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openContactsActivity();
        }

    };

    @Override
    protected void onMemberSelected(List<Contacts> contacts) {
        // The bean is changed first, so the count read afterwards already includes the new
        // contacts.
        LearningGroupHelper.addContactToGroup(getGroupDetails(), contacts);
        mAddMemberLayout.setVisibility(View.GONE);
        updateShowMemberNumber(getGroupDetails().memberCount);
        mGroupMemberAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPicSelected(String filePath, Bitmap bitmap) {
        // This only records and previews the picture; the upload waits until onGroupFinish.
        mIsPicChanged = true;
        mPicPath = new File(filePath);
        mImageGroupPic.setImageBitmap(bitmap);
    }

    @Override
    protected String getEditGroupName() {
        return mEditGroupName.getText().toString();
    }

    @Override
    protected void onGroupFinish(GroupBean groupDetailBean) {
        // The picture goes up first. onPictureCommitFinish then calls commitFinal, so create or
        // modify always runs after the upload has finished.
        if (mIsPicChanged && mPicPath != null && mPicPath.exists()) {
            showWaitDialog(R.string.submit);
            commitGroupPicture(mPicPath);
        } else {
            commitFinal();
        }
    }

    @Override
    protected void onPictureCommitFinish(int picId) {
        super.onPictureCommitFinish(picId);
        commitFinal();
    }

    private void commitFinal() {
        showWaitDialog(R.string.submit);
        // Mode 0 creates; every other mode modifies.
        if (getCurrentMode() == 0) {
            commitCreate();
        } else {
            commitModify();
        }
    }

    private void updateShowMemberNumber(int memberCount) {
        mHeadNumberLayout.setVisibility(View.VISIBLE);
        LearningGroupHelper.setGroupMemberCount(this, mHeadNumberText, memberCount);
        LearningGroupHelper.setGroupMemberCount(this, mTopNumberText, memberCount);
    }

    /**
     * 显示公开的状态
     */
    private void showPublicStatus() {
        // From the confirm button the toggle is already off, so this setChecked does not change
        // anything or call the switch listener again.
        mToggleGroupType.setChecked(false);
        mBtnAddMember.setEnabled(false);
        mAddMemberLayout.setVisibility(View.VISIBLE);
        mHeadNumberLayout.setVisibility(View.GONE);
    }

    /**
     * 显示私有的状态
     */
    private void showPrivateStatus() {
        // When this is reached from the dialog's cancel button, the toggle is still off. This call
        // turns it on and fires the switch listener once more, which runs setGroupPrivate again.
        // That second setChecked(true) changes nothing, so the repetition stops there.
        mToggleGroupType.setChecked(true);
        mBtnAddMember.setEnabled(true);
        // Null-safe: a null or empty member list shows the add layout instead of the count.
        if (getGroupDetails().members != null && getGroupDetails().members.size() > 0) {
            mHeadNumberLayout.setVisibility(View.VISIBLE);
            mAddMemberLayout.setVisibility(View.GONE);
            updateShowMemberNumber(getGroupDetails().memberCount);
        } else {
            mAddMemberLayout.setVisibility(View.VISIBLE);
            mHeadNumberLayout.setVisibility(View.GONE);
        }
    }

    private CompoundButton.OnCheckedChangeListener mOnSwitchGroupListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Skips toggle events that happen before onInitView has finished.
            if (mIsInit) {
                switchGroupType(isChecked);
            }
        }
    };

    private void switchGroupType(boolean isCheck) {
        // Unchecked means public and needs a confirmation, whose wording depends on whether there
        // are members. Checked becomes private at once, with no dialog.
        if (!isCheck) {// 转为公开
            String content;
            if (getGroupDetails().members.isEmpty()) {
                content = getString(R.string.group_public_nomember_tips);
            } else {
                content = getString(R.string.group_public_member_tips);
            }
            showTipsDialog(content);
        } else {// 转为私有
            setGroupPrivate();
        }
    }

    private void showTipsDialog(String content) {
        mTipsDialog.setTitle(R.string.group_type_setting_dialog_title);
        mTipsDialog.setContent(content);
        mTipsDialog.setContentColor(Color.GRAY);
        mTipsDialog.setContentGravity(CustomDialog.Gravity.LEFT_CENTER_VERTICAL);
        // The left button confirms the public setting; the right button goes back to private and
        // turns the toggle on again.
        mTipsDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {

            @Override
            public void onClick(CustomDialog dialog) {
                setGroupPublic();
            }
        });
        mTipsDialog.setButtonRight(R.string.canlcestring, new CustomDialog.OnClickListener() {

            @Override
            public void onClick(CustomDialog dialog) {
                setGroupPrivate();
            }
        });
        mTipsDialog.show();
    }

    private void setGroupPublic() {
        // "O" and "P" are the same public and private codes the detail screen checks.
        setGroupType("O");
        showPublicStatus();
        // 设置为公开的时候需要把之前的成员全部删除
        getGroupDetails().members.clear();
        mGroupMemberAdapter.notifyDataSetChanged();
    }

    private void setGroupPrivate() {
        setGroupType("P");
        showPrivateStatus();
    }

    private View.OnClickListener mGroupPictureListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openPhotoActivity();
        }
    };

    protected TextWatcher mInputSummaryWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against 100, for example "42/100".
            mInputSummaryCount.setText(String.format("%s/100", s.length()));
            setGroupSummary(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onMemberDelete(GroupMember groupMember) {
        GroupBean groupDetailBean = getGroupDetails();
        // The count is read after the removal through getMemberCount(), and both labels are
        // updated from it.
        groupDetailBean.removeMember(groupMember);
        mGroupMemberAdapter.notifyDataSetChanged();
        updateShowMemberNumber(groupDetailBean.getMemberCount());
    }

    @Override
    public void onMemberAdd() {
        // Same path as the header's add button: it opens the contact picker, and onMemberSelected
        // receives the result.
        openContactsActivity();
    }
}
