/*
 * Presents the user's notes as an expandable list: each group is a CourseNote showing the course
 * name and note count, and its children are the NoteEntity items in notelist.values.result. For
 * each group and child, QidaUiUtil.checkCourse decides from status, originType and isHidden
 * whether the course is flagged; flagged courses are drawn gray with a status message and their
 * taps open nothing. Otherwise a group tap opens CourseDetailActivity, and a child's time tag
 * opens CourseVideoActivity for that note. A long press on a child deletes that note, and refresh
 * then prunes empty groups, passes the list to srcHandler and redraws.
 */
package com.evberio.clm.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.HandlerUtil;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.CourseNote;
import com.evberio.clm.dto.entity.NoteEntity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.CourseVideoActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.util.Utils;
import com.evberio.clm.ui.view.AutoWideLinearLayout;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.util.DateUtil;

import java.util.List;

public class NoteAllListAdapter extends BaseExpandableListAdapter {

	/**
	 * CHILD is passed as the context value of deleteNote when a child note is deleted.
	 */
	private final int GROUP = 11;
	private final int CHILD = 22;
	private final int GROUP_FAIL = 12;
	private final int CHILD_FAIL = 23;
	private List<CourseNote> list = null;
	private Context context;
	private Handler srcHandler = null;

	/**
	 * Read once, when the adapter is constructed, from the current user.
	 */
	String username = UserManager.getInstance().getUser().getName();
	Handler deleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	/**
	 * srcHandler receives the updated list each time refresh runs.
	 */
	public NoteAllListAdapter(List<CourseNote> list, Context context,
			Handler srcHandler) {
		super();
		this.list = list;
		this.context = context;
		this.srcHandler = srcHandler;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of its note result list, so notelist and values must
		// be non-null.
		return list.get(groupPosition).notelist.values.result.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).notelist.values.result.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; their actions come from the tag click and long-press
		// listeners set in getChildView.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderGroup hg;
		if (convertView == null) {
			hg = new HolderGroup();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.note_all_item_group, null);
			hg.awll = (AutoWideLinearLayout) convertView.findViewById(R.id.note_head_auto);
			hg.status = (TextView) convertView.findViewById(R.id.note_head_status);
			hg.name = (TextView) convertView.findViewById(R.id.note_head_name);
			hg.count = (TextView) convertView.findViewById(R.id.note_head_count);
			hg.tagB = (ImageView) convertView.findViewById(R.id.note_blue_tag);
			hg.tagO = (ImageView) convertView.findViewById(R.id.note_orange_tag);
			convertView.setTag(hg);
		} else {
			hg = (HolderGroup) convertView.getTag();
		}

		hg.name.setText(list.get(groupPosition).courseName);
		// The count is wrapped in HTML so Html.fromHtml renders only the number in black; for
		// example, 3 notes gives 共 3 条笔记 with the 3 in #000000.
		String temp = "共 <font color='#000000'>"
				+ list.get(groupPosition).notelist.values.result.size()
				+ "</font> 条笔记";
		hg.count.setText(Html.fromHtml(temp));
		// isHidden is a string parsed with Integer.parseInt, so a non-numeric value throws
		// NumberFormatException here.
		final QidaUiUtil.CourseStatus cs = QidaUiUtil.checkCourse(list.get(groupPosition).status, list.get(groupPosition).originType, Integer.parseInt(list.get(groupPosition).isHidden));
		// For a flagged course both tag icons switch to their gray variants, the status text shows
		// errorMsg in parentheses, and the name takes the text_field color.
		if(cs.isShow) {
			hg.tagB.setBackgroundResource(R.drawable.note_tag_blue_gray);
			hg.tagO.setBackgroundResource(R.drawable.note_tag_orange_gray);
			hg.status.setVisibility(View.VISIBLE);
			hg.status.setText("(" + cs.errorMsg + ")");
			hg.name.setTextColor(context.getResources().getColor(R.color.text_field));
		} else {
			hg.tagB.setBackgroundResource(R.drawable.note_tag_blue);
			hg.tagO.setBackgroundResource(R.drawable.note_tag_orange);
			hg.status.setVisibility(View.GONE);
			hg.name.setTextColor(context.getResources().getColor(R.color.tab_select_color));
		}
		hg.awll.autoWide();
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!cs.isShow) {
					// The course id comes from the group's first note, so this relies on a shown
					// group having at least one note; that is why refresh drops groups left with
					// no notes.
					String courseId = list.get(groupPosition).notelist.values.result.get(0).courseId;
					String originType = list.get(groupPosition).originType;
					Intent playIntent = new Intent();
					playIntent.putExtra("course_id", courseId);
					playIntent.putExtra("originType", originType);
					playIntent.setClass(context, CourseDetailActivity.class);
					context.startActivity(playIntent);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderChild hc;
		if (convertView == null) {
			hc = new HolderChild();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.note_all_item_child, null);
			hc.tag = (TextView) convertView.findViewById(R.id.note_tag);
			hc.title = (TextView) convertView.findViewById(R.id.note_name);
			hc.time = (TextView) convertView.findViewById(R.id.note_time);
			hc.content = (TextView) convertView.findViewById(R.id.note_content);
			convertView.setTag(hc);
		} else {
			hc = (HolderChild) convertView.getTag();
		}
		hc.tag.setText(Utils.formatTimeForVideo(list.get(groupPosition).notelist.values.result.get(childPosition).playTime));
		hc.title.setText(list.get(groupPosition).notelist.values.result.get(childPosition).itemTitle);
		hc.time.setText(DateUtil.parseDate(list.get(groupPosition).notelist.values.result.get(childPosition).createDate));
		hc.content.setText(list.get(groupPosition).notelist.values.result.get(childPosition).content);
		// The course check is repeated for each child so each child row follows its group's
		// flagged state.
		QidaUiUtil.CourseStatus cs = QidaUiUtil.checkCourse(list.get(groupPosition).status, list.get(groupPosition).originType, Integer.parseInt(list.get(groupPosition).isHidden));
		if(!cs.isShow) {
			hc.tag.setBackgroundResource(R.drawable.note_tag);
			convertView.setBackgroundResource(R.color.white);
			hc.tag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String courseName = list.get(groupPosition).courseName;
					String courseId = list.get(groupPosition).notelist.values.result.get(childPosition).courseId;
					String originType = list.get(groupPosition).originType;
					String chapterId = list.get(groupPosition).notelist.values.result.get(childPosition).itemId;
					String playTime = list.get(groupPosition).notelist.values.result.get(childPosition).playTime;
					Intent playIntent = new Intent();
					playIntent.setClass(context, CourseVideoActivity.class);
					playIntent.putExtra("course_id", courseId);
					playIntent.putExtra("course_title", courseName);
					playIntent.putExtra("originType", originType);
					playIntent.putExtra("chapter_id", chapterId);
					// The note's playTime is sent under the extra key note, together with the
					// chapter id taken from the note's itemId.
					playIntent.putExtra("note", playTime);
					context.startActivity(playIntent);
				}
			});
		} else {
			convertView.setBackgroundResource(R.color.white);
			hc.tag.setBackgroundResource(R.drawable.note_tag_gray);
			// The listener is cleared for flagged courses because a recycled child view may still
			// carry one from an available course.
			hc.tag.setOnClickListener(null);
		}
		

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				final MyDialog dialog = new MyDialog(context);
				dialog.show();
				dialog.setTitle("确定要删除该条笔记？");
				dialog.setOKBtn("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.setCancelBtn("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The note is looked up with the positions captured at bind time, then
						// removed locally without waiting for a reply on deleteHandler.
						NoteEntity note = list.get(groupPosition).notelist.values.result.get(childPosition);
						int ctx = CHILD;
						CourseManager.getInstance().deleteNote(deleteHandler, note, ctx);
						list.get(groupPosition).notelist.values.result.remove(childPosition);
						refresh();
						dialog.cancel();
					}
				});
				dialog.setMyDialogWidth();
				// Unlike NoteAdapter, this returns false, so the long press is reported as not
				// consumed.
				return false;
			}
		});
		return convertView;
	}

	// 刷新数据
	public void refresh() {
		for (int i = 0; i < list.size(); i++) {
			// Groups left with no notes are removed so no header, count or first-note lookup is
			// shown for an empty group.
			if (list.get(i).notelist.values.result.size() == 0) {
				list.remove(i);
			}
		}
		// The pruned list is handed to srcHandler with code 3 before the list view is told to
		// redraw.
		HandlerUtil.handleRequest(srcHandler, list, 3);
		this.notifyDataSetChanged();
	}

	class HolderChild {
		TextView tag;
		TextView title;
		TextView time;
		TextView content;
	}

	class HolderGroup {
		TextView status;
		TextView name;
		TextView count;
		ImageView tagB;
		ImageView tagO;
		AutoWideLinearLayout awll;
	}
}
