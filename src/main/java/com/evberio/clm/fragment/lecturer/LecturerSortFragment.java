/*
 * Shows lecturers grouped by category in two linked lists, categories on the left and one section
 * per category on the right. newInstance stores the catalog list and the current category's id and
 * name; initData puts the current category first in the left list, appends the catalog, and
 * requests the lecturers of categoryId. The response is split into one right-side section per left
 * entry by matching category ids, sections without lecturers are dropped, and the synthetic first
 * left entry is dropped too when its own section is empty. Tapping a left entry scrolls the right
 * list to its section, and scrolling the right list highlights the matching left entry.
 */
package com.evberio.clm.fragment.lecturer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.lecturer.LecturerSortLeftAdapter;
import com.evberio.clm.adapter.lecturer.LecturerSortRightAdapter;
import com.evberio.clm.bean.lecturer.LecturerCatalogBean;
import com.evberio.clm.bean.lecturer.LecturerInfoBean;
import com.evberio.clm.bean.lecturer.LecturerListDataBean;
import com.evberio.clm.bean.lecturer.LecturerSortRightBean;
import com.evberio.clm.request.LecturerHttpRequest;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.util.AnimatorStartUtlis;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功能：讲师分类
 */
public class LecturerSortFragment extends BaseCommFragment {
    @BindView(R.id.tv_lecturer_title)
    TextView tvLecturerTitle;
    //左边Recycler
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    //右边Recycler
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    //分类集合
    private ArrayList<LecturerCatalogBean> mSortLeftList;
    //讲师左边适配器
    private LecturerSortLeftAdapter mSortLeftAdapter;
    //右边讲师集合
    private ArrayList<LecturerSortRightBean> mSortRightList;
    //讲师右边适配器
    private LecturerSortRightAdapter mSortRightAdapter;
    //分类名称
    private String categoryName;
    // 分类ID
    private String categoryId;

    /**
     * categoryId both drives the lecturer query and becomes the first left entry; catalogList is
     * stored as a Serializable, so its elements must be serializable too.
     */
    public static LecturerSortFragment newInstance(ArrayList<LecturerCatalogBean> catalogList, String categoryId, String categoryName) {
        LecturerSortFragment lecturerSortFragment = new LecturerSortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", categoryName);
        bundle.putSerializable("catalogList", catalogList);
        bundle.putString("categoryId", categoryId);
        lecturerSortFragment.setArguments(bundle);
        return lecturerSortFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lecturer_sort;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mSortLeftAdapter = new LecturerSortLeftAdapter();
        rvLeft.setLayoutManager(new LinearLayoutManager(mContext));
        rvLeft.setAdapter(mSortLeftAdapter);

        mSortRightAdapter = new LecturerSortRightAdapter();
        rvRight.setLayoutManager(new LinearLayoutManager(mContext));
        rvRight.setAdapter(mSortRightAdapter);
        mSortRightList = new ArrayList<>();
        //右边的列表，滑动吸顶
        AnimatorStartUtlis.animationSuctionTop(rvRight, tvLecturerTitle);
    }

    @Override
    public void initData() {
        super.initData();
        mSortLeftList = new ArrayList<>();
        Bundle bundle = getArguments();
        // The catalog may be absent from the arguments; the isListEmpty check below handles a null
        // list.
        ArrayList<LecturerCatalogBean> sortLeftList = (ArrayList) bundle.getSerializable("catalogList");
        categoryId = bundle.getString("categoryId");
        categoryName = bundle.getString("categoryName");
        // A synthetic entry for the current category is always placed at index 0, which is what
        // the later remove(0) calls rely on.
        LecturerCatalogBean catalogBean = new LecturerCatalogBean();
        catalogBean.setId(categoryId);
        catalogBean.setName(categoryName);
        mSortLeftList.add(catalogBean);
        if (!DataUtils.isListEmpty(sortLeftList)) {
            mSortLeftList.addAll(sortLeftList);
        }
        queryLecturerList();
    }

