/*
 * Shows a screen that combines a fixed two-column grid of four entry tiles with a pull-to-refresh
 * list of interaction dynamics fetched from the server. initView inflates a header that holds the
 * tile grid and the loading layout, and attaches it above the dynamics list so both scroll
 * together inside rvNewDynamic. initData fills the tiles from three parallel arrays and starts the
 * first fetch. initEvent routes each tile tap to an activity by the tile's type string. Every
 * fetch replaces the whole dynamics list, and both success and error end the refresh animation.
 */
package com.evberio.clm.fragment.interact;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.interact.StudentsActionActivity;
import com.evberio.clm.activity.interact.StudentsBBSActivity;
import com.evberio.clm.activity.interact.StudentsQuestionsActivity;
import com.evberio.clm.activity.lecturer.LecturerSortActivity;
import com.evberio.clm.activity.lecturer.TopicGroupActivity;
import com.evberio.clm.adapter.interact.InteractNewDynamicAdapter;
import com.evberio.clm.adapter.interact.StudentsInteractAdapter;
import com.evberio.clm.bean.interact.InteractNewDynamicBean;
import com.evberio.clm.bean.interact.InteractNewDynamicDataBean;
import com.evberio.clm.bean.interact.StudentsInteractBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class StudentsInteractFragment extends BaseCommFragment {

    @BindView(R.id.fl_left_back)
    FrameLayout fl_left_back;

    @BindView(R.id.rv_data)
    RecyclerView rvNewDynamic;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.tv_topic_group)
    TextView tvTopicGroup;

    /**
     * 学员互动列表
     */
    private MyRecyclerView rvStudentsInteract;
    private StudentsInteractAdapter mStudentsInteractAdapter;
    private ArrayList<StudentsInteractBean> mStudentsInteractList;

    /**
     * 互动动态列表
     */
    private InteractNewDynamicAdapter mInteractNewDynamicAdapter;
    private ArrayList<InteractNewDynamicBean> mInteractNewDynamicList;
    /**
     * Not bound by ButterKnife: it is looked up inside the inflated header in initView, so it is
     * null until initView has run.
     */
    LoadingLayout lyLoad;

    /**
     * The three arrays are parallel and read at the same index i in initData, so a new tile needs
     * an entry in each. A longer titleArray would throw ArrayIndexOutOfBoundsException. The
     * typeArray strings must match the cases in the click switch in initEvent.
     */
    private String[] titleArray = {"学员活动", "学员提问", "讲师互动", "学员论坛"};
    private int[] iconArray = {Color.parseColor("#0BBEB1"), Color.parseColor("#A0CE4F"), Color.parseColor("#FEB026"), Color.parseColor("#61CBE8")};
    private String[] typeArray = {"StudentsAction", "StudentsQuestions", "StudentsInteract", "StudentsBbs"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_students_interact;
    }

    @Override
    public void initView() {
        super.initView();

        ButterKnife.bind(this, layoutView);

        mStudentsInteractList = new ArrayList<>();
        mInteractNewDynamicList = new ArrayList<>();

        mStudentsInteractAdapter = new StudentsInteractAdapter();
        mInteractNewDynamicAdapter = new InteractNewDynamicAdapter();
        // The header is inflated with no parent, and its grid and loading layout are found on
        // headView rather than on layoutView because they live only in the header.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_students_interact_head, null);
        rvStudentsInteract = headView.findViewById(R.id.rv_students_interact);
        lyLoad = headView.findViewById(R.id.ly_load_info);
        // As an adapter header, the tile grid stays at the top of rvNewDynamic even while the
        // dynamics list has no rows.
        mInteractNewDynamicAdapter.addHeaderView(headView);

        /**
         * 学员活动,学员提问,讲师互动,学员论坛
         */
        rvStudentsInteract.setLayoutManager(new GridLayoutManager(mContext, 2)); // 设置列表样式
        rvStudentsInteract.setAdapter(mStudentsInteractAdapter);

        /**
         * 互动动态列表
         */
        rvNewDynamic.setLayoutManager(new LinearLayoutManager(mContext));
        rvNewDynamic.setAdapter(mInteractNewDynamicAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // 互动列表
        for (int i = 0; i < titleArray.length; i++) {
            StudentsInteractBean interactBean = new StudentsInteractBean();
            interactBean.setTitle(titleArray[i]);
            interactBean.setBackgroundIcon(iconArray[i]);
            interactBean.setType(typeArray[i]);
            mStudentsInteractList.add(interactBean);
        }
        mStudentsInteractAdapter.setNewData(mStudentsInteractList);

        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                isLoadMore = false;
                getInteractNewDynamicList();
            }
        });

        // First load when the fragment starts; later loads come only from pull-to-refresh.
        getInteractNewDynamicList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // lyLoad comes from the header found in initView, so initView must run before initEvent or
        // this call throws a NullPointerException.
        lyLoad.setOnClick(false);

        mStudentsInteractAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<StudentsInteractBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<StudentsInteractBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The position indexes the four-entry list built in initData. For example, tapping
                // the third tile (position 2) reads "StudentsInteract" and opens
                // LecturerSortActivity. A type matching no case falls to default and does nothing.
                switch (mStudentsInteractList.get(position).getType()) {
                    case "StudentsAction":
                        startActivity(StudentsActionActivity.class);
                        break;
                    case "StudentsQuestions":
                        startActivity(StudentsQuestionsActivity.class);
                        break;
                    case "StudentsInteract":
                        startActivity(LecturerSortActivity.class);
                        break;
                    case "StudentsBbs":
                        startActivity(StudentsBBSActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

        tvTopicGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TopicGroupActivity.class);
            }
        });
        fl_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() returns null once the fragment is detached. The catch swallows the
                // resulting exception and only prints it.
                try {
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取互动动态列表
     */
    private void getInteractNewDynamicList() {
        // Posts with no parameters and with the dialog flag false, and parses the reply into
        // InteractNewDynamicDataBean before calling back.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.interactNewDynamicUrl(), InteractNewDynamicDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    InteractNewDynamicDataBean bean = (InteractNewDynamicDataBean) result;
                    // Only status 0 touches the list. A null result or any other status leaves the
                    // rows already shown unchanged.
                    if (bean.getExecuteStatus() == 0) {
                        // The list is cleared before the empty check. With an empty result, the
                        // adapter is refreshed and the "no dynamics" tip is set.
                        mInteractNewDynamicList.clear();

                        if (!DataUtils.isListEmpty(bean.getValues())) {
                            mInteractNewDynamicList.addAll(bean.getValues());

                            mInteractNewDynamicAdapter.setNewData(mInteractNewDynamicList);
                            lyLoad.setLoadStatus(4);
                        } else {
                            mInteractNewDynamicAdapter.setNewData(mInteractNewDynamicList);
                            lyLoad.setLoadStatus(1, "暂无动态");
                        }

                    }
                }
                // Runs after every success path, including null or failed-status results, so the
                // pull-to-refresh spinner always stops.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String message) {
                swRefresh.finishRefresh();
            }
        });


    }
}
