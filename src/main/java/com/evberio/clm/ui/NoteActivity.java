/*
 * Shows the logged-in user's notes, grouped by course, in an expandable pull-to-refresh list that
 * loads 10 per page. init builds the views and asks CourseManager for page 1, passing the shared
 * notePage and the handler. The list listener resets to page 1 on refresh, or raises the page
 * number on load-more, and then requests again. When the handler gets what 0, it reads notePage's
 * result and page count, rebuilds the adapter and caches every note in MyNoteDao under the user's
 * id. When it gets what 2, it shows the notes cached for that user instead.
 */
package com.evberio.clm.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dao.MyNoteDao;
import com.evberio.clm.dto.CourseNote;
import com.evberio.clm.dto.User;
import com.evberio.clm.dto.entity.NoteEntity;
import com.evberio.clm.ui.adapter.NoteAllListAdapter;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.view.ExpandableXListView;
import com.evberio.util.DateUtil;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteActivity extends BaseActivity{
	
	private ExpandableXListView exlv;          //用于展示笔记的列表
	private NoteAllListAdapter adapter;        //笔记列表适配器
	private TextView loading;                  //加载中文字框
	private ImageView iv;                      //加载中等待动画图片
	private Context context;                   //上下文环境
	private TextView title_name;
	
	/**
	 * Shared paging state: getData and onLoadMore set its page number, and the handler later reads
	 * its result and page count, so the page number decides whether results replace or extend the
	 * list.
	 */
	Page<CourseNote> notePage = new Page<CourseNote>();
	
	/**
	 * Course groups fed to the adapter: cleared on page 1 and on the offline fallback, appended to
	 * on later pages.
	 */
	List<CourseNote> noteList = new ArrayList<CourseNote>();
	
	@Override
	public void init() {
		context = this;
		
		ActivityManager.getInstance().add(this);
		
		initView();
		// Runs after initView because the handler touches the views bound there.
		getData();
	}
	
	private void initView(){
		setContentView(R.layout.activity_note);
		
		UiUtil.enabledBackButton(this);
		
		loading = (TextView) findViewById(R.id.loading_txt);
		iv =(ImageView) findViewById(R.id.loading_img);
		
		title_name = (TextView) findViewById(R.id.topbar_title);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(R.string.title_mynote);
		
		exlv = (ExpandableXListView) findViewById(R.id.note_all_list);
		exlv.setGroupIndicator(null);
		exlv.setPullLoadEnable(true);
		exlv.setPullRefreshEnable(true);
		exlv.setXListViewListener(xListener);
	}
	
	private void getData(){
		// Every full load starts again at page 1 with 10 groups per page; the trailing 0 is passed
		// to getAllNote as it stands.
		notePage.setPageNo(1);
		notePage.setPageSize(10);
		
		CourseManager.getInstance().getAllNote(handler, notePage, 0);
	}
	
	ExpandableXListView.IXListViewListener xListener = new ExpandableXListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			// Both indicators stop before the new request; the handler stops them again when the
			// reply arrives.
			exlv.stopLoadMore();
			exlv.stopRefresh();
			getData();
		}
		
		@Override
		public void onLoadMore() {
			exlv.stopLoadMore();
			exlv.stopRefresh();
			// Advances the shared page, e.g. from 1 to 2, so the handler appends the reply instead
			// of replacing the list.
			notePage.setPageNo(notePage.getPageNo() + 1);
			CourseManager.getInstance().getAllNote(handler, notePage, 0);
		}
	};
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			// Each reply hides the loading image and resets its text; the empty-list branches
			// below show the image again with a no-notes message.
			iv.setVisibility(View.INVISIBLE);
			loading.setText("正在加载中...");
			
			MyNoteDao mnd = MyNoteDao.getInstance();
			
			User user = UserManager.getInstance().getUser();
			// The user id tags notes cached on success and selects them on the offline path, both
			// as a string.
			long userId = user.getmUserId();
			
			switch (msg.what) {
			case 0:
				if(notePage.getPageNo() == 1){
					noteList.clear();
					noteList.addAll(notePage.getResult());
				}else{
					noteList.addAll(notePage.getResult());
				}
				
				// A new adapter is built and attached on every reply, and the handler is passed to
				// it as well.
				adapter = new NoteAllListAdapter(noteList,context,handler);
				exlv.setAdapter(adapter);
				
				// Expands every group so each course's notes are shown without tapping.
				for(int i = 0 ; i < adapter.getGroupCount() ; i++){
					exlv.expandGroup(i);
				}
				
				/** 刷新Adapter **/
				adapter.notifyDataSetChanged();
				
				/** 控制隐藏和展示控件 **/
				if(null != noteList && noteList.size() >0 ){
					exlv.setVisibility(View.VISIBLE);
				}else{
					exlv.setVisibility(View.GONE);
				}
				
				/** 控制展示是否有更多数据 **/
				if(notePage.getPageNo() == 1){
					exlv.stopRefresh();
				}else{
					exlv.stopLoadMore();
				}
				// For example, page 2 of a 3-page count keeps load-more enabled, while page 3
				// disables it.
				if(notePage.getPageNo() < notePage.getPageCount()){
					exlv.setPullLoadEnable(true);
				}else{
					exlv.setPullLoadEnable(false);
				}
				/** 设置刷新时间 **/
				exlv.setRefreshTime(DateUtil.getDateStrSync());
				
				/** 如果没有数据 提示用户没有记录信息**/
				if(null == noteList || noteList.size() < 1){
					iv.setVisibility(View.VISIBLE);
					loading.setText("暂无笔记");
				}
				
				/** 将笔记信息缓存 **/
				for (int i = 0; i < noteList.size(); i++) {
					/** 删除该课程下已经缓存过的笔记 **/
					try {
						// Only the group's first note is passed in; a group with an empty result
						// list also throws here, and the catch lets the insert loop still run.
						mnd.deleteCourseNote(noteList.get(i).notelist.values.result.get(0));
					} catch (Exception e) {
						/** 数据没有缓存过会出错，打印之后继续执行 **/
						LogUtils.w("NoteActivity：删除一个课程下面的笔记出错。");
						e.printStackTrace();
					}
					
					/** 缓存新笔记信息 **/
					for(int j = 0; j < noteList.get(i).notelist.values.result.size(); j++){
						// Each note is stamped with its group's status, hidden flag and course
						// name, with offLine and needDelete set to 1, and with the user id string
						// that the offline query uses.
						NoteEntity ne = noteList.get(i).notelist.values.result.get(j);
						ne.status = noteList.get(i).status;
						ne.isHidden = noteList.get(i).isHidden;
						ne.offLine = 1;
						ne.needDelete = 1;
						ne.courseName = noteList.get(i).courseName;
						ne.userId = userId + "";
						mnd.insertNote(ne);
					}
				}
				break;
			// Offline path: paging is not used, so load-more is turned off and everything cached
			// for the user is shown.
			case 2:
				LogUtils.i("Constant.SERVER_BUSY========");
				exlv.stopRefresh();
				exlv.stopLoadMore();
				/** 从本地数据库中取出并展示 **/
				noteList.clear();
				// If the read fails, the list stays empty and the no-notes message below is shown.
				try {
					noteList.addAll(mnd.slectAllNote(userId + ""));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if(null != noteList && noteList.size() >0 ){
					exlv.setVisibility(View.VISIBLE);
				}else{
					exlv.setVisibility(View.GONE);
					iv.setVisibility(View.VISIBLE);
					loading.setText("暂无笔记");
				}
				adapter = new NoteAllListAdapter(noteList,context,handler);
				exlv.setAdapter(adapter);
				for(int i = 0 ; i < adapter.getGroupCount() ; i++){
					exlv.expandGroup(i);
				}
				adapter.notifyDataSetChanged();
				exlv.setPullLoadEnable(false);
				
				break;
			default:
				break;
			}
			
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// The reload listener is cleared only when it points at this activity, leaving one set by
		// another screen in place.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
}
