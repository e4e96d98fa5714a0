/*
 * Lists in-house exam papers for one category at a time, under a grid of categories. The grid sits
 * in the list header (gv_below) and has a floating copy (gv_up) that shares one adapter; bt_up
 * opens the copy once the header has scrolled away. Startup fetches the categories, sizes the
 * grid, selects the first category's id and fetches its first page. A click on another grid cell
 * recolours the cells, resets paging and fetches again. pageNo is the next page to request and
 * advances with each accepted page; pull-to-load stays on while it is not past totalPage.
 */
package com.evberio.clm.ui.exam.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.paper.biz.IPaperBiz;
import com.evberio.clm.service.paper.biz.PaperBizImpl;
import com.evberio.clm.service.paper.entity.InsidePaperCategory;
import com.evberio.clm.service.paper.entity.InsidePaperItem;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.exam.adapter.InsideExamAdapter;
import com.evberio.clm.ui.exam.adapter.SingleGridAdapter;
import com.evberio.clm.ui.util.DensityUtils;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.PlaneGridView;
import com.evberio.clm.ui.view.PlaneXListView;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class InsideExamListActivity extends BaseActivity implements PlaneXListView.IXListViewListener {

    /**
     * Filled in place with clear and addAll, since the grid adapter holds this same list.
     */
    private List<InsidePaperCategory> categores;

    private PlaneXListView mListView;
    private ListViewHeaderClick mListViewHeaderClick;
    private InsideExamAdapter insideExamAdapter;

    private GridView gv_up;
    private PlaneGridView gv_below;
    private SingleGridAdapter gridAdapter;
    private Button bt_up;

    /**
     * Held by InsideExamAdapter too; page 1 clears it and later pages append.
     */
    private List<InsidePaperItem> exams;
    private final int PAGE_SIZE = 10;
    /**
     * Grid columns, used to count rows when sizing the grid.
     */
    private final int GRID_COUNT = 3;
    /**
     * 1-based number of the next page to fetch; totalPage comes from the latest accepted page.
     */
    private int pageNo = 1;
    private int totalPage = 1;
    // 当前分类
    private int currCatetory = 0;

    /**
     * Shown once in initData and dismissed whenever a category request finishes, including the
     * ones started by refresh.
     */
    private Dialog loadingDialog;

    private IPaperBiz mPaperBiz = PaperBizImpl.getInstance();

    @Override
    public void onInitView(Bundle savedInstanceState) {
        initView(R.layout.activity_planelist);
        initData();
        initEvent();
    }

    private void initView(int layoutResID) {
        setContentView(layoutResID);

        TextView titleView = (TextView) findViewById(R.id.topbar_title);
        mListView = (PlaneXListView) findViewById(R.id.lv_planelist);
        gv_up = (GridView) findViewById(R.id.gv_planelist_up);
        View myheadview = View.inflate(this, R.layout.planelist_gridview_item2, null);
        gv_below = (PlaneGridView) myheadview.findViewById(R.id.gv_planelist_below);
        bt_up = (Button) findViewById(R.id.bt_planelist);
        
        UiUtil.enabledBackButton(this);

        String titleName = getIntent().getStringExtra("titleName");
        titleView.setText(titleName);

        // The scroll listener compares the first visible position with getHeaderViewsCount to
        // decide when this header has scrolled away.
        mListView.addHeaderView(myheadview, null, true);

    }

    private void initData() {

        categores = new ArrayList<InsidePaperCategory>();
        exams = new ArrayList<InsidePaperItem>();

        loadingDialog = DialogUtil.createLoadingDialog(this, null);
        loadingDialog.show();
        initGrid();
    }

    private void initEvent() {
        mListView.setXListViewListener(this);
        // Off until the first page shows that more pages exist.
        mListView.setPullLoadEnable(false);

        initGridListener();
        initListListener();
        initBtnListener();

    }

    private void initBtnListener() {
        bt_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gv_up.setVisibility(View.VISIBLE);
                bt_up.setVisibility(View.INVISIBLE);

            }
        });
    }

    private void initGridListener() {

        // Shared by both grids because they show the same adapter. A click always hides the
        // floating grid and its button; clicking the current cell does nothing more.
        AdapterView.OnItemClickListener onGridItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bt_up.setVisibility(View.INVISIBLE);
                gv_up.setVisibility(View.INVISIBLE);
                gridAdapter.setFirst(false);
                if (position != gridAdapter.getIndex()) {
                    currCatetory = selectGridItem(position);

                    // Resetting pageNo before initList makes the reply clear the list and pass the
                    // stale-reply check.
                    pageNo = 1;
                    initList();
                    mListView.setSelection(0);
                }

            }
        };
        gv_below.setOnItemClickListener(onGridItemClickListener);
        gv_up.setOnItemClickListener(onGridItemClickListener);

    }

    private void initGrid() {

        mPaperBiz.getInsideExamCategores(0L, new ResponseCallback<List<InsidePaperCategory>>() {

            @Override
            public void onRequestFinish() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<List<InsidePaperCategory>> result) {
                List<InsidePaperCategory> insideExamCategoryList = result.getValues();
                // A null or empty reply leaves the categories, the selection and the paper list as
                // they were.
                if (insideExamCategoryList != null && insideExamCategoryList.size() > 0) {
                    categores.clear();
                    categores.addAll(insideExamCategoryList);
                    // The first load binds the new adapter to both grids. A refresh instead moves
                    // the selected index back to 0, to match the first category chosen below.
                    if (gridAdapter == null) {
                        gridAdapter = new SingleGridAdapter(categores, InsideExamListActivity.this);
                        gridAdapter.setFirst(true);
                        gv_up.setAdapter(gridAdapter);
                        gv_below.setAdapter(gridAdapter);

                    } else {
                        gridAdapter.setFirst(true);
                        gridAdapter.setIndex(0);
                        gridAdapter.notifyDataSetChanged();

                    }

                    // For example, 7 categories in 3 columns need 3 rows.
                    initGridviewHeight(categores.size(), GRID_COUNT);

                    // Ids arrive as strings; a non-numeric id makes Integer.parseInt throw
                    // NumberFormatException.
                    currCatetory = Integer.parseInt(categores.get(0).getId());
                    initList();

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(InsideExamListActivity.this, R.string.network_error_tips);

            }
        });
    }

    /**
     * Recolours the new and old cells in both grids, stores the new index, and returns the
     * category id. Only cells that currently have a child view are recoloured directly.
     */
    private int selectGridItem(int position) {

        // The new cell is painted while gridAdapter.getIndex() still holds the old index, which is
        // needed to grey out the previous cell before setIndex replaces it.
        colorGridCell(gv_below, position, R.drawable.blue_bg_grid, R.color.tab_select_color);
        colorGridCell(gv_up, position, R.drawable.blue_bg_grid, R.color.tab_select_color);

        colorGridCell(gv_below, gridAdapter.getIndex(), R.drawable.gray_bg_grid, R.color.tab_normal_color);
        colorGridCell(gv_up, gridAdapter.getIndex(), R.drawable.gray_bg_grid, R.color.tab_normal_color);
        gridAdapter.setIndex(position);

        String categoryId = categores.get(position).getId();

        return Integer.parseInt(categoryId);

    }

    private void colorGridCell(AdapterView<?> grid, int position, int bgRes, int colorRes) {
        // getChildAt takes an offset among the visible children: position 7 with first visible
        // position 3 is child 4. Cells scrolled out of view return null and are skipped.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (cell != null) {
            TextView tv = (TextView) cell.findViewById(R.id.tv_planelist_item_label);
            tv.setBackgroundResource(bgRes);
            tv.setTextColor(getResources().getColor(colorRes));
        }
    }

    private void initList() {
        // The category and page at send time are kept so a late reply can be dropped. For example,
        // request category 5 page 1, then switch to 8: the reply for 5 no longer matches
        // currCatetory and is ignored.
        final int requestCategory = currCatetory;
        final int requestPage = pageNo;

        mPaperBiz.getInsideExamList(currCatetory, pageNo, PAGE_SIZE,
                new PageConverter.PageResponseCallback<InsidePaperItem>() {

                    @Override
                    public void onRequestFinish() {
                        // Runs for stale and failed replies too, so the refresh and load-more
                        // indicators always stop.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(Response<PageResponse<InsidePaperItem>> result) {
                        if (requestCategory != currCatetory || requestPage != pageNo) {
                            return;
                        }
                        PageResponse<InsidePaperItem> page = result.getValues();
                        if (page != null) {
                            List<InsidePaperItem> arr = page.getResult();
                            if (arr != null) {
                                // Page 1 replaces the list; later pages append.
                                if (pageNo == 1) {
                                    exams.clear();
                                }
                                exams.addAll(arr);
                                if (insideExamAdapter == null) {
                                    insideExamAdapter = new InsideExamAdapter(exams, InsideExamListActivity.this);
                                    mListView.setAdapter(insideExamAdapter);
                                } else {
                                    insideExamAdapter.notifyDataSetChanged();
                                }
                                // For example, with 3 pages, after page 1 pageNo is 2 and
                                // load-more stays on; after page 3 it is 4 and load-more turns
                                // off. A null page or null result advances nothing.
                                pageNo++;
                                totalPage = page.getTotalPages();
                                if (pageNo > totalPage) {
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    mListView.setPullLoadEnable(true);
                                }
                            }

                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // pageNo is unchanged on failure, so the next load-more asks for the same
                        // page.
                        ToastUtil.showCustomToast(InsideExamListActivity.this, R.string.network_error_tips);
                    }
                });
    }

    /**
     * Rows come from ceiling division of length by count. The needed height is rows times 45dp
     * plus (rows + 1) times 5dp of spacing, so 7 categories in 3 columns give 3 × 45 + 4 × 5 =
     * 155dp.
     */
    private void initGridviewHeight(int length, int count) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenH = wm.getDefaultDisplay().getHeight();
        int screenW = wm.getDefaultDisplay().getWidth();
        int linenums;
        if (length % count != 0) {

            linenums = length / count + 1;
        } else {
            linenums = length / count;

        }
        // 显示所有的内容所需要的高度 行数*item高度+（行数+1）*item下行间距

        int needHeight = linenums * DensityUtils.dp2px(this, 45.0f) + (linenums + 1) * DensityUtils.dp2px(this, 5.0f);

        // The limit is count fifths of the screen height less 45dp, which is 3/5 of the screen for
        // GRID_COUNT 3. If the grid fits, only gv_below is resized. Otherwise both grids get count
        // fifths less 80dp, and gv_up copies that size.
        if (needHeight <= screenH * count / 5 - DensityUtils.dp2px(this, 45.0f)) {
            // The casts require gv_below's parent to be a LinearLayout and gv_up's parent to be a
            // RelativeLayout, or a ClassCastException is thrown.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_below.getLayoutParams();
            params.height = needHeight;
            params.width = screenW;
            gv_below.setLayoutParams(params);

        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_below.getLayoutParams();
            params.height = screenH * count / 5 - DensityUtils.dp2px(this, 80.0f);
            params.width = screenW;
            gv_below.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) gv_up.getLayoutParams();
            params2.height = params.height;
            params2.width = params.width;
            gv_up.setLayoutParams(params2);

        }

    }

    private void initListListener() {

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header rows, so the button appears only after every
                // header row and the first paper have scrolled off. Any scroll hides the floating
                // grid, even one just opened.
                if (firstVisibleItem > mListView.getHeaderViewsCount()) {
                    bt_up.setVisibility(View.VISIBLE);
                    gv_up.setVisibility(View.INVISIBLE);
                } else {
                    bt_up.setVisibility(View.INVISIBLE);
                    gv_up.setVisibility(View.INVISIBLE);
                }

            }
        });
        mListViewHeaderClick = new ListViewHeaderClick(mListView);

        mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InsidePaperItem insideExamItemBean = (InsidePaperItem) insideExamAdapter.getItem(position);
                // Rows with no item are ignored.
                if (insideExamItemBean != null) {
                    openPaperDetails(insideExamItemBean.getId());
                }

            }
        });

    }

    private void openPaperDetails(long id) {
        Intent intent = new Intent(this, ExamPaperDetailsActivity.class);
        intent.putExtra("paper_id", id);
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // Resets paging and reloads the categories; initGrid then selects the first category and
        // fetches page 1 only if the categories come back non-empty.
        pageNo = 1;
        initGrid();
    }

    @Override
    public void onLoadMore() {
        // When every page is loaded, the no-more-items toast is shown and load-more stops without
        // sending a request.
        if (pageNo > totalPage) {
            ToastUtil.showCustomToast(this, getString(R.string.xlistview_footer_over));
            mListView.stopLoadMore();
        } else {
            initList();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
