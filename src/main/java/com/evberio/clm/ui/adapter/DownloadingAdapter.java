/*
 * Shows the list of chapter downloads in progress, binding each row to a DownloadTask and keeping
 * its round and bar progress views in step with download status. getView fills a row and calls
 * refreshDownloadStatus. That method finds or creates the chapter's task, registers a
 * DownloadListenerImpl for the chapter id through ProgressLister, and records the row's views in
 * two static lists indexed by position. Status callbacks then search those lists by chapter id tag
 * to repaint the matching row. In select mode rows show check images backed by the selects array,
 * and delecte removes the checked downloads; otherwise a tap opens the course and a long press
 * deletes one chapter.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.Download;
import com.evberio.clm.dto.Progress;
import com.evberio.clm.dto.ProgressLister;
import com.evberio.clm.ui.CourseDetailActivity;
import com.evberio.clm.ui.DownloadActivity;
import com.evberio.clm.ui.DownloadElectActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.clm.ui.view.RectProgressView;
import com.evberio.clm.ui.view.RoundProgressBar;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.download.plugin.DownloadStatus;
import com.evberio.download.plugin.DownloadStatusDao;
import com.evberio.download.plugin.DownloadTask;
import com.evberio.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends BaseAdapter{

	private Activity activity;
	private List<Download>downloads=null;
	/**
	 * Static, so it is shared by every adapter instance; slot i holds the bar last bound for
	 * position i, and DownloadListenerImpl scans it to find a row by chapter id.
	 */
	private static List<RoundProgressBar> downloadBars=new ArrayList<RoundProgressBar>();
	/**
	 * Kept parallel to downloadBars by index, because the listener reads the same i from both
	 * lists.
	 */
	private static List<RectProgressView>progressviews =new ArrayList<RectProgressView>();
	private boolean iselect=false;
	/**
	 * One check flag per row in select mode; its length must match downloads, since getView and
	 * the check-image handler index it by position.
	 */
	private boolean []selects;
	/**
	 * When false, the next notifyDataSetChanged keeps the current selects array instead of
	 * clearing it, and then sets this back to true.
	 */
	private boolean issese=true;
	/**
	 * Points at the most recently constructed adapter.
	 */
	public static DownloadingAdapter loadingadapter;
	
	
	public DownloadingAdapter(Activity activity) {
		super();
		this.activity = activity;
		loadingadapter=this;
		
	}
	
	/**
	 * Allocates a fresh all-false selects array for the new list; setselects then clears issese,
	 * so the first notifyDataSetChanged after this keeps that array.
	 */
	public void setdownloadeditem(List<Download>downloads){
		this.downloads=downloads;
		selects=new boolean[downloads.size()];
		setselects(false);
	}
	
	/**
	 * Sets every row to sele; downloads and selects must already be set.
	 */
	public void setselects(boolean sele){
	
		for (int i = 0; i < downloads.size(); i++) {
			selects[i]=sele;
		}
		
		issese=false;
	}
	
	public void setisselect(boolean iselect){
		this.iselect=iselect;
	}
	
	public List<Download>getLives(){
		return downloads;
		
	}
	
	@Override
	public int getCount() {
		return downloads == null ? 0 : downloads.size();
	}
	
	
	

	@Override
	public void notifyDataSetChanged() {
		// For example, after the long-press delete removes a row, issese is true, so selects is
		// rebuilt at the new size with nothing checked.
		if (issese) {
			if (downloads == null) {
				// With no list yet, returns without notifying the list view.
				return;
			}
			selects = new boolean[downloads.size()];
			setselects(false);
		} else {
			issese = true;
		}

		super.notifyDataSetChanged();
	}



	@Override
	public Object getItem(int position) {
		return downloads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		final int itemPosition=position;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.downloading_list_item, null);
			holder = new ViewHolder();
			holder.textchapte=((TextView)convertView.findViewById(R.id.textapter));
			holder.textcurse=((TextView)convertView.findViewById(R.id.textcurse));
			holder.downloadBar = (RoundProgressBar)convertView.findViewById(R.id.download_bar);
			holder.rectprogress=(RectProgressView) convertView.findViewById(R.id.rectpro);
			holder.textlien=(TextView)convertView.findViewById(R.id.downinglien);
			holder.imgdown=(ImageView)convertView.findViewById(R.id.imgdown);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		//挂载Download实体对象，方便获取属性
		final Download download= downloads.get(position);
		convertView.setTag(R.id.position,position);
		final Chapter chapter = download.getChapter();
		final Course course = download.getCourse();

		refreshDownloadStatus(position,holder, chapter, course);
		String title=chapter.getName();
		holder.textchapte.setText(title);
		
		String strcurse=download.getCoursename();
		holder.textcurse.setText("("+strcurse+")");
		// The bar view is scaled to 100, the same value the listener checks on the round bar to
		// detect completion.
		holder.rectprogress.setmMax(100);
		holder.rectprogress.setmInitColor(Color.rgb(204, 204, 204));
		holder.rectprogress.setmProgressColor(Color.rgb(93, 190, 7));
		
		if (iselect) {
			holder.downloadBar.setClickable(false);
			holder.textlien.setVisibility(View.VISIBLE);
			holder.imgdown.setVisibility(View.VISIBLE);
			// Gives the check image an id derived from position, e.g. position 2 gives 3000, so
			// the click handler can find the same view again through the activity.
			holder.imgdown.setId(1000*(position+1));
			if (selects[position]) {
				holder.imgdown.setImageResource(R.drawable.duoxuan1);
			}else {
				holder.imgdown.setImageResource(R.drawable.duoxuan);
			}
			
			holder.imgdown.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ImageView imageview=(ImageView)activity.findViewById(1000*(itemPosition+1));
					if (selects[itemPosition]) {
						selects[itemPosition]=false;
						imageview.setImageResource(R.drawable.duoxuan);
	
					}else {
						selects[itemPosition]=true;
						imageview.setImageResource(R.drawable.duoxuan1);
					}
					
					// isnoselec stays true only if no row is checked, and isquselec only if every
					// row is; with flags true,false,true both end false.
					boolean isnoselec=true;
					boolean isquselec=true;
					for (int i = 0; i < selects.length; i++) {
						if (selects[i]) {
							isnoselec=false;
						}else {
							isquselec=false;
						}
					}
					// The activity must be a DownloadElectActivity in select mode; quxiao gets
					// false only when nothing is checked, and queren gets false only when
					// everything is.
					if (isnoselec) {
						((DownloadElectActivity)activity).quxiao(false);
					}else {
						((DownloadElectActivity)activity).quxiao(true);
					}
					if (isquselec) {
						((DownloadElectActivity)activity).queren(false);
					}else {
						((DownloadElectActivity)activity).queren(true);
					}
				}
			});
			
			
			
			
		}else {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(activity, CourseDetailActivity.class);
					intent.putExtra("course_id", download.getCourseId());
					intent.putExtra("course_title", download.getCoursename());
					intent.putExtra("originType", download.getOriginType());
					activity.startActivity(intent);
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				
				final MyDialog mDialog=new MyDialog(activity);
				mDialog.show();
				mDialog.setTitle("提示");
				mDialog.setContent("确定要删除该章节");
				// The confirming button is the one passed to setCancelBtn and its handler performs
				// the delete, while the setOKBtn handler below only closes the dialog.
				mDialog.setCancelBtn("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the task status before the cache and record are removed, so that
						// status object can be reset to zeroes afterwards.
						DownloadStatus status = chapter.getDownloadTask() == null ? null : chapter.getDownloadTask().getDownloadStatus();

						DownloadManager.getInstance().deleteLocalCache(chapter.getPlayUrl());
						
						// A failed record delete is only printed; the row is still removed from
						// the list.
						try {
							DownloadStatusDao.getInstance().deleteById(download.getId());
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(status != null){
							status.setProgress(0);
							status.setDownloadSize(0L);
							status.setStatus(0);
						}
						// itemPosition is the position captured when the row was bound;
						// notifyDataSetChanged then rebuilds selects at the smaller size.
						downloads.remove(itemPosition);
						notifyDataSetChanged();
						
						mDialog.dismiss();
					}
				});
				
				mDialog.setOKBtn("取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						
					}
				});
				
				mDialog.setMyDialogWidth();
				
				// Returning true consumes the long press, so the row's click listener does not
				// run when the finger lifts.
				return true;
			}
		});
		}


		return convertView;
	}
	
	/**
	 * Deletes the local cache and stored record of every checked download, then closes the
	 * DownloadElectActivity; it does not notify the list view.
	 */
	public void delecte(){
		List<Download> listdown=new ArrayList<Download>();
		for (int i = 0; i < selects.length; i++) {
			if (selects[i]) {
				if (downloads!=null) {
					if (downloads.size()>0) {
						Download download= downloads.get(i);
						
						DownloadManager.getInstance().deleteLocalCache(download.getPlayUrl());
							try {
								DownloadStatusDao.getInstance().deleteById(download.getId());
							} catch (Exception e) {
							e.printStackTrace();
							}
						
						listdown.add(download);	
				}
			}
			}
		}
		// Removal happens by object after the scan, so the indexes used to read selects still line
		// up with downloads during the loop; removing inside it would shift later rows.
		if (listdown.size()>0) {
			for (int i = 0; i < listdown.size(); i++) {
				downloads.remove(listdown.get(i));
			}
		}
		
		((DownloadElectActivity)activity).finish();
		
	}

	/**
	 * Binds the row's round bar to the chapter's download task and makes sure a status listener
	 * exists for the chapter; position must be valid in downloads, which both the click handler
	 * and the task setup read.
	 */
	private void refreshDownloadStatus(final int position,ViewHolder holder, final Chapter chapter, final Course course) {

		holder.downloadBar.setTag(R.id.position, position);

		holder.downloadBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the task at click time rather than bind time, because the code below may
				// attach a task to the chapter only after this listener is set.
				DownloadTask task=chapter.getDownloadTask();
				if (task == null) {
					return;
				}
				task.setCourse(course);
				DownloadStatus status=task.getDownloadStatus();
				task.contentType = downloads.get(position).contentType;
				// Acts only when the status is 9 or QidaUiUtil.isAllowByPreferences allows it;
				// otherwise the click does nothing.
				if(status.getStatus()==9||QidaUiUtil.isAllowByPreferences(activity)){
					if(chapter.getPlayUrl()!=null){
						DownloadManager.mDontGoOn=false;
						// Codes 0 and 51 start the task, 1 and 3 stop it, 2 and 5 call goAhead;
						// any other code leaves the task alone.
						switch (status.getStatus()) {
						case 0:
						case 51:
							task.start();
							break;
						case 1:
							task.stop();
							break;
						case 2: 
							task.goAhead();	
							break;
						case 3: 
							task.stop();
							break;
						case 5:
							task.goAhead();	
							break;
						default:
							break;
						}
					}else{
						ToastUtil.showSelfToast(activity, "找不到该章节的下载路径");
					}
				}
			}
		});

		//先取出老的
		DownloadTask task = chapter.getDownloadTask();
		//如果下载对象为null
		if(task == null){
			//根据播放地址再次获取对象
			task = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
			// No task exists for this play URL, so one is created with a listener tied to the
			// chapter id and registered in ProgressLister; if creation throws, the method returns
			// before the bar is bound.
			if(task == null){
				try {
					DownloadTask.DownloadListener downlistener=new DownloadListenerImpl(chapter.getId());
					task = DownloadManager.getInstance().addTask(chapter.getPlayUrl(), null, downlistener, null, chapter.getCourse(), chapter.getName(), chapter.getId());
					Progress progess=new Progress(chapter.getId(), downlistener);
					ProgressLister.getInstance();
					ProgressLister.setDownlistener2(progess);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}

			//ProgressBar进度条设置监听器
			else{	//是别的老对象
				ProgressLister.getInstance();
				Progress progress=ProgressLister.getDownlistener2(chapter.getId());
				// A listener is attached only when ProgressLister holds none for this chapter id,
				// so rebinding the row on scroll does not register another one.
				if (progress==null) {
					DownloadTask.DownloadListener downlistener=new DownloadListenerImpl(chapter.getId());
					task.setDownloadListener2(downlistener);
					Progress progess=new Progress(chapter.getId(), downlistener);
					ProgressLister.getInstance();
					ProgressLister.setDownlistener2(progess);
				}
			}
			
			// Once set on the chapter, later bindings and the bar's click handler take this task
			// directly instead of asking DownloadManager.
			task.contentType = downloads.get(position).contentType;
			//下载对象一定要绑定到章节上
			chapter.setDownloadTask(task);
		}else{
			//使用老对象
			ProgressLister.getInstance();
			Progress progress=ProgressLister.getDownlistener2(chapter.getId());
			// Same check as above, for a task that was already on the chapter.
			if (progress==null) {
				DownloadTask.DownloadListener downlistener=new DownloadListenerImpl(chapter.getId());
				task.setDownloadListener2(downlistener);
				Progress progess=new Progress(chapter.getId(), downlistener);
				ProgressLister.getInstance();
				ProgressLister.setDownlistener2(progess);
			}
		}


		holder.downloadBar.setDownloadStatus(task.getDownloadStatus());
		// Reads back the progress the bar holds after the status is applied; a negative value is
		// shown as 0 on the bar view.
		int progess=holder.downloadBar.getProgress();
		if (progess<=0) {
			progess=0;
		}
		holder.rectprogress.setmProgress(progess);
		// DownloadListenerImpl finds rows by comparing these chapter id tags.
		holder.downloadBar.setTag(R.id.chapter_id, chapter.getId());
		holder.rectprogress.setTag(R.id.chapter_id, chapter.getId());
		// Replaces slot position if it exists, else appends; e.g. binding position 0 and then 1
		// fills slots 0 and 1.
		if(downloadBars.size() > position){
			downloadBars.set(position, holder.downloadBar);
		}else{
			downloadBars.add(holder.downloadBar);
		}
		if(progressviews.size()>position) {
			progressviews.set(position,holder.rectprogress);
		}else {
			progressviews.add(holder.rectprogress);
		}

	}
	
	

	/**
	 * 下载状态监听器，按章节id找到对应的进度条并刷新进度
	 */
	class  DownloadListenerImpl implements DownloadTask.DownloadListener{
		private static final String TAG = "DownloadListenerImpl";

		private  String taskId;

		/**
		 * 走视频id，因为复用机制，导致最先的和最后的对象绑定到同一个ViewHolder上，所以无法精准的刷新对应的item进度
		 * 只能通过view上已经绑定的视频id比较来精准的获取匹配的对象
		 *刷新view的进度。
		 * @param taskId
		 */

		private DownloadListenerImpl(String taskId) {
			this.taskId = taskId;
		}

		@Override
		public void onStatus(DownloadStatus status) {

			// Takes the first row whose bar carries this chapter id and updates both of its views
			// from the same index.
			RoundProgressBar bar=null;
			for(int i =0 ;i<downloadBars.size(); i++){
				String temp= (String) downloadBars.get(i).getTag(R.id.chapter_id);
				if(!temp.equals(taskId)){
					continue;
				}
				bar = downloadBars.get(i);
				RectProgressView progress=progressviews.get(i);
				if (bar!=null) {
					bar.setDownloadStatus(status);
				}
				if (progress!=null) {
					progress.setmProgress(bar.getProgress());
				}

				break;
			}
			// When the matched bar reports 100, DownloadActivity.context.sehview is called with
			// the chapter id; any exception there is ignored.
			try {
				if (bar!=null) {
					if (bar.getProgress()==100) {
						DownloadActivity.context.sehview(taskId);
						
					}
				}
				

			} catch (Exception e) {
			}
		}

		@Override
		public void ontoast(String toast) {
			// Shows messages from the task as toasts over the adapter's activity.
			ToastUtil.showSelfToast(activity, toast);
		}
	}

	/**
	 * Caches the row's views in the row's tag so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		RectProgressView rectprogress;
		RoundProgressBar downloadBar;
		TextView textcurse;
		TextView textchapte;
		TextView textlien;
		ImageView imgdown;

	}
}
