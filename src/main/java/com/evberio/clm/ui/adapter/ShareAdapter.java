package com.evberio.clm.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.dto.entity.ShareEntity;
import com.evberio.clm.ui.CourseDetailActivity;
import com.evberio.clm.ui.base.MyBaseAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.DateUtil;

import java.util.List;

/**
 * Lists shares either received (shareType true) or sent (false). totalNum is shown once, in a
 * header on the first row only.
 */
public class ShareAdapter extends MyBaseAdapter<ShareEntity>{

	public boolean shareType=true;
	public int totalNum;//累计数量
	public BitmapUtils bitmapUtils = null;
	public ShareAdapter(List<ShareEntity> list, Context context, Handler activityHandler) {
		super(list, context, activityHandler);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ShareEntity share = (ShareEntity) list.get(position);
		
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_list_item, null);
			holder = new ViewHolder();
			holder.ll_share_count = (LinearLayout) convertView.findViewById(R.id.ll_share_count);
			holder.tv_share_count = (TextView) convertView.findViewById(R.id.tv_share_count);
			holder.ll_course = (LinearLayout) convertView.findViewById(R.id.ll_course);
			holder.tv_user_pre = (TextView) convertView.findViewById(R.id.tv_user_pre);
			holder.tv_user_suffix = (TextView) convertView.findViewById(R.id.tv_user_suffix);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_suggest = (TextView) convertView.findViewById(R.id.tv_suggest);
			holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.img_noread = (ImageView) convertView.findViewById(R.id.img_noread);
			holder.img_course = (ImageView) convertView.findViewById(R.id.img_course);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is shortened in the entity itself, so it must stay stable when a row is bound
		// again. "abcdefghij" becomes "abcdefgh..." (11 chars), and shortening that again gives
		// the same string.
		share.userName=share.userName.length()>8 ? share.userName.substring(0, 8)+"..." : share.userName;
		
		if (list != null && list.size() > 0 && position == 0) {
			if(shareType)
				holder.tv_share_count.setText(Html.fromHtml("共获得<font color=#333333>"+totalNum+"</font>条分享"));
			else
				holder.tv_share_count.setText(Html.fromHtml("共发起<font color=#333333>"+totalNum+"</font>条分享"));
			holder.ll_share_count.setVisibility(View.VISIBLE);
		} else {
			holder.ll_share_count.setVisibility(View.GONE);
		}
		
		// Rows are recycled, so each branch sets the size of both text views. The user name is the
		// larger, colored text on whichever side it appears.
		if(shareType){
			holder.tv_user_pre.setText(share.userName);
			holder.tv_user_pre.setTextSize(16);
			holder.tv_user_pre.setTextColor(context.getResources().getColor(R.color.tab_select_color));
			holder.tv_user_suffix.setTextSize(14);
			holder.tv_user_suffix.setText("分享给我");
		}else{
			holder.tv_user_pre.setText("我分享给");
			holder.tv_user_pre.setTextSize(14);
			holder.tv_user_suffix.setTextSize(16);
			holder.tv_user_suffix.setTextColor(context.getResources().getColor(R.color.tab_select_color));
			holder.tv_user_suffix.setText(share.userName);
		}
		
		holder.tv_date.setText(DateUtil.parseDate(share.createDate));
		
		if(TextUtils.isEmpty(share.title)){
			holder.tv_suggest.setVisibility(View.GONE);
		}else{
			holder.tv_suggest.setVisibility(View.VISIBLE);
			holder.tv_suggest.setText(share.title);
		}
		
		holder.tv_course_name.setText(share.courseName);
		
		// The unread marker is shown only for received shares.
		if(share.hasRead==0&&shareType){
			holder.img_noread.setVisibility(View.VISIBLE);
		}else{
			holder.img_noread.setVisibility(View.GONE);
		}
		
		// Created once on first bind and shared by all rows. The same placeholder serves for
		// loading and for failure.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_loading);
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_loading);
		}
		bitmapUtils.display(holder.img_course, share.logoPath);
		
		// cs.isShow true means the course cannot be opened. Its errorMsg is shown in parentheses
		// and the name turns gray.
		final QidaUiUtil.CourseStatus cs = QidaUiUtil.checkCourse(share.status, share.originType, share.isHidden);
		// A disabled view does not fire its click listener. Rows for unavailable courses therefore
		// neither open the detail screen nor get marked read.
		holder.ll_course.setEnabled(!cs.isShow);
		holder.tv_status.setText("("+cs.errorMsg+")");
		if(cs.isShow){
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_course_name.setTextColor(Color.GRAY);
		}else{
			holder.tv_status.setVisibility(View.GONE);
			holder.tv_course_name.setTextColor(Color.BLACK);
		}
		holder.ll_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the share read only once. The local flag flips so a second click sends no
				// request and lowers the share count no further.
				if(share.hasRead==0){
					CourseManager.getInstance().readShare(activityHandler,share.id);
					share.hasRead=1;
					QidaUiUtil.reduceShareCount();
				}
				if(!cs.isShow){
					Intent intent=new Intent(context, CourseDetailActivity.class);
					intent.putExtra("course_id", share.courseId);
					intent.putExtra("course_title", share.courseName);
					intent.putExtra("originType", share.originType);
					context.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		LinearLayout ll_share_count;
		TextView tv_share_count;
		LinearLayout ll_course;
		TextView tv_user_pre;
		TextView tv_user_suffix;
		TextView tv_date;
		TextView tv_suggest;
		TextView tv_course_name;
		TextView tv_status;
		ImageView img_noread;
		ImageView img_course;
	}
}
