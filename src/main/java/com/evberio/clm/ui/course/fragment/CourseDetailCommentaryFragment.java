/*
 * Pages a course's discussion comments into a pull-to-refresh list, 20 per request. initData
 * creates the backing list and the loading dialog, then requests page 1. onRefresh reloads page 1,
 * and onLoadMore asks for mPageNo, which each successful load moves forward. initAdapter hands the
 * adapter mDiscussArr, so it needs initData to have created that list first. Tapping the comment
 * entry opens DiscussActivity for a result; a RESULT_DISCUSS result shows the dialog and reloads
 * from page 1.
 */
package com.evberio.clm.ui.course.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.navigation.RequestCode;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.base.BaseXListFragment;
import com.evberio.clm.ui.course.activity.DiscussActivity;
import com.evberio.clm.ui.course.adapter.CourseDetailCommentAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频课程评论
 */
public class CourseDetailCommentaryFragment extends BaseXListFragment implements View.OnClickListener {

    /**
     * Bound by ButterKnife in initView, and null before that.
     */
    @BindView(R.id.ll_comments)
    LinearLayout llComments;
    @BindView(R.id.tv_comments)
    TextView tvComments;
    private long mId; // 课程ID
    private Dialog mLoadingDialog;
    private CourseDetailCommentAdapter mAdapter;
    private CourseBiz courseBiz;
    private List<DiscussOneBean> mDiscussArr;
    private String mOriginType;// 课程类型

    /**
     * The next page to request; each successful load moves it forward. Example: a page-1 load
     * leaves it at 2, and the next load-more asks for page 2 and leaves it at 3.
     */
    private int mPageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        mId = arg.getLong("courseId");
        mOriginType = arg.getString("originType");
    }

    @Override
    public int inflateLayout() {
        return R.layout.fragment_commentary;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        // Load-more stays off until a response reports another page.
        mXListView.setPullLoadEnable(false);
        initLoadingView(view);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvComments.setOnClickListener(this);
    }

    @Override
    public void initData() {
        courseBiz = CourseBizImpl.getInstance();
        mDiscussArr = new ArrayList<DiscussOneBean>();

        // Created here but not shown; only a discuss result shows it, and onRequestFinish
        // dismisses it.
        mLoadingDialog = DialogUtil.createLoadingDialog(getContext());
        requestDiscussList(1);
    }

    private void requestDiscussList(final int pageNo) {
        // Page size is fixed at 20. pageNo is final so the callback can tell whether this response
        // is a first page.
        courseBiz.getDiscussList(pageNo, 20, mId, mOriginType, new PageConverter.PageResponseCallback<DiscussOneBean>() {
            @Override
            public void onRequestFinish() {
                // Stops both list indicators as well as closing the dialog, so pull-to-refresh and
                // load-more are both released here.
                mLoadingDialog.dismiss();
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
            }

            @Override
            public void onSuccess(Response<PageResponse<DiscussOneBean>> result) {
                if (!isActivityDestroy(getActivity())) {
                    PageResponse<DiscussOneBean> page = result.getValues();
                    if (null == page) {
                        //没有数据
                        setViewOnloading(1);
                    } else {
                        List<DiscussOneBean> discussArr = page.getResult();
                        // A null result list changes nothing, not even the load-more setting.
                        if (null != discussArr) {
                            // A first page resets the counter and the list before appending, so a
                            // refresh replaces the items instead of doubling them. View state 2 is
                            // used when page 1 has items.
                            if (pageNo == 1) {
                                if (discussArr.size() == 0) {
                                    //没有数据
                                    setViewOnloading(1);
                                } else {
                                    setViewOnloading(2);
                                }
                                mPageNo = 1;
                                mDiscussArr.clear();
                            }
                            mPageNo++;
                            mDiscussArr.addAll(discussArr);
                            // Load-more is enabled only while the server reports a next page.
                            if (page.hasNext()) {
                                mXListView.setPullLoadEnable(true);
                            } else {
                                mXListView.setPullLoadEnable(false);
                            }
                            mAdapter.notifyDataSetChanged();
                            // The comments block is shown only when no comments have been
                            // collected at all.
                            if (DataUtils.isListEmpty(mDiscussArr)) {
                                llComments.setVisibility(View.VISIBLE);
                            } else {
                                llComments.setVisibility(View.GONE);

                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isActivityDestroy(getActivity())) {
                    // 加载失败
                    setViewOnloading(3);
                }
            }
        });
    }

    @Override
    public BaseAdapter initAdapter() {
        mAdapter = new CourseDetailCommentAdapter(getContext(), mDiscussArr);
        return mAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        // Comment rows do not react to taps.
        return null;
    }

    @Override
    public void onRefresh() {
        requestDiscussList(1);
    }

    @Override
    public void onLoadMore() {
        requestDiscussList(mPageNo);
    }

    @Deprecated
    public void setData(CourseBean courseBean) {
    }

    @Override
    public void onClick(View v) {
        Intent jumpIntent = new Intent(getContext(), DiscussActivity.class);
        jumpIntent.putExtra("courseId", mId);
        jumpIntent.putExtra("originType", mOriginType);
        // The course id and origin type are passed so DiscussActivity posts to the same course.
        startActivityForResult(jumpIntent, RequestCode.REQUEST_DISCUSS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code.
        if (resultCode == ResultCode.RESULT_DISCUSS) {
            mLoadingDialog.show();
            requestDiscussList(1);
        }
    }
}
