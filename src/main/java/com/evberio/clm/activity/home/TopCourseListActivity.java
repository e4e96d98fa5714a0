/*
 * Shows a list of top courses in one of two variants, chosen by the boolean intent extra
 * "isQdCourse". The flag picks the status-bar color, the background color, the header image and
 * the "type" parameter ("Q" or "C") of a single GET request. The reply fills both dataList and the
 * adapter with the same elements, so a tapped row's position indexes dataList directly to open
 * that course's details. The back icon closes the screen.
 */
package com.evberio.clm.activity.home;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.TopCourseListAdapter;
import com.evberio.clm.bean.home.CourseTopBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.SpacesItemDecorationTop;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopCourseListActivity extends BaseCommActivity {
    private RecyclerView rv;
    private LinearLayout mainLayout;
    private ImageView topBg;
    private ImageView ivBack;

    private TopCourseListAdapter mAdapter;
    private List<CourseTopBean.CourseTopValuesBean> dataList;
    /**
     * Defaults to true, so the first variant is used when the extra is absent or until intentData
     * has read it.
     */
    private boolean isQdCourse = true;


    @Override
    public int getLayoutId() {
        setTitleBar(true, "", null, null, 0, 0, null);
        // Reads isQdCourse as it is when this runs; if this runs before intentData, the default
        // true decides the status-bar color.
        DisplayUtils.setStatusBar(mContext, true, isQdCourse ? R.color.top_qd : R.color.top_company);
        return R.layout.activity_top_course_list;
    }

    @Override
    public void intentData() {
        // A missing extra yields true, matching the field default.
        isQdCourse = getIntent().getBooleanExtra("isQdCourse", true);

    }

    @Override
    public void initView() {
        super.initView();
        rv = (RecyclerView) findViewById(R.id.rv);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        topBg = (ImageView) findViewById(R.id.topBg);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        //按课程类型切换背景色和顶部图片
        if (isQdCourse) {
            mainLayout.setBackgroundColor(Color.parseColor("#02CA63"));
            ImageLoaderUtlis.displayImage(mContext, R.mipmap.bg_course_top_qida_quality, topBg);

        } else {
            mainLayout.setBackgroundColor(Color.parseColor("#EF8C00"));
            ImageLoaderUtlis.displayImage(mContext, R.mipmap.bg_course_top_company, topBg);
        }


        mAdapter = new TopCourseListAdapter();
        RecyclerView.LayoutManager ll = new LinearLayoutManager(mContext);
        rv.setLayoutManager(ll);
        // Adds 10dp of spacing, converted to pixels, between rows through SpacesItemDecorationTop.
        rv.addItemDecoration(new SpacesItemDecorationTop(DensityUtil.dp2px(10)));
        rv.setAdapter(mAdapter);
    }


    @Override
    public void initData() {
        super.initData();
        // Must exist before the request goes out, because the success callback clears and refills
        // it.
        dataList = new ArrayList<>();

        getCourseTopList();

    }


    @Override
    public void initEvent() {
        super.initEvent();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Positions match dataList because dataList is refilled with exactly the elements given to
        // the adapter in the same callback, in the same order.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseTopBean.CourseTopValuesBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseTopBean.CourseTopValuesBean, ? extends BaseViewHolder> adapter, View view, int position) {


                // 打开课程详情
                NavigationUtils.openCourseDetailIfPublic(mContext, dataList.get(position).zbxCourseId, Long.valueOf(dataList
                        .get(position).id), dataList.get(position).originType, "C", 0);
            }
        });
    }

    //联网获取数据
    private void getCourseTopList() {
        Map<String, Object> mapParameter = new HashMap<>();
        // Example: isQdCourse false sends type=C, true sends type=Q.
        mapParameter.put("type", isQdCourse ? "Q" : "C");

        HttpAsyncTaskRequest.getInstance().
                onGetParam(mContext, "", true,
                        RequestUrlManager.getCourseTopListUrl(), CourseTopBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result, a non-zero executeStatus and onError all leave dataList
                        // and the adapter as they were, with no message to the user.
                        if (result != null) {
                            CourseTopBean bean = (CourseTopBean) result;

                            if (bean.getExecuteStatus() == 0) {
                                //说明服务器返回的数据正确
                                List<CourseTopBean.CourseTopValuesBean> list = bean.values;
                                // A null or empty list keeps the previous rows and only shows the
                                // "no data" toast.
                                if (list != null && !list.isEmpty()) {
                                    dataList.clear();
                                    dataList.addAll(list);
                                    // The adapter gets the response list itself, while dataList
                                    // holds its own copy of the same elements; the two stay
                                    // aligned only because both are set here together.
                                    mAdapter.setNewData(list);

                                } else {
                                    ToastUtils.showCustomToast(mContext, "没有数据");
                                }


                            }
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }
}
