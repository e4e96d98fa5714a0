/*
 * Shows a numbered list of live rooms, each with a preview image, room name, title and a play
 * button whose text and state depend on whether the session is running, pending or unknown.
 * getView gets that state from DateUtil using the start and end times and attaches the click
 * listener only for a running session. The listener checks network and login, then the live's
 * status, and starts LiveVideoActivity with the live source as its data URI. The button carries
 * its row position under R.id.position so the shared listener can find the Live.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hugo.image.fetcher.plugin.ImageFetcher;
import com.evberio.clm.R;
import com.evberio.clm.dto.Live;
import com.evberio.clm.http.HttpInfoClient;
import com.evberio.clm.ui.LiveVideoActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.DateUtil;
import com.evberio.util.ToastUtil;

import java.util.List;

public class LiveAdapter extends BaseAdapter
{

	private List<Live> lives = null;
	private Activity activity;

	public LiveAdapter(Activity activity)
	{
		this.activity = activity;
	}

	public void setLives(List<Live> lives)
	{
		this.lives = lives;
	}

	/**
	 * Returns null if setLives was never called; unlike the course adapters, no empty list is
	 * substituted.
	 */
	public List<Live> getLives()
	{
		return this.lives;
	}

	@Override
	public int getCount()
	{
		if (this.lives == null)
			return 0;
		return this.lives.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.lives.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.live_list_item, null);
			holder = new ViewHolder();
			holder.picView = (ImageView) convertView.findViewById(R.id.image);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.sequenceView = (TextView) convertView.findViewById(R.id.sequence);
			holder.playBtn = (Button) convertView.findViewById(R.id.live_play); // 直播播放按钮
			holder.liveRoomName = (TextView) convertView.findViewById(R.id.live_room_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is swallowed, leaving the row with whatever was set before
		// the failure.
		try
		{
			Live live = this.lives.get(position);
			holder.liveRoomName.setText(live.getRoomName());
			// Numbering is one-based: position 0 shows "1".
			holder.sequenceView.setText(String.valueOf(position + 1));// 编号
			holder.picView.setImageResource(R.drawable.picture_loading);
			if (live.getRoomImage() != null) // 直播图片预览
			{
				ImageFetcher.getInstance().addTask(holder.picView, live.getRoomImage());
				// The image URL is also kept as the view's tag, alongside the fetch task queued on
				// ImageFetcher.
				holder.picView.setTag(live.getRoomImage());
			}
			if (live.hasLive())
			{
				holder.titleView.setText(live.getLiveName()); // 直播标题
				holder.playBtn.setVisibility(View.VISIBLE);
				if(live.getStartTime() != null && live.getEndTime() != null){
					int isStart = DateUtil.underWayStatus(live.getStartTime(), live.getEndTime());
					boolean isAddListener = false;
					// A status other than -1, 0 or 1 matches no case, so the button stays visible
					// with its previous text and no listener.
					switch (isStart)
					{
						case -1://异常
							holder.playBtn.setVisibility(View.GONE);
							holder.titleView.setText("暂无直播信息");
							QidaUiUtil.disableBlueBtn(holder.playBtn);
							break;
						case 0://正在直播
							holder.playBtn.setText("正在直播，马上观看");
							isAddListener = true;
							QidaUiUtil.enableBlueBtn(holder.playBtn);
							break;
						case 1://直播未开始
							long nowTime = 0;
							// Uses the server time held by HttpInfoClient when it is set,
							// otherwise the device clock. With a start of 1,000,000 ms and a now
							// of 940,000 ms, 60,000 ms goes to formatMs2String.
							if(HttpInfoClient.mServerDate != null){
								nowTime =  HttpInfoClient.mServerDate.getTime();
							}else{
								nowTime =  System.currentTimeMillis();
							}
							long spaceTime = live.getStartTime().getTime() - nowTime;
							holder.playBtn.setText("距开播时间还有：" + DateUtil.formatMs2String(spaceTime));
							QidaUiUtil.disableBlueBtn(holder.playBtn);
							break;
					}
					holder.playBtn.setTag(R.id.position, position);
					// Cleared explicitly because a recycled row may still carry the listener from
					// a running live.
					if(isAddListener){
						holder.playBtn.setOnClickListener(onClickListener);
					} else {
						holder.playBtn.setOnClickListener(null);
					}
				} else {
					//直播时间异常
					holder.playBtn.setVisibility(View.GONE);
				}

			}
			else
			{
				holder.playBtn.setVisibility(View.GONE);
				holder.titleView.setText("暂无直播信息");
			}
		}
		catch (Exception ex)
		{

		}
		convertView.setTag(R.id.position, position);

		return convertView;
	}

	/**
	 * 播放按钮点击：检查报名状态和直播源后进入直播页面
	*/
	private OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// If the network or login check fails, nothing further happens here.
			if(QidaUiUtil.isNetwokOkAndisLogin(activity)){
				int position = (Integer) v.getTag(R.id.position);
				Live live = lives.get(position);
					
				// A status of -1, 4 or 5 stops playback with a toast; any other status goes on to
				// the live source check.
				if(live.getStatus() == -1 || live.getStatus() == 4 ||live.getStatus() == 5){
					ToastUtil.showSelfToast(activity, "未报名，无法观看");
				} else {
					if (live.getLiveSource() != null)
					{
						 
						Intent play_intent = new Intent(activity, LiveVideoActivity.class);
						// The live source string becomes the Intent's data URI, which is how
						// LiveVideoActivity receives it.
						play_intent.setData(Uri.parse(live.getLiveSource()));
						activity.startActivity(play_intent);
					} 
					else
					{
						ToastUtil.showSelfToast(activity, "直播源异常！");
						
					}
				}
					
			}
			
		}
	};

	private class ViewHolder
	{
		TextView sequenceView; // 编号
		ImageView picView; // 直播图片预览
		TextView titleView; // 直播标题
		Button playBtn; // 播放按钮
		TextView liveRoomName;
	}

}
