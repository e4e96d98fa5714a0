/*
 * Shows one forum post, passed in as a serialized "beanData" extra. A header view holds the
 * author, role, title, counts, date and the follow and useful state, and it sits above a comment
 * list loaded through InteractCommentsOneLevelAdapter. A tap on useful or follow sends a request
 * only when that state is not already set, and on success updates both the header and the bean.
 * The comment input box forwards its send and reset events to the adapter, and pull-to-refresh
 * reloads the comments. Leaving by the system back key or the title back arrow returns the bean,
 * with any changes, under result code 1000.
 */
package com.evberio.clm.activity.interact;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.interact.InteractCommentsOneLevelAdapter;
import com.evberio.clm.bean.interact.InteractCommentsBean;
import com.evberio.clm.bean.interact.StudentsBBSBean;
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
 * 描述：论坛详情
 */

public class StudentsBBSDetailsActivity extends BaseCommActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.comment_input_layout)
    CommentEditInputLayout commentInputLayout;
    /**
     * Post shown on this screen; the useful and follow handlers change it in place, and resultBBS
     * hands it back to the caller.
     */
    private StudentsBBSBean mStudentsBBSBean;
    private InteractCommentsOneLevelAdapter mCommentsOneLevelAdapter;
    /**
     * Header inflated with no parent; the plain fields below point into it, because ButterKnife
     * binds only views in the activity layout.
     */
    private View layoutView;
    CircleImageView ivHeadPhoto;
    TextView tvName;
    TextView tvState;
    TextView tvTime;
    TextView tvDelete;
    TextView tvBBSTitle;
    TextView tvCommentsNumber;
    TextView tvLookNumber;
    TextView tvFocusOn;
    TextView tvUseful;
    private ArrayList<InteractCommentsBean> mInteractCommentsList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_students_questions_details;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "论坛详情", null, null, 0, 0, null);

        // Requires extras holding a serializable StudentsBBSBean under "beanData", or later uses
        // of the bean fail.
        mStudentsBBSBean = (StudentsBBSBean) getIntent().getExtras().getSerializable("beanData");

        layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_students_bbs_head, null);
        tvName = (TextView) layoutView.findViewById(R.id.tv_name);
        tvState = (TextView) layoutView.findViewById(R.id.tv_state);
        tvTime = (TextView) layoutView.findViewById(R.id.tv_time);
        tvCommentsNumber = (TextView) layoutView.findViewById(R.id.tv_comments_number);
        tvLookNumber = (TextView) layoutView.findViewById(R.id.tv_look_number);
        tvDelete = (TextView) layoutView.findViewById(R.id.tv_delete);
        ivHeadPhoto = (CircleImageView) layoutView.findViewById(R.id.iv_head_photo);
        tvFocusOn = (TextView) layoutView.findViewById(R.id.tv_focus_on);
        tvBBSTitle = (TextView) layoutView.findViewById(R.id.tv_bbs_title);
        tvUseful = (TextView) layoutView.findViewById(R.id.tv_useful);

        mInteractCommentsList = new ArrayList<>();
        mCommentsOneLevelAdapter = new InteractCommentsOneLevelAdapter();
        // The header is registered before the data list is set, so it sits above every comment
        // row.
        mCommentsOneLevelAdapter.addHeaderView(layoutView);
        mCommentsOneLevelAdapter.setNewData(mInteractCommentsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mCommentsOneLevelAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(4);

        // Records a view of the post each time initData runs.
        InteractHttpRequest.addBrowseNumber(mContext, mStudentsBBSBean.getId(), InteractHttpRequest.STUDENTS_BBS);

        // Gives the adapter the activity, the list, the comment edit box and the post id, so it
        // can load comments and post new ones for this post.
        mCommentsOneLevelAdapter.initInteract(this, rvData, commentInputLayout.getEditComments(), mStudentsBBSBean.getId(), 3);
        mCommentsOneLevelAdapter.refreshInteractComments();

        ImageLoaderUtlis.displayHeadImage(mContext, mStudentsBBSBean.getImage(), R.mipmap.icon_default_head, ivHeadPhoto);

        tvName.setText(mStudentsBBSBean.getUserName());
        // The role label reads "讲师" for a teacher and "学员" otherwise.
        if (mStudentsBBSBean.isTeacherType()) {
            tvState.setText("讲师");
        } else {
            tvState.setText("学员");
        }
        tvBBSTitle.setText(mStudentsBBSBean.getForumName());
        tvCommentsNumber.setText("评论" + mStudentsBBSBean.getCommentsNumber());
        tvLookNumber.setText("浏览" + mStudentsBBSBean.getBrowseNumber());
        if (!TextUtils.isEmpty(mStudentsBBSBean.getReleaseDate())) {
            tvTime.setText(mStudentsBBSBean.getReleaseDate());
        }

        // Active states use the highlight color #FA8841; inactive ones use grey #666666.
        if (mStudentsBBSBean.isAttention()) {
            tvFocusOn.setText("已关注");
            tvFocusOn.setTextColor(Color.parseColor("#FA8841"));
        } else {
            tvFocusOn.setText("关注");
            tvFocusOn.setTextColor(Color.parseColor("#666666"));
        }
        if (mStudentsBBSBean.isUseful()) {
            tvUseful.setTextColor(Color.parseColor("#FA8841"));
        } else {
            tvUseful.setTextColor(Color.parseColor("#666666"));
        }
        tvUseful.setText("有用" + mStudentsBBSBean.getUsefulNumber());

        tvUseful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when the post is not yet marked useful; a tap on an
                // already useful post does nothing, so there is no undo.
                if (!mStudentsBBSBean.isUseful()) {
                    InteractHttpRequest.usefulAndFocusOn(mContext, mStudentsBBSBean.getId(), InteractHttpRequest.USEFUL, new InteractHttpRequest.OnInteractHttpListener() {
                        @Override
                        public void onSuccess(Object objectData) {
                            tvUseful.setTextColor(Color.parseColor("#FA8841"));
                            // Stores the new state in the bean under the code "B", so the bean
                            // returned by resultBBS carries it.
                            mStudentsBBSBean.setUsefulType("B");
                            // Shows the stored count plus one without changing usefulNumber in the
                            // bean. Example: a stored 7 displays "有用8". The value passes through
                            // its string form, so a non-numeric value throws
                            // NumberFormatException.
                            tvUseful.setText("有用" + (Integer.valueOf(String.valueOf(mStudentsBBSBean.getUsefulNumber())) + 1));
                        }
                    });
                }

            }
        });

        tvFocusOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with useful, following is one-way: a tap on an already followed post sends
                // nothing.
                if (!mStudentsBBSBean.isAttention()) {
                    InteractHttpRequest.usefulAndFocusOn(mContext, mStudentsBBSBean.getId(), InteractHttpRequest.FOCUS_ON, new InteractHttpRequest.OnInteractHttpListener() {
                        @Override
                        public void onSuccess(Object objectData) {
                            tvFocusOn.setText("已关注");
                            tvFocusOn.setTextColor(Color.parseColor("#FA8841"));
                            mStudentsBBSBean.setAttention("B");
                        }
                    });
                }
            }
        });


    }

    @Override
    public void initEvent() {
        super.initEvent();
        commentInputLayout.setOnCommentsListener(new CommentEditInputLayout.OnCommentsListener() {
            @Override
            public void onComments() {
                // Send from the input box lets the adapter post either a new comment or a reply,
                // depending on the mode it is in.
                mCommentsOneLevelAdapter.addCommentsAndReply();
            }

            @Override
            public void onResetComments() {
                // Passes the input box's reset event to the adapter so it can drop its current
                // comment mode.
                mCommentsOneLevelAdapter.resetCommentsType();
            }
        });

        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCommentsOneLevelAdapter.refreshInteractComments();
                // Closes the refresh indicator after a fixed 1000 ms, independent of when the
                // reload actually finishes.
                swRefresh.finishRefresh(1000, true, false);
            }
        });

        // The base class's title back arrow goes through resultBBS as well, so both exits return
        // the same result.
        flLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultBBS();
            }
        });
    }

    /**
     * super.onBackPressed() is not called; the finish() inside resultBBS closes the screen
     * instead.
     */
    @Override
    public void onBackPressed() {
        // resultBBS() sets the result before finishing the activity
        resultBBS();
    }

    private void resultBBS() {
        Intent intent = new Intent();
        intent.putExtra("beanData", mStudentsBBSBean);
        // Result code 1000 carries the serialized bean back, with any useful or follow change made
        // here.
        setResult(1000, intent);
        finish();
    }

}
