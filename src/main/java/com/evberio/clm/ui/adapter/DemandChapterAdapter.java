/*
 * Feeds a list of chapters into a list view, drawing each row with a learn-status icon, a name
 * sized by section type, connector lines above and below, and a highlight for the row whose
 * position equals CourseVideoActivity.myLearningId. All rows share one click listener, which reads
 * the row position from a view tag and passes the chapter to the hosting CourseVideoActivity.
 * changeChapterLearnStatus updates one chapter's status from a Record and then redraws the list.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Record;
import com.evberio.clm.ui.CourseVideoActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.NetworkUtils;

import java.util.Iterator;
import java.util.List;

public class DemandChapterAdapter extends BaseAdapter {
	
	/**
	 * Null until setChapters is called; getCount treats null as empty, but getView, the click
	 * listener and changeChapterLearnStatus read it directly.
	 */
	private List<Chapter> chapters;

	private Activity activity;

	public DemandChapterAdapter(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Only stores the reference; rows change after notifyDataSetChanged is called.
	 */
	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}

	@Override
	public int getCount() {
		return chapters == null?0:chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = activity.getLayoutInflater().inflate(R.layout.chapter_demand_list_item, null);
			holder = new ViewHolder();
			holder.flagImg = (ImageView) convertView.findViewById(R.id.flag_img);
			holder.chapterName = (TextView) convertView.findViewById(R.id.chapter_name);
			holder.upLine = (TextView) convertView.findViewById(R.id.up_line);
			holder.downLine = (TextView) convertView.findViewById(R.id.down_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Chapter chapter = chapters.get(position);

		holder.chapterName.setText(chapter.getName());
		String sectionType = chapter.getSectionType();
		// A missing section type is drawn as a "C" row.
		if (sectionType == null)
			sectionType = "C";

		if (sectionType.equals("C")) {

			// For "C" rows the learned icon needs status 2, a logged-in user and a playable
			// course; other rows need only status 2.
			if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null) && chapter.getCourse().isCanPlay()) {
				holder.flagImg.setImageResource(R.drawable.course_learn_big);
			} else {
				holder.flagImg.setImageResource(R.drawable.course_unlear_big);
			}
			holder.chapterName.setTextSize(18f);
		} else {
			if (chapter.getLearnStatus() == 2) {
				holder.flagImg.setImageResource(R.drawable.course_learn_small);
			} else {
				holder.flagImg.setImageResource(R.drawable.course_unlear_small);
			}
			holder.chapterName.setTextSize(16f);
		}
		refreshView(position, holder, chapter);
		setPlayingItem(position,holder);
		// The position is rewritten on every bind because recycled views move between rows, and
		// the shared listener uses it to find the chapter.
		convertView.setTag(R.id.position, position);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int position = (Integer) v.getTag(R.id.position);

			Chapter chapter = chapters.get(position);

			// Chapters with item number -1 ignore clicks; the cast needs the adapter to be built
			// with a CourseVideoActivity.
			if (chapter.getItemNum() != -1) {
				System.out.println("--检测监听");
				((CourseVideoActivity)activity).onChpaterClick(chapter);
			}

		}
	};

	private void refreshView(int position, ViewHolder holder, Chapter chapter) {

		// The first row hides its upper line and the last row hides its lower line, so a one-row
		// list hides both.
		if (position == 0) {
			holder.upLine.setVisibility(View.INVISIBLE);
		} else {
			holder.upLine.setVisibility(View.VISIBLE);
		}
		if (position == (chapters.size() - 1)) {
			holder.downLine.setVisibility(View.INVISIBLE);
		} else {
			holder.downLine.setVisibility(View.VISIBLE);
		}
	}

	public void changeChapterLearnStatus(Record record) {
		
		boolean isAvilable = true;
		
		// When getNetworkInfo returns 9 nothing changes and the list is not redrawn.
		if ((NetworkUtils.getNetworkInfo(activity)) == 9) {
			isAvilable = false;
			
		}
		
		if (isAvilable) {
			CourseManager.getInstance().resetChapterLearnStatus(chapters);
			Iterator<Chapter> chapterIterator = chapters.iterator();
			while (chapterIterator.hasNext()) {
				Chapter chapter = chapterIterator.next();
				// Only the first chapter whose id matches the record is touched; the loop breaks
				// there even when its status is already 2.
				if(!chapter.getId().equals(record.getChapterId()))
					continue;
				
					if(chapter.getLearnStatus()!=2){
						
						// Record type 1 or 2 gives status 2; type 0 or any other value gives
						// status 1, e.g. type 3 gives 1.
						if(2==record.getRecordType()){
							chapter.setLearnStatus(2);
						}else if(record.getRecordType()==0){
							chapter.setLearnStatus(1);
						}else if(1==record.getRecordType()){
							chapter.setLearnStatus(2);
						}else{
							chapter.setLearnStatus(1);
						}
	                }
					
					break;
			}
			// Redraws even when no chapter matched.
			this.notifyDataSetChanged();
		}
	}
	
	
	private void setPlayingItem(int position , ViewHolder vh){
		// Compares the row position, not the chapter id, with the static field.
		if(position==CourseVideoActivity.myLearningId){
			vh.chapterName.setTextColor(0xff3598DB);
		}else{
			vh.chapterName.setTextColor(0xff000000);
		}
	}
 
	private class ViewHolder {

		private ImageView flagImg;
		private TextView chapterName;
		private TextView upLine;
		private TextView downLine;

	}
}
