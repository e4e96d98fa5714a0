/*
 * Shows the notes of the one course passed in the "course_note" extra, with the course header
 * filled by NoteItemViewHelper and the notes listed by NoteDetailsAdapter. The adapter reports
 * deletions through a listener that sets two flags. When the user leaves with the back key or the
 * title bar back button, setResultData turns those flags into a result for AllNoteListActivity and
 * then finishes.
 */
package com.evberio.clm.ui.note.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.note.adapter.NoteDetailsAdapter;
import com.evberio.clm.ui.note.view.CourseNoteView;
import com.evberio.clm.ui.note.view.NoteItemViewHelper;
import com.evberio.clm.ui.view.LoadingLayout;

public class NoteDetailsActivity extends BaseStyleActivity{
	
	private ListView mNoteListView;
	
	private CourseNoteView mCourseNoteView;
	
	private LoadingLayout loadingLayout;
	
	private NoteDetailsAdapter mNoteDetailsAdapter;
	
	private NoteCourseBean mNoteCourseBean;
	
	/**
	 * Set when the adapter reports that every note was deleted; in that case no bean is sent back,
	 * so the list screen removes the course.
	 */
	private boolean isDeleteAll;
	
	/**
	 * Set on a single deletion and cleared by deleteAll, so at most one of the two flags is true
	 * when the result is built.
	 */
	private boolean isDelete;
	
	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
		
		mNoteCourseBean = (NoteCourseBean)getIntent().getSerializableExtra("course_note");
		
		setTitleBarTitle(R.string.title_mynote);
		
		setupView();
		setupAdapter();
		
		initData();
	}
	
	private void setupView(){
		
		setContentView(R.layout.note_details_layout);
		
		mCourseNoteView = (CourseNoteView)findViewById(R.id.course_note_view);
		mNoteListView = (ListView)findViewById(R.id.note_details_list);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.setLoadStatus(4);
		loadingLayout.setOnClick(false);
		
	}
	
	private void setupAdapter(){
		
		mNoteDetailsAdapter = new NoteDetailsAdapter(this,mNoteCourseBean);
		mNoteListView.setAdapter(mNoteDetailsAdapter);
		mNoteDetailsAdapter.setCourseNoteView(mCourseNoteView);
		mNoteDetailsAdapter.setOnDeleteAllNoteListener(new NoteDetailsAdapter.OnDeleteAllNoteListener(){

			@Override
			public void deleteAll() {
				isDeleteAll = true;
				isDelete = false;
				// Once no notes remain, the loading layout shows this empty text in place of the
				// list.
				loadingLayout.setLoadStatus(1,"暂无任何笔记");
			}

			@Override
			public void delete() {
				isDelete = true;
			}
		});
	}
	
	private void initData(){
		
		NoteItemViewHelper.setCourseNoteDetails(mCourseNoteView,mNoteCourseBean);
	}
	
	@Override
	public void onBackPressed() {
		
		// super is not called because setResultData finishes the activity itself after setting any
		// result.
		setResultData();
		
	}

	@Override
	public void onBackClick(View v) {
		super.onBackClick(v);
		
		setResultData();
	}
	
	private void setResultData(){
		
		if(mNoteCourseBean != null){
			
			// With neither flag set, no result is set, so AllNoteListActivity receives null data
			// and changes nothing.
			if(isDeleteAll || isDelete){
				Intent intent = new Intent(this,AllNoteListActivity.class);
				intent.putExtra("courseId", mNoteCourseBean.getCourseId());
				if(isDelete){
					// Copies the adapter's remaining notes into the bean, so the returned bean
					// carries the list as it stands after deletion.
					mNoteCourseBean.setNotelist(mNoteDetailsAdapter.getList());
					intent.putExtra("beanData", mNoteCourseBean);
				}
				setResult(AllNoteListActivity.NOTE_DETAILS,intent);
			}
		}
		finish();
	}
}
