/*
 * Shows the contact list for choosing a share target and hands the chosen ContactBean back to the
 * caller under "dataBean" with result code 182. onCreate shows a loading dialog and passes
 * handlerLV to UserManager.getContacts. On success handlerLV binds the static list to a
 * ContactLetterAdapter and wires the scroll listener and the A-Z side bar so each follows the
 * other. Tapping the search box hides it and starts ShareContactSearch, which filters the same
 * static list. A pick there comes back as result 181 and is forwarded as 182, and onResume shows
 * the search box again.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.ContactBean;
import com.evberio.clm.ui.adapter.ContactLetterAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyLetterListView;

import java.util.ArrayList;
import java.util.List;

public class ShareContactActivity extends Activity {
	private MyLetterListView ll;// 右侧A-Z的侧滑栏
	private TextView tv;// 用户显示当前点击的字母
	private ListView lv;// 联系人列表
	private LinearLayout ll_search;//假搜索框
	/**
	 * Static and public so ShareContactSearch can filter the same contacts. Positions here must
	 * match the adapter's rows, because item clicks and the scroll sync index into this list
	 * directly.
	 */
	public static List<ContactBean> list = new ArrayList<ContactBean>();// listView中的所有数据
	private ContactLetterAdapter adapter;// 联系人listView的adapter
	private String[] letterArray;// A-Z的数组
	/**
	 * One instance is reused so initOverlay can cancel its pending run before posting it again.
	 */
	private CallBack cb; //runnable
	Handler handlerTV = new Handler();//Handler处理的TextView
	private Context context;// context
	private Dialog loadingDialog; //加载对话框
	private ImageView iv_back;//返回键
	private TextView tv_title;//标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);		
		setContentView(R.layout.contact_list);
		init();
		showMyLoadingDialog(true);
		UserManager.getInstance().getContacts(handlerLV);
	}
	
	private void init(){
			context = this;
			tv = (TextView) findViewById(R.id.contact_letter_tv);
			lv = (ListView) findViewById(R.id.contact_lv);
			ll = (MyLetterListView) findViewById(R.id.contact_letter);
			ll_search = (LinearLayout) findViewById(R.id.contact_search_layout);
			iv_back = (ImageView)findViewById(R.id.back_btn);
			iv_back.setVisibility(View.VISIBLE);
		    iv_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			tv_title = (TextView)findViewById(R.id.topbar_title);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(context.getResources().getString(R.string.share_to));
			cb = new CallBack();
			ll_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ll_search.setVisibility(View.GONE);
					Intent intent = new Intent(context, ShareContactSearch.class);
					// Request code 180 is not checked on return; onActivityResult acts on result
					// code 181 only.
					ShareContactActivity.this.startActivityForResult(intent, 180);
				}
			});
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("dataBean", list.get(arg2));
			mIntent.putExtras(mBundle);
			setResult(182, mIntent);
			finish();
		}
	};
	
	/**
	 * Message 0 builds the adapter from the static list, so the list must already hold the
	 * contacts when it arrives. It then installs the click, scroll and side-bar listeners. Message
	 * 1 only dismisses the dialog and leaves the list without an adapter. Other codes do nothing.
	 */
	Handler handlerLV = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0:
					//生成adapter，添加ListView
					adapter = new ContactLetterAdapter(list, context);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(listener);
					//初始化ListView
					initListView();
					//让dialog消失
					showMyLoadingDialog(false);
					break;
				case 1:
					//让dialog消失
					showMyLoadingDialog(false);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void initListView() {
		letterArray = context.getResources().getStringArray(R.array.letter);
		// 设置ListView的滚动监听
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * 移动时的执行方法
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			/**
			 * 滚动时同步侧滑栏选中的字母
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Skips the sync when the first visible row has no matching entry in the list, so
				// get() never goes out of range.
				if (firstVisibleItem >= list.size()) return;
				System.err.println(list.get(firstVisibleItem).firstLetter+"=========================");
				ll.setSelectedLetter(list.get(firstVisibleItem).firstLetter);
			}
		});
		// 设置侧滑栏的触屏
		ll.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// An empty list has no sections to jump to, so touches are ignored and no overlay
				// is shown.
				if(list.size() > 0){
				boolean reached = false;
				boolean reachedBackward = false;
				boolean found = false;
				// 该字母首次出现的位置
				initOverlay(s);
				int position = adapter.getPositionForSection(s.charAt(0));
				// The touched letter has no contacts, so scan letterArray forward from it for the
				// next letter that has some. For example, touching C with no C names but some D
				// names selects the first D row. The touched letter itself is checked again first
				// and fails.
				if (position == -1) {
					for (String str : letterArray) {
						if(str.equals(s)){
							reached = true;
						}
						if(reached){
							if(adapter.getPositionForSection(str.charAt(0)) != -1){
								found = true;
								lv.setSelection(adapter.getPositionForSection(str.charAt(0)));
								break;
							}
						}
					}
					
					// No later letter has contacts, so scan backward from the touched letter. For
					// example, touching Z when the last names fall under W selects the first W
					// row. If the touched letter is not in letterArray, neither scan starts and
					// the selection stays where it was.
					if(!found){
					for(int i = letterArray.length - 1; i >= 0; i--){
						if(letterArray[i].equals(s)){
							reachedBackward = true;
						}
						if(reachedBackward){
							if(adapter.getPositionForSection(letterArray[i].charAt(0)) != -1){
								lv.setSelection(adapter.getPositionForSection(letterArray[i].charAt(0)));
								break;
							}
						}
					}
					}
					return;
				}else{
					lv.setSelection(position);
				}
			}
		}
		});
	}

	/**
	 * Each touch restarts the 500 ms timer, so the overlay stays up while the finger moves and
	 * disappears half a second after the last letter change.
	 */
	private void initOverlay(String str) {
		tv.setText(str);
		tv.setVisibility(View.VISIBLE);
		handlerTV.removeCallbacks(cb);
		handlerTV.postDelayed(cb, 500);
	}
	
	/**
	 * The dialog is created on the first show request; a hide request before that does nothing.
	 */
	private void showMyLoadingDialog(boolean isShow){
		if(loadingDialog == null){
			if(isShow){
			loadingDialog = QidaUiUtil.createLoadingDialog(context, "加载中，请稍后。");
			loadingDialog.show();
			}
		}else{
			if(isShow){
				loadingDialog.show();
			}else{
				loadingDialog.cancel();
			}
		}		
	}
	
	@Override
	protected void onResume() {
		ll_search.setVisibility(View.VISIBLE);
		super.onResume();
	}
	
	private class CallBack implements Runnable{

		@Override
		public void run() {
			tv.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A contact picked in ShareContactSearch is passed on with its extras under result 182, so
		// the caller sees the same code as for a direct pick here. Any other result, such as
		// backing out of the search, leaves this list open.
		if(resultCode == 181){
			Bundle mBundle = data.getExtras();
			Intent mIntent = new Intent();
			mIntent.putExtras(mBundle);
			setResult(182, mIntent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
