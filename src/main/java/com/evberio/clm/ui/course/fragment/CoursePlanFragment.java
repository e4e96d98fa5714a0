/*
 * Shows a list of plan resources and opens a course detail screen when an entry is tapped. The
 * factory stores the source, plan id and origin type in the arguments, and onCreate reads them
 * back into fields. The list content comes only from the OnOverInit callback registered through
 * postData, and it is read once while the view is built. On a tap, the entry's ids are passed
 * together with the fragment's own source, origin type and plan id to NavigationUtils.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.adapter.CoursePlanAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanFragment extends BaseFragment {
    private String mSource, mPlanId, mOriginType;
    private ListView mListView;
    private List<PlaneResourcesBean> mList;
    private CoursePlanAdapter mAdapter;
    private CoursePlanFragment.OnOverInit mOnOverInit;

    /**
     * The plan id is stored as a string through concatenation (for example 42 becomes "42"), so
     * onCreate reads it back with getString and passes it on as text.
     */
    public static CoursePlanFragment newInstance(String source, String mOriginType, long planId) {
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("planId", "" + planId);
        args.putString("originType", mOriginType);

        CoursePlanFragment coursePlanFragment = new CoursePlanFragment();
        coursePlanFragment.setArguments(args);
        return coursePlanFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        mSource = arg.getString("source");
        mPlanId = arg.getString("planId");
        mOriginType = arg.getString("originType");

    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_common_list, null);
        // initView must run first, because initEvent and initData both use the ListView it looks
        // up.
        initView(view);
        initEvent();
        initData();
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.common_list);
        mListView.setSelector(R.drawable.common_item_background);
    }

    private void initData() {
        mList = new ArrayList<>();
        // Without a registered callback the list stays empty; when one is registered, its result
        // must be a non-null list for addAll.
        if (mOnOverInit != null) {
            List<PlaneResourcesBean> list = mOnOverInit.onOver();
            mList.addAll(list);
        }
        mAdapter = new CoursePlanAdapter(getContext(), mList);
        mListView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts the header count so the list position maps to a data index: with one
                // header, position 1 becomes index 0.
                PlaneResourcesBean planeResourcesBean = mList.get(i - mListView.getHeaderViewsCount());
                NavigationUtils.planOpenCourseDetail(getActivity(), planeResourcesBean.getZbxCourseId(), planeResourcesBean.resourceId, planeResourcesBean.originType, mSource, mOriginType, mPlanId, 0);
            }
        });
    }

    public interface OnOverInit {
        List<PlaneResourcesBean> onOver();
    }

    /**
     * Must be called before the view is loaded, since initData reads the callback only once.
     */
    public void postData(CoursePlanFragment.OnOverInit onOverInit) {
        this.mOnOverInit = onOverInit;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.clear();
    }

}
