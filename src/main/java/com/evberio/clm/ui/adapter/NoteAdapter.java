/*
 * Shows one course's notes as a flat list, with each row giving a formatted play-time tag, the
 * item title, the creation date and the note text. The caller supplies a NoteListener, and tapping
 * a row's time tag hands that note to clickCallBack. A long press opens a confirmation dialog that
 * deletes the note through CourseManager, drops it from the local list and redraws. It then calls
 * setCourseNoteCount so the caller can update its count.
 */
package com.evberio.clm.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.dto.entity.NoteEntity;
import com.evberio.clm.ui.util.Utils;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;

import java.util.List;

public class NoteAdapter extends BaseAdapter {
	Handler deleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
	private Context context;
	private List<NoteEntity> list;
	private NoteListener deleteListener;

	public NoteAdapter(Context context, List<NoteEntity> list,
			NoteListener dl) {
		this.context = context;
		this.list = list;
		this.deleteListener = dl;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since it is used directly here and in every getView call.
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.note_play_item, null);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.note_tag);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.note_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.note_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.note_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Listeners are reattached on every bind so each one captures the position of the row now
		// shown, not the row the recycled view last held.
		holder.tv_tag.setText(Utils.formatTimeForVideo(list.get(position).playTime));
		holder.tv_name.setText(list.get(position).itemTitle);
		holder.tv_time.setText(DateUtil.parseDate(list.get(position).createDate));
		holder.tv_content.setText(list.get(position).content);
		holder.tv_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback fires only when getNetworkInfo returns something other than 9; when
				// it returns 9 the tap does nothing.
				if (NetworkUtils.getNetworkInfo() != 9) {
					deleteListener.clickCallBack(list.get(position));
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final MyDialog dialog = new MyDialog(context);
				dialog.show();
				dialog.setTitle("确定要删除该条笔记？");
				// The button set through setCancelBtn carries the confirm label and performs the
				// delete, while the one set through setOKBtn carries the cancel label and only
				// closes the dialog.
				dialog.setCancelBtn("确认", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NoteEntity note = list.get(position);
						CourseManager.getInstance().deleteNote(deleteHandler,
								note, 0);
						// The note is removed locally right after the delete request is sent,
						// without waiting for a reply on deleteHandler, so the row disappears at
						// once.
						list.remove(position);
						NoteAdapter.this.notifyDataSetChanged();
						deleteListener.setCourseNoteCount();
						dialog.cancel();
					}
				});
				dialog.setOKBtn("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.setMyDialogWidth();
				// Returning true consumes the long press.
				return true;
			}
		});
		return convertView;
	}

	public void refresh(List<NoteEntity> change) {
		// The passed list replaces the current one by reference, so later changes made to it by
		// the caller show up on the next redraw.
		this.list = change;
		this.notifyDataSetChanged();
	}

	class Holder {
		TextView tv_tag;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
	}

	public interface NoteListener {
		public void clickCallBack(NoteEntity entity);
		public void setCourseNoteCount();
	}
}
