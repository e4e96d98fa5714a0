/*
 * Shows the user's notes grouped by course in a paged list and keeps that list in step with
 * changes made on the note details screen. onInitView inflates the layout, wires item clicks and
 * the retry tip, sets the adapter, then starts a ListViewLoadHelper, which drives paging by
 * calling onRequestData and then onRefreshFinish, onRequestFinish or onNotContent as results come
 * in. Results that arrive under request code NOTE_DETAILS update or drop the matching course row.
 * When the list ends up empty, a view stub is inflated once to show an empty-state tip.
 */
package com.evberio.clm.ui.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.note.biz.INoteBiz;
import com.evberio.clm.service.note.biz.NoteBizImpl;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.note.adapter.AllNoteListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.Iterator;
import java.util.List;

public class AllNoteListActivity extends BaseStyleActivity implements ListViewLoadHelper.ListViewLoadCallback<NoteCourseBean> {

	/**
	 * Request code checked in onActivityResult; NoteDetailsActivity also passes this value as its
	 * result code when it sets a result.
	 */
	public static final int NOTE_DETAILS = 1000;

	/**
	 * Number of courses requested per page in onRequestData.
	 */
	private static final int PAGE_SIZE = 10;
	
	private INoteBiz mNoteBiz = NoteBizImpl.getInstance();

	private XListView mAllNoteListView;

	private LoadingLayout mLoadingLayout;

	private ListViewLoadHelper<NoteCourseBean> mLoadHelp;

	private ButtonImageTipsLayout mButtonImageTipsLayout;

	private AllNoteListAdapter mAllNoteListAdapter;

	private ListViewHeaderClick mListViewHeader;

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);

		setTitleBarTitle(R.string.title_mynote);

		// setupView must run first because the listener and adapter setup use the views it looks
		// up, and initData runs last so the adapter exists before any loaded rows are added.
		setupView();
		setupListener();
		setupAdapter();

		initData();
	}

	private void initData() {

		// A new helper is built on every call, including a retry from the tips click, and becomes
		// the receiver of each page request.
		mLoadHelp = new ListViewLoadHelper<NoteCourseBean>(mAllNoteListView,mLoadingLayout,this);

		mLoadHelp.initData();

	}

	private void setupView() {

		setContentView(R.layout.note_list_layout);

		mAllNoteListView = (XListView) findViewById(R.id.xlist);

		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

	}

	/**
	 * 设置适配器
	 */
	private void setupAdapter() {

		mAllNoteListAdapter = new AllNoteListAdapter(this);

		mAllNoteListView.setAdapter(mAllNoteListAdapter);
	}

	private void setupListener() {
		mListViewHeader = new ListViewHeaderClick(mAllNoteListView);

		mListViewHeader.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				NavigationUtils.openNoteDetails(AllNoteListActivity.this, mAllNoteListAdapter.getItem(position));
			}
		});

		mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {

			@Override
			public void onTipsClick() {
				// Tapping the loading layout's tip reruns the whole first-page load with a fresh
				// helper.
				initData();
			}
		});
	}

	/* 请求数据 */
	@Override
	public void onRequestData(int pageNo) {
		// mLoadHelp is passed as the result receiver, so the response reaches the helper, which
		// then calls the methods below.
		mNoteBiz.getAllCourseNoteList(pageNo, PAGE_SIZE, mLoadHelp);

	}

	/* 加载完成,清除数据 */
	@Override
	public void onRefreshFinish() {
		// Clearing here makes a refresh replace the rows instead of appending to the previously
		// loaded pages.
		mAllNoteListAdapter.clear();

	}

	/* 没有内容 */
	@Override
	public void onNotContent() {
		setNoData();
		
	}

	/* 将数据添加适配器 */
	@Override
	public void onRequestFinish(List<NoteCourseBean> datas) {
		// Rows are appended, so paged results accumulate until a refresh clears the adapter.
		mAllNoteListAdapter.addAll(datas);
		
		// 隐藏
        ViewUtils.hideView(mButtonImageTipsLayout);
        ViewUtils.showView(mAllNoteListView);
		
        ViewUtils.hideView(mButtonImageTipsLayout);
	}
	
	private void setNoData(){
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.hideView(mAllNoteListView);
        
       // A ViewStub can be inflated only once, so the inflated layout is kept in the field and
       // later calls only show it again.
       if (mButtonImageTipsLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub);
            mButtonImageTipsLayout = (ButtonImageTipsLayout) viewStub.inflate();
            
            // 隐藏按钮
            mButtonImageTipsLayout.setDisplayButton(false);
            // 无笔记图标
            mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_note);
            
            // 无笔记提示文字
            mButtonImageTipsLayout.setTextTips(R.string.not_note_tips);

        } else {
            
            // 显示
            ViewUtils.showView(mButtonImageTipsLayout);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// NoteDetailsActivity sets no result when nothing was deleted, so a null intent means the
		// list is left as it is.
		if(data == null)
			return;
		
		switch(requestCode){
			case NOTE_DETAILS:
				long courseId = data.getLongExtra("courseId", 0L);
				NoteCourseBean mNoteCourseBean = (NoteCourseBean)data.getSerializableExtra("beanData");
				// An iterator is used so a row can be removed while walking the list. For example,
				// if courseId 7 comes back with a bean, that course's notes are replaced with the
				// bean's list. If it comes back without a bean, meaning all notes were deleted,
				// the course row is removed.
				Iterator<NoteCourseBean> it = mAllNoteListAdapter.getList().iterator();
				while(it.hasNext()){
					NoteCourseBean noteCourseBean = it.next();
					if(courseId == noteCourseBean.getCourseId()){
						if(mNoteCourseBean != null){
							noteCourseBean.setNotelist(mNoteCourseBean.getNotelist());
						}else{
							it.remove();
						}
					}
				}
				mAllNoteListAdapter.notifyDataSetChanged();
				// Removing the last course switches the screen to the empty-state tip.
				if(DataUtils.isListEmpty(mAllNoteListAdapter.getList())){
					setNoData();
				}
			break;
		}
	}
}