    /**
     * 查询讲师列表
     */
    private void queryLecturerList() {
        // With an empty or null categoryId no request is sent and the loading layout is left as it
        // is.
        if (!TextUtils.isEmpty(categoryId)) {
            lyLoad.setLoadStatus(0);
            LecturerHttpRequest.queryLecturerList(mContext, false, categoryId, null, new LecturerHttpRequest.OnLecturerHttpListener() {
                @Override
                public void onSuccess(Object data) {
                    // A null result is treated as a failure, and the retry tip calls this method
                    // again.
                    if (data == null) {
                        lyLoad.setLoadStatus(3, "加载失败,请点击重试!");
                    } else {
                        LecturerListDataBean dataBean = (LecturerListDataBean) data;
                        ArrayList<LecturerInfoBean> lecturerInfoList = dataBean.getValues().getResult();
                        //讲师列表数据校验
                        if (DataUtils.isListEmpty(lecturerInfoList)) {
                            tvLecturerTitle.setVisibility(View.GONE);
                            lyLoad.setLoadStatus(1, "暂无讲师");
                            lyLoad.setTipsDrawable(R.mipmap.icon_lecturer_empty);
                            // isInstance guards the removal of the synthetic index-0 entry and is
                            // cleared afterwards, so a repeat of this path does not remove the
                            // next real category now at index 0.
                            if (isInstance) {
                                mSortLeftList.remove(0);
                                isInstance = false;
                            }
                        } else {
                            lyLoad.setLoadStatus(4);
                            //设置讲师右边的集合数据
                            for (LecturerCatalogBean catalogBean : mSortLeftList) {
                                LecturerSortRightBean sortRightBean = new LecturerSortRightBean();
                                sortRightBean.setTitle(catalogBean.getName());
                                sortRightBean.setId(catalogBean.getId());
                                ArrayList<LecturerInfoBean> list = new ArrayList<>();
                                for (LecturerInfoBean lecturerInfoBean : lecturerInfoList) {
                                    // Each left entry must have a non-null id, since equals is
                                    // called on it.
                                    if (catalogBean.getId().equals(lecturerInfoBean.getCategoryId())) {
                                        list.add(lecturerInfoBean);
                                    }
                                }
                                sortRightBean.setList(list);
                                mSortRightList.add(sortRightBean);
                            }
                            //讲师右边的集合数据校验
                            Iterator iterator = mSortRightList.iterator();
                            while (iterator.hasNext()) {
                                LecturerSortRightBean sortRightBean = (LecturerSortRightBean) iterator.next();
                                if (DataUtils.isListEmpty(sortRightBean.getList())) {
                                    // If the current category itself has no lecturers, its
                                    // synthetic left entry is removed as well, so the first left
                                    // entry again matches a section.
                                    if (sortRightBean.getId().equals(categoryId) && isInstance) {
                                        mSortLeftList.remove(0);
                                        isInstance = false;
                                    }
                                    // Left entries other than the current category stay even when
                                    // their section is removed; tapping one then finds no section
                                    // and does not scroll.
                                    iterator.remove();
                                }
                            }

                            tvLecturerTitle.setVisibility(View.VISIBLE);
                            mSortRightAdapter.setNewData(mSortRightList);
                        }
                        // The left adapter is refreshed in both branches, so any removal of index
                        // 0 is shown.
                        mSortLeftAdapter.setNewData(mSortLeftList);
                    }
                }
            });
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSortLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LecturerCatalogBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LecturerCatalogBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The tapped entry is highlighted even if no right section matches its id.
                mSortLeftAdapter.setSelectedPosition(position);
                if (!DataUtils.isListEmpty(mSortRightList)) {
                    String categoryId = mSortLeftList.get(position).getId();
                    for (int i = 0; i < mSortRightList.size(); i++) {
                        // The section index i is used as the scroll position in the right list.
                        if (categoryId.equals(mSortRightList.get(i).getId())) {
                            rvRight.scrollToPosition(i);
                        }
                    }
                }
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                queryLecturerList();
            }
        });
        //监听滚动
        rvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The first visible row's section id is looked up on every scroll state change and
                // used to pick the left entry to highlight.
                String categoryId = mSortRightList.get(layoutManager.findFirstVisibleItemPosition()).getId();
                for (int i = 0; i < mSortLeftList.size(); i++) {
                    // Every left entry with a matching id is selected; with unique ids that is a
                    // single entry.
                    if (categoryId.equals(mSortLeftList.get(i).getId())) {
                        mSortLeftAdapter.setSelectedPosition(i);
                    }

                }
            }
        });
    }
}
