/*
 * Searches the contacts already loaded into ShareContactActivity.list and returns the picked
 * ContactBean under "dataBean" with result code 181. Typing only toggles the clear icon. Filtering
 * runs when the search button is pressed: filterData fills filterDateList, and a new
 * ContactLetterAdapter shows it. Item clicks index into that same filterDateList, so the row
 * tapped and the bean returned match. Both cancel controls call onBackPressed, which finishes
 * without setting a result.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.dto.ContactBean;
import com.evberio.clm.ui.adapter.ContactLetterAdapter;
import com.evberio.util.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class ShareContactSearch extends Activity {
	TextView tv_back;//返回键
	TextView tv_fill;//显示搜索结果为空时的提示信息
	ImageButton btn_cancel;//取消按钮
	ImageView iv_delete;//清除按钮
	Button btn_search;//搜索按钮
	EditText et;//用户输入框
	ListView lv;//搜索结果
	Context context;//Context

	/**
	 * Reused across searches: filterData clears it, refills it and returns it, so it also backs
	 * the rows currently shown.
	 */
	List<ContactBean> filterDateList;//搜索过滤后的数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.contact_search);
		init();
	}
	
	private void init(){
		context = this;
		filterDateList = new ArrayList<ContactBean>();
		
		tv_back = (TextView)findViewById(R.id.contact_search_tv);
		tv_fill = (TextView)findViewById(R.id.contact_fill_tv);
		btn_cancel = (ImageButton)findViewById(R.id.contact_search_back);
		btn_search = (Button)findViewById(R.id.contact_search_btn);
		lv = (ListView)findViewById(R.id.contact_search_lv);
		et = (EditText)findViewById(R.id.contact_search_et);
		iv_delete = (ImageView)findViewById(R.id.contact_search_delete);
		et.addTextChangedListener(watcher);
		tv_back.setOnClickListener(myListener);
		iv_delete.setOnClickListener(myListener);
		btn_cancel.setOnClickListener(myListener);
		btn_search.setOnClickListener(searchListener);
	}
	
	/**
	 * 文字改变监听
	 */
	TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			// Shows the clear icon only while there is text. Clearing through the icon fires this
			// watcher again, which hides it.
			if(TextUtils.isEmpty(et.getText())){
				iv_delete.setVisibility(View.GONE);
			}else{
				iv_delete.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * 按钮监听
	 */
	View.OnClickListener myListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.contact_search_delete://删除
				et.setText("");
				break;
			case R.id.contact_search_back://取消
				onBackPressed();
				break;
			case R.id.contact_search_tv://取消
				onBackPressed();
				break;
			}
		}
	};
	
	View.OnClickListener searchListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final String keyword = et.getText().toString();//拿到关键字，去ShareContactActivity中的联系人List中查找关键字
			// An empty keyword leaves the previous results and message in place and only shows the
			// back text.
			if(TextUtils.isEmpty(keyword)){//关键字为空时，显示返回键
				tv_back.setVisibility(View.VISIBLE);
			}else{
				tv_back.setVisibility(View.GONE);
				List<ContactBean> filterList = filterData(ShareContactActivity.list, keyword);//调用方法进行过滤
				ContactLetterAdapter adapter = new ContactLetterAdapter(filterList, context);//将过滤后的数据给listview
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(listener);
				// tv_fill is blanked when there are matches and set to the no-match string
				// otherwise.
				if(filterList.size() > 0){//如果没有找到联系人，显示提示信息
					tv_fill.setText("");
				}else{
					tv_fill.setText(context.getResources().getString(R.string.no_match_content));
				}
			}
		}
	};
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			// arg2 indexes filterDateList because that list backs the adapter set in
			// searchListener.
			mBundle.putSerializable("dataBean", filterDateList.get(arg2));
			mIntent.putExtras(mBundle);
			setResult(181, mIntent);
			finish();
		}
	};
	
	/**
	 * 过滤数据
	 * @return 过滤后的联系人列表
	 */
	private List<ContactBean> filterData(List<ContactBean> list, String filterStr){
		CharacterParser cp = new CharacterParser();
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = list;
		}else{
			// A bean matches when its fullName contains the keyword or when the string
			// cp.getSelling returns for that name starts with it. A keyword that is one ASCII
			// letter gets a second try in upper case, so typing z also matches on Z. Longer
			// keywords are compared only as typed.
			filterDateList.clear();
			for(ContactBean bean : list){
				String name = bean.fullName;
				if(name.indexOf(filterStr.toString()) != -1 || cp.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(bean);
				}else{
					if(filterStr.toString().matches("[A-Z]|[a-z]")){
						String newStr = filterStr.toString().toUpperCase();
						if(name.indexOf(newStr) != -1 || cp.getSelling(name).startsWith(newStr)){
							filterDateList.add(bean);
						}
					}
				}
			}
		}
		return filterDateList;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
}
