/*
 * Lists messages one per row, each a type label followed by its title and coloured by status, and
 * opens MessageDetailActivity on tap. Tapping a message whose status is "0" sets it to "1" locally
 * before opening it; a long press offers deletion through a dialog. Each row's clickable area
 * stores its position as a plain tag, which both listeners read back to find the message.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Message;
import com.evberio.clm.ui.MessageDetailActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.util.ToastUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter
{

	private List<Message> messages;
	private Activity activity;

	public MessageAdapter(Activity activity)
	{
		this.activity = activity;
	}

	public void setMessages(List<Message> messages)
	{
		this.messages = messages;
	}

	/**
	 * Returns null if no list was set.
	 */
	public List<Message> getMessages()
	{
		return this.messages;
	}

	@Override
	public int getCount()
	{
		if (this.messages == null)
			return 0;
		return this.messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself as an Integer rather than the Message; callers needing the
		// message use getMessages.
		return position;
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
			convertView = activity.getLayoutInflater().inflate(R.layout.message_item, null);
			holder = new ViewHolder();
			holder.nonSpaceView = convertView.findViewById(R.id.non_space_view);
			holder.msgTxt = (TextView) convertView.findViewById(R.id.msg_txt);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		Message message = this.messages.get(position);
		StringBuilder buf = new StringBuilder();
		buf.append(message.getTypeStr()).append(message.getTitle());
		holder.msgTxt.setText(buf.toString());
		// 已读消息与未读消息使用不同颜色
		if (this.messages.get(position).getStatus().equals("1"))
		{
			holder.msgTxt.setTextColor(this.activity.getResources().getColorStateList(R.color.fuckyou));
		}
		else
		{
			holder.msgTxt.setTextColor(this.activity.getResources().getColorStateList(R.color.black));
		}
		// The position is written on every bind, so a recycled view points at its current message.
		holder.nonSpaceView.setTag(position);
		holder.nonSpaceView.setOnClickListener(onClickListener);
		holder.nonSpaceView.setOnLongClickListener(onLongClickListener);
		return convertView;
	}

	private OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int position = (Integer) v.getTag();
			Message message = MessageAdapter.this.messages.get(position);

			// Captured before the change, so the detail screen receives "0" for a message opened
			// for the first time.
			String status = MessageAdapter.this.messages.get(position).getStatus();
			if (status.equals("0"))
				MessageAdapter.this.messages.get(position).setStatus("1");
			// Refreshing before the detail screen opens recolours the row with the opened-message
			// colour.
			MessageAdapter.this.notifyDataSetChanged();
			Intent intent = new Intent(MessageAdapter.this.activity, MessageDetailActivity.class);
			intent.putExtra("message_cid", message.getCid());
			intent.putExtra("message_type", message.getType());
			intent.putExtra("message_id", message.getId());
			intent.putExtra("message_status", status);
			StringBuilder buf = new StringBuilder();
			buf.append(message.getTypeStr()).append(message.getTitle());
			intent.putExtra("message_title", buf.toString());
			MessageAdapter.this.activity.startActivity(intent);
		}
	};

	private OnLongClickListener onLongClickListener = new OnLongClickListener()
	{

		@Override
		public boolean onLongClick(View v)
		{
			int position = (Integer) v.getTag();
			final Message message = MessageAdapter.this.messages.get(position);
			final MyDialog mDialog = new MyDialog(activity);
			mDialog.show();
			mDialog.setTitle("消息操作");
			mDialog.setContent("删除");
			mDialog.setCancelBtn("确定", new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// If the network or login check fails, or the type is "2", the dialog stays
					// open.
					if(QidaUiUtil.isNetwokOkAndisLogin(activity)){
						// 公告类消息不允许删除
						if ("2".equals(message.getType()))
						{
							ToastUtil.showSelfToast(activity, "公告不能删除！");
						} else {
							// The message is removed locally and the list refreshed before
							// deleteMessage is called, with null as its first argument.
							MessageAdapter.this.messages.remove(message);
							MessageAdapter.this.notifyDataSetChanged();
							UserManager.getInstance().deleteMessage(null, message);
							mDialog.dismiss();
						}
							
					}
				}
			});
			mDialog.setOKBtn("取消", new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					mDialog.dismiss();
				}
			});
			mDialog.setMyDialogWidth();

			return true;
		}

	};

	class ViewHolder
	{
		View nonSpaceView; // 整条消息区域
		TextView msgTxt; // 消息内容
	}

}
