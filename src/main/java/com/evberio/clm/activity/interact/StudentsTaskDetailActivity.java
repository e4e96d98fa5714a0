/*
 * Shows one student task in detail: the task passed in the launching intent fills a header view
 * placed above a list of comments, the task's browse count is reported to the server, and comments
 * are loaded, refreshed by pulling down and posted through the input bar. initView must run before
 * initData and initEvent, because both use the bean, the header views and the adapter that it
 * creates.
 */
package com.evberio.clm.activity.interact;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.interact.InteractCommentsOneLevelAdapter;
import com.evberio.clm.bean.interact.InteractCommentsBean;
import com.evberio.clm.bean.interact.StudentsTaskBean;
import com.evberio.clm.request.InteractHttpRequest;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.CommentEditInputLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 任务详情
 */
public class StudentsTaskDetailActivity extends BaseCommActivity {

    /**
     * These fields are left package-visible because the generated binding class assigns them
     * directly, and they stay null until ButterKnife.bind runs in initView.
     */
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.comment_input_layout)
    CommentEditInputLayout commentInputLayout;

    /**
     * Holds the comment rows and the comment and reply logic, with the header view as its first
     * row.
     */
    private InteractCommentsOneLevelAdapter mCommentsOneLevelAdapter;
    /**
     * Starts empty and is handed to the adapter as its data list.
     */
    private ArrayList<InteractCommentsBean> mInteractCommentsList;
    /**
     * The task shown on this screen, read from the intent extras; every header value and the id
     * sent with each request come from it.
     */
    private StudentsTaskBean mStudentsTaskBean;
    private View layoutView;

    /**
     * These header widgets are looked up in the inflated header layout rather than bound, since
     * the header is not part of the activity's content view.
     */
    CircleImageView ivHeadPhoto;
    TextView tvUserName;
    TextView tvTaskName;
    TextView tvTaskTitle;
    TextView tvState;
    TextView tvTime;
    TextView tvLookNumber;
    TextView tvUseful;
    TextView tvTaskPersonNumber;
    TextView tvActionTime;
    TextView tvActionContent;
    ImageView ivPhoto;
    TextView tvCommentsNumber;
    TextView tvDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_students_task_detail;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come before any use of rvData or the other bound fields below.
        ButterKnife.bind(this);
        setTitleBar(false, "任务详情", null, null, 0, 0, null);

        // The launching intent must carry extras holding a StudentsTaskBean under "beanData"; with
        // no extras, getExtras returns null and this line throws.
        mStudentsTaskBean = (StudentsTaskBean) getIntent().getExtras().getSerializable("beanData");

        // Inflated with no parent so that it can be handed to the adapter as a header row.
        layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_students_task_head, null);
        ivHeadPhoto = layoutView.findViewById(R.id.iv_head_photo);
        tvTaskName = layoutView.findViewById(R.id.tv_task_name);
        tvTaskTitle = layoutView.findViewById(R.id.tv_task_title);
        tvState = layoutView.findViewById(R.id.tv_state);
        tvTime = layoutView.findViewById(R.id.tv_time);
        tvLookNumber = layoutView.findViewById(R.id.tv_look_number);
        tvUserName = layoutView.findViewById(R.id.tv_user_name);
        tvUseful = layoutView.findViewById(R.id.tv_useful);
        tvActionTime = layoutView.findViewById(R.id.tv_action_time);
        tvTaskPersonNumber = layoutView.findViewById(R.id.tv_task_person_number);
        tvActionContent = layoutView.findViewById(R.id.tv_action_content);
        tvDelete = layoutView.findViewById(R.id.tv_delete);
        ivPhoto = layoutView.findViewById(R.id.iv_photo);
        tvCommentsNumber = layoutView.findViewById(R.id.tv_comments_number);

        mInteractCommentsList = new ArrayList<>();
        mCommentsOneLevelAdapter = new InteractCommentsOneLevelAdapter();
        // The header is added before the data, so it stays as the first row above all comments.
        mCommentsOneLevelAdapter.addHeaderView(layoutView);
        mCommentsOneLevelAdapter.setNewData(mInteractCommentsList);

        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mCommentsOneLevelAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(4);

        //增加浏览次数
        InteractHttpRequest.addBrowseNumber(mContext, mStudentsTaskBean.getId(), InteractHttpRequest.STUDENTS_TASK);
        //初始化评论
        mCommentsOneLevelAdapter.initInteract(this, rvData, commentInputLayout.getEditComments(), mStudentsTaskBean.getId(), 4);
        //刷新评论
        mCommentsOneLevelAdapter.refreshInteractComments();

        // Fills the header from the bean, and each count is shown as a label followed by the
        // number, so a browse number of 12 gives "浏览12".
        ImageLoaderUtlis.displayHeadImage(mContext, mStudentsTaskBean.getPhotoId(), R.mipmap.icon_default_head, ivHeadPhoto);
        tvUserName.setText("发布人：" + mStudentsTaskBean.getUserName());
        tvTaskName.setText(mStudentsTaskBean.getTaskTypeName());
        tvTaskTitle.setText(mStudentsTaskBean.getTaskName());
        tvCommentsNumber.setText("评论" + mStudentsTaskBean.getCommentsNumber());
        tvLookNumber.setText("浏览" + mStudentsTaskBean.getBrowseNumber());
        tvTime.setText(mStudentsTaskBean.getReleaseDate());
        tvTaskPersonNumber.setText("任务人数：" + mStudentsTaskBean.getTaskCount());
        // TextUtils.isEmpty treats null and "" alike, so either one shows the no-limit text;
        // otherwise start "9:00" and end "11:00" give "任务时间：9:00-11:00".
        if (!TextUtils.isEmpty(mStudentsTaskBean.getStartTime())) {
            tvActionTime.setText("任务时间：" + mStudentsTaskBean.getStartTime() + "-" + mStudentsTaskBean.getEndTime());
        } else {
            tvActionTime.setText("任务时间：不限");
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Pulling down reloads the comments through the adapter.
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新评论
                mCommentsOneLevelAdapter.refreshInteractComments();
                // The indicator closes on a fixed 1000 ms delay, marked as successful with more
                // data still available, rather than on a callback from the reload.
                swRefresh.finishRefresh(1000, true, false);
            }
        });
        // The input bar's callbacks forward to the adapter, which was given the bar's edit field
        // in initData.
        commentInputLayout.setOnCommentsListener(new CommentEditInputLayout.OnCommentsListener() {
            @Override
            public void onComments() {
                //发表评论和回复
                mCommentsOneLevelAdapter.addCommentsAndReply();
            }

            // Fired when the input bar asks for a reset, and it sends the adapter back to its
            // default comment type.
            @Override
            public void onResetComments() {
                //重置评论类型
                mCommentsOneLevelAdapter.resetCommentsType();
            }
        });
    }

}
