/*
 * Shows one learning group's details: a header with the name, introduction, topic count, creation
 * date, logo and member count sits above a grid of members. The intent extras ownerId and isMember
 * decide whether the edit menu and the quit/delete button appear. Adding or removing members goes
 * to mILearningGroupBiz first, and only a successful reply changes mDetailBean, refreshes both
 * count labels and redraws the adapter. After a member removal, or a return from the edit screen
 * with RESULT_MODIFY_GROUP, dateHasChange is set, and pressing back then hands the group's current
 * fields to the caller.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.BitmapUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.adapter.GroupMemberAdapter;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CircleImageView;
import com.evberio.clm.ui.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 学习组详情
 */
public class GroupDetailActivity extends AbstractGroupActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * 学习吧名称
     */
    private TextView tv_groupname;
    /**
     * 学习吧简介
     */
    private TextView tv_introduce;
    /**
     * 话题数目
     */
    private TextView tv_topicnum;
    /**
     * 学习吧圖片
     */
    private CircleImageView iv_group;
    /**
     * 创建时间
     */
    private TextView tv_createtime;
    /**
     * 学习吧成员grid
     */
    private HeaderGridView gv_content;
    /**
     * 成员图标
     */
    private ImageView iv_self;
    /**
     * 成员数目
     */
    private TextView tv_membernum;
    /**
     * 顶部成员数目
     */
    private TextView tv_topMemberNum;
    /**
     * 退出学习组
     */
    private Button mBtnQuit;
    /**
     * 详情的学习吧
     */
    private GroupBean mDetailBean;
    /**
     * 创建者的id
     */
    private long mOwnerId;
    /**
     * Built again on each bindView over mDetailBean.members. The success callbacks only call
     * notifyDataSetChanged, so the grid shows whatever that list holds at that moment.
     */
    private GroupMemberAdapter mGroupMemberAdapter;
    /**
     * Raw "isMember" extra, null when absent. Only "1" counts as membership in bindView, and
     * bindView also copies it into the bound bean.
     */
    private String mIsMember;
    /**
     * Visible only for groups that are not type "O" and whose memberCount is below 1.
     */
    private TextView tv_nomember;

    /**
     * Becomes true when a member deletion succeeds or when an edit returns RESULT_MODIFY_GROUP,
     * and is never reset. While true, onBackPressed puts the group fields in the result.
     */
    private boolean dateHasChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        // Order matters: initView creates the views that initEvent uses, and initData must set
        // mOwnerId before setUiStatus compares it.
        super.onInitView(savedInstanceState);
        initView();
        initData();
        setUiStatus();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing ownerId reads as 0, so the edit menu stays hidden unless the logged-in user's
        // id is also 0.
        mOwnerId = intent.getLongExtra("ownerId", 0L);
        mIsMember = intent.getStringExtra("isMember");
    }

    public void initView() {
        setDisplayBackImage(true);
        setTitleBarTitle(getString(R.string.study_team_detail));
        // The menu text is set here, but setUiStatus decides whether the menu is shown.
        getTitleBarLayout().setRightMenuText(getString(R.string.editestring));
        // Must come before the findViewById calls below. The header fields such as tv_groupname
        // come from a separately inflated layout in getHeaderView.
        setContentView(R.layout.activity_groupdetail);
        mBtnQuit = (Button) findViewById(R.id.btn_acdetail_delete);
        gv_content = (HeaderGridView) findViewById(R.id.gv_groupdetail);
        tv_topMemberNum = (TextView) findViewById(R.id.tv_acdetail_membernum);

        View headerView = getHeaderView();
        // No adapter is attached yet; bindView attaches one later, so the header's text views stay
        // empty until then.
        gv_content.addHeaderView(headerView);
    }

    private void setUiStatus() {
        // Only the group's creator, matched by user id, gets the edit menu.
        if (mOwnerId == mLoginUser.getUserId()) {
            getTitleBarLayout().setDisplayRightMenuView(true);
        } else {
            getTitleBarLayout().setDisplayRightMenuView(false);
        }
    }

    @Override
    public void onRightMenuClick(View v) {
        // Passes the bean set by bindView. The edit screen's result comes back through
        // onActivityResult.
        GroupIntentHelper.openEditGroupActivity(this, mDetailBean);
    }

    private void initEvent() {
        mBtnQuit.setOnClickListener(this);
        gv_content.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_acdetail_delete:// 退出学习组
                // Nothing is sent until the user confirms in the dialog.
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (dateHasChange) {
            Intent mBackIntent = new Intent();
            // These extras read mDetailBean, which is only assigned in bindView.
            mBackIntent.putExtra("GroupName", mDetailBean.name);
            mBackIntent.putExtra("LogoUrl", mDetailBean.logoURL);
            mBackIntent.putExtra("TopicNums", mDetailBean.threadCount);
            mBackIntent.putExtra("MemberNums", mDetailBean.memberCount);
            mBackIntent.putExtra("IsSecreteGroup", mDetailBean.type);
            // The result is set before super.onBackPressed so that it is in place when the
            // activity finishes.
            setResult(ResultCode.RESULT_MODIFY_GROUP, mBackIntent);
        }
        super.onBackPressed();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Item 0 is the header, which shows its own member count. The pinned top count appears
        // only once the header has scrolled off, for example when the first visible item is 1.
        if (firstVisibleItem == 0) {
            tv_topMemberNum.setVisibility(View.GONE);
        } else {
            tv_topMemberNum.setVisibility(View.VISIBLE);
        }
    }

    private void updateShowMemberNumber(int memberCount) {
        // Both labels are updated together so the header count and the pinned count never
        // disagree.
        LearningGroupHelper.setGroupMemberCount(this, tv_membernum, memberCount);
        LearningGroupHelper.setGroupMemberCount(this, tv_topMemberNum, memberCount);
    }

    private View getHeaderView() {
        View view = View.inflate(this, R.layout.header_groupdetail, null);
        ViewGroup headerLayout = (ViewGroup) view.findViewById(R.id.header_layout);
        setHeaderBackground(headerLayout);
        tv_topicnum = (TextView) view.findViewById(R.id.tv_groupdetail_topicnum);
        tv_groupname = (TextView) view.findViewById(R.id.tv_groupdetail_groupname);
        tv_introduce = (TextView) view.findViewById(R.id.tv_groupdetail_introduce);
        tv_createtime = (TextView) view.findViewById(R.id.tv_groupdetail_createtime);
        tv_membernum = (TextView) view.findViewById(R.id.tv_groupdetail_membernum);
        iv_self = (ImageView) view.findViewById(R.id.iv_groupdetail_self);
        iv_group = (CircleImageView) view.findViewById(R.id.iv_groupdetail_pic);
        tv_nomember = (TextView) view.findViewById(R.id.tv_groupdetail_nomember);
        return view;
    }

    private void setHeaderBackground(ViewGroup headerView) {
        Resources resources = getResources();
        // The background is requested at the screen width in pixels by the header height
        // dimension.
        final int reqWidth = resources.getDisplayMetrics().widthPixels;
        final int reqHeight = resources.getDimensionPixelOffset(R.dimen.group_detail_header_height);
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(resources, R.drawable.bg_grouptopic, reqWidth,
                reqHeight);
        ViewUtils.setBackground(headerView, new BitmapDrawable(bitmap));
    }

    private void showQuitDialog() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(R.string.tips_title);
        customDialog.setContent(R.string.study_team_delete_warning);
        customDialog.setContentGravity(CustomDialog.Gravity.LEFT);
        customDialog.setButtonRight(R.string.delete, new CustomDialog.OnClickListener() {

            @Override
            public void onClick(CustomDialog dialog) {
                // The wait dialog goes up before deleteGroup; onDeleteGroupFinish is the
                // completion hook.
                showWaitDialog(R.string.submiting);
                deleteGroup();
            }
        });
        customDialog.setButtonLeftText(R.string.canlcestring);
        customDialog.show();
    }

    @Override
    protected void onDeleteGroupFinish() {
        super.onDeleteGroupFinish();
        // finish() skips onBackPressed, so the caller gets only RESULT_DELETE_GROUP, even if
        // dateHasChange is set.
        setResult(ResultCode.RESULT_DELETE_GROUP);
        finish();
    }

    private void addGroupMember(final List<GroupMember> groupMembers) {
        // The request sends member ids. The local bean changes only in onSuccess, so a failure
        // leaves the list and counts untouched and shows the server message.
        mILearningGroupBiz.addGroupMember(mDetailBean.groupId, LearningGroupHelper.objectsToIds(groupMembers),
                new ResponseCallback<Void>() {

                    @Override
                    public void onSuccess(Response<Void> result) {
                        // Unlike deletion, a successful add does not set dateHasChange.
                        mDetailBean.addMemberList(groupMembers);
                        updateShowMemberNumber(mDetailBean.memberCount);
                        mGroupMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFinish() {
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtil.showCustomToast(GroupDetailActivity.this, errorMsg);
                    }
                });
    }

    private void deleteGroupMember(final List<GroupMember> members) {
        mILearningGroupBiz.deleteGroupMember(mDetailBean.groupId, LearningGroupHelper.objectsToIds(members),
                new ResponseCallback<Void>() {

                    @Override
                    public void onSuccess(Response<Void> result) {
                        // The same members that were sent are removed locally, and the count is
                        // re-read from the bean afterwards.
                        mDetailBean.removeMemberList(members);
                        updateShowMemberNumber(mDetailBean.memberCount);
                        dateHasChange = true;
                        mGroupMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFinish() {
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtil.showCustomToast(GroupDetailActivity.this, errorMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; requestCode is ignored. RESULT_MODIFY_GROUP fetches the
        // details again and marks the data as changed.
        switch (resultCode) {
            case ResultCode.RESULT_MODIFY_GROUP:
                getGroupDetailFromServer();
                dateHasChange = true;
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void bindView(GroupBean groupDetail) {
        // Each bind replaces the bean and builds a new adapter, then attaches it to the grid.
        mDetailBean = groupDetail;
        tv_topicnum.setText(String.format(Locale.getDefault(), "话题数:%s", mDetailBean.threadCount));
        // String.valueOf shows the text "null" for a null field instead of throwing.
        tv_groupname.setText(String.valueOf(mDetailBean.name));
        tv_introduce.setText(String.valueOf(mDetailBean.about));
        tv_createtime.setText(String.valueOf(mDetailBean.createDate));
        ImageLoaderUtlis.displayImage(this, mDetailBean.logoURL, iv_group);
        mGroupMemberAdapter = new GroupMemberAdapter(this, mDetailBean.members);
        mGroupMemberAdapter.setIsCreate(mDetailBean.isOwned());
        gv_content.setAdapter(mGroupMemberAdapter);
        // Type "O" hides the member icon (INVISIBLE keeps its space) and the count. Any other type
        // shows the count, plus the no-member text when memberCount is below 1, for example 0.
        if ("O".equals(mDetailBean.type)) {// 公开的圈子不显示成员
            iv_self.setVisibility(View.INVISIBLE);
            tv_membernum.setVisibility(View.GONE);
        } else {
            if (mDetailBean.memberCount < 1) {
                tv_nomember.setVisibility(View.VISIBLE);
            } else {
                tv_nomember.setVisibility(View.GONE);
            }
            tv_membernum.setVisibility(View.VISIBLE);
            updateShowMemberNumber(mDetailBean.memberCount);
        }

        // The adapter reports one member at a time, so it is wrapped in a one-item list for
        // deleteGroupMember. Add opens the contact picker, whose result arrives in
        // onMemberSelected.
        mGroupMemberAdapter.setOnMemberHandleListener(new GroupMemberAdapter.OnMemberHandleListener() {
            @Override
            public void onMemberDelete(GroupMember groupMember) {
                List<GroupMember> groupMembers = new ArrayList<GroupMember>();
                groupMembers.add(groupMember);
                deleteGroupMember(groupMembers);
            }

            @Override
            public void onMemberAdd() {
                openContactsActivity();
            }
        });
        // The owner always gets the button, with the admin label. A non-owner gets it only when
        // mIsMember is "1" and the type is "P"; in every other case its visibility is left
        // unchanged.
        if (mOwnerId == mLoginUser.getUserId()) {// 创建者
            mBtnQuit.setVisibility(View.VISIBLE);
            mBtnQuit.setText(getString(R.string.study_team_delete_quit_admin));
        } else if ("1".equals(mIsMember)) {// 非创建者并且是成员可以退出选修班
            if ("P".equals(mDetailBean.type)) {// 私有圈子可以退出，非成员是不能操作
                mBtnQuit.setVisibility(View.VISIBLE);
            }
        }
        groupDetail.isMember = mIsMember;
    }

    @Override
    protected View getGroupInfoView() {
        // This screen builds its header in getHeaderView instead.
        return null;
    }

    @Override
    protected void onMemberSelected(List<Contacts> contacts) {
        // Picked contacts are turned into GroupMember objects and then sent to the server by
        // addGroupMember.
        addGroupMember(LearningGroupHelper.convertGroupMembers(contacts));
    }

    @Override
    protected void onPicSelected(String filePath, Bitmap bitmap) {
        // Not used
    }

    @Override
    protected void onGroupFinish(GroupBean groupDetailBean) {
        // Not used
    }

    @Override
    protected String getEditGroupName() {
        return null;
    }
}
