/*
 * Lists PreView entries with image, title, description, time, sign-up limit and a button whose
 * label and enabled state follow the entry's status. Tapping the button either passes mHandler and
 * the entry to CourseManager.signUp or opens LiveVideoActivity, depending on status. mHandler
 * turns the message codes it receives into toasts and list redraws. Every bound button is
 * remembered in signUpButtons, so refreshSignButtons can relabel rows from getLocalStatusStr
 * without rebinding them. getCount reports zero until setPreviews supplies a list.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hugo.image.fetcher.plugin.ImageFetcher;
import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.dto.PreView;
import com.evberio.clm.ui.LiveVideoActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.ToastUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreViewAdapter extends BaseAdapter {
	private Activity activity;
	private List<PreView> previews = null;
	/**
	 * Code 0 carries a PreView: a null entry, or a status other than 2 or 3, shows the failure
	 * toast; otherwise rows redraw and success is shown. Code 2 shows a service failure toast, and
	 * 40000 only redraws.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				PreView preView = (PreView) msg.obj;
				if (preView == null || preView.getStatus() != 2 && preView.getStatus() != 3) {
					ToastUtil.showSelfToast(activity, "报名失败!");
					break;
				}
				PreViewAdapter.this.notifyDataSetChanged();
				ToastUtil.showSelfToast(activity, "报名成功!");
				break;
			case 2:
				ToastUtil.showSelfToast(activity, "服务请求失败！");
				break;
			case 40000:
				PreViewAdapter.this.notifyDataSetChanged();
				break;
			}
		};
	};
	
	/**
	 * Filled by getView. Because it is a set, a recycled button is held once, and its
	 * R.id.position tag always reflects the last row it showed.
	 */
	private Set<Button> signUpButtons = new HashSet<Button>();

	public PreViewAdapter(Activity activity) {
		this.activity = activity;
	}
	
	public void refreshSignButtons(){
		for(Button button : signUpButtons){
			// A button can still carry a position from a longer earlier list, so positions at or
			// past the current size are skipped. A null local status leaves the label as it is.
			int position = (Integer)button.getTag(R.id.position);
			if(position >= previews.size()){
				continue;
			}
			PreView preView = previews.get(position);
			String str = preView.getLocalStatusStr();
			if(str != null){
				button.setText(str);
			}
		}
	}

	public List<PreView> getPreviews() {
		return previews;
	}

	public void setPreviews(List<PreView> previews) {
		this.previews = previews;
	}

	@Override
	public int getCount() {
		return previews == null ? 0 : previews.size();
	}

	@Override
	public Object getItem(int position) {
		return previews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.preview_list_item, null);
			holder = new ViewHolder();
			holder.picView = (ImageView) convertView.findViewById(R.id.image);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.desc);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.countView = (TextView) convertView.findViewById(R.id.sign_up_count);
			holder.signUpBtn = (Button) convertView.findViewById(R.id.sign_up);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			PreView preview = previews.get(position);
			
			holder.titleView.setText(preview.getTitle());
			holder.descriptionView.setText(preview.getDescription());
			holder.timeView.setText(preview.getTimeStr());
			
			// A limit of 0 gets the no-limit label; any other value is shown with the person
			// suffix.
			if(preview.getSingUpLimitInt() == 0){
				holder.countView.setText("不限");
			}else{
				holder.countView.setText(preview.getSingUpLimit() + "人");
			}
			
			if(preview.getImage() != null){
				ImageFetcher.getInstance().addTask(holder.picView, preview.getImage());
				holder.picView.setTag(preview.getImage());
			}
			setPlayBtnStatus(preview.getStatus(), holder.signUpBtn, preview);
			// The position is stored twice: the plain tag is read by the click listener and the
			// R.id.position tag by refreshSignButtons.
			holder.signUpBtn.setTag(position);
			holder.signUpBtn.setOnClickListener(signUpClickListener);
			holder.signUpBtn.setTag(R.id.position, position);
			signUpButtons.add(holder.signUpBtn);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	private View.OnClickListener signUpClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Nothing happens unless the network and login check passes. Status 1 sends the
			// sign-up request with mHandler. Status 3 opens the stream at getLiveSource as the
			// intent data, or shows a toast when there is none. Other statuses do nothing.
			if(!QidaUiUtil.isNetwokOkAndisLogin(activity)){
				return;
			}
			int position = (Integer)v.getTag();
			PreView preview = previews.get(position);
			if(1 == preview.getStatus()){
				CourseManager.getInstance().signUp(mHandler, preview);
			}else if(3 == preview.getStatus()){
				if(preview.getLiveSource() != null){
					Intent intent = new Intent(activity, LiveVideoActivity.class);
					intent.setData(Uri.parse(preview.getLiveSource()));
					activity.startActivity(intent);
				}else{
					ToastUtil.showSelfToast(activity, "无直播源地址");
				}
			}
		}
	};

	private class ViewHolder {
		ImageView picView;
		Button signUpBtn;
		TextView titleView;
		TextView descriptionView;
		TextView timeView;
		TextView countView;
	}

	/**
	 * Statuses -1, 1 and 3 enable the button, and the label always comes from getStatusStr. A -1
	 * whose label contains the ended text is disabled again, so that check must run after setText.
	 */
	private void setPlayBtnStatus(int status, Button signUpBtn, PreView preview) {
		if (-1 == status || 1 == status || 3 == status) {
			QidaUiUtil.enableBlueBtn(signUpBtn);
		} else {
			QidaUiUtil.disableBlueBtn(signUpBtn);
		}
		signUpBtn.setText(preview.getStatusStr());
		
		if (-1 == status && signUpBtn.getText().toString().contains("已结束")) {
			QidaUiUtil.disableBlueBtn(signUpBtn);
		}
	}
}
