/*
 * Backs the chapter list on a course detail screen, drawing one row per chapter with its
 * learn-status icon and a round download bar, and acting on row clicks, long presses and bar taps.
 * Row clicks are debounced through mHandler, then open an exam, record a tool chapter as learned,
 * or open the video player or a downloaded document in the MuPDF viewer. Each chapter gets a
 * DownloadTask whose DownloadListenerImpl finds its bar by chapter id in the shared static
 * downloadBars set and redraws it. After a status change the adapter posts message 50000 with the
 * checkDown summary to courseHandler. Learn status changes arrive through
 * changeChapterLearnStatus, which also promotes a parent chapter once all its children are
 * learned.
 */
package com.evberio.clm.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dao.ChapterDao;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.Progress;
import com.evberio.clm.dto.ProgressLister;
import com.evberio.clm.dto.Record;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.CourseDetailActivity;
import com.evberio.clm.ui.CourseVideoActivity;
import com.evberio.clm.ui.ExamActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.clm.ui.view.RoundProgressBar;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.download.plugin.DownloadStatus;
import com.evberio.download.plugin.DownloadStatusDao;
import com.evberio.download.plugin.DownloadStatusManager;
import com.evberio.download.plugin.DownloadTask;
import com.evberio.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChapterAdapterForDetail extends BaseAdapter {
	private String TAG = ChapterAdapterForDetail.class.getSimpleName();
    private Course course;
    private String courseId;
    private String crsSource;
    /**
     * Decides whether refreshView shows the download bar on rows that have a play URL; setCanPlay
     * sets it from the current user's auth flag.
     */
    private boolean isNeedDownload = false;
    private boolean isCanPlay = false;
    private CourseDetailActivity activity;
    private List<Chapter> chapters;

	private String examId;
	private String filePath;
	/**
	 * Cached result of isFinished(); changeChapterLearnStatus uses it to show the course-finished
	 * toast once, and getCount refreshes it on every list redraw.
	 */
	private boolean isFinish;
	/**
	 * Static, so it is shared by every adapter instance: the constructor sets it true and the next
	 * setChapters computes isFinish once and clears it.
	 */
	private static boolean isFrist;
	private boolean isPrefect;
	private Record record;
	/**
	 * Row position drawn in the highlight colour; a row click sets it to that row.
	 */
	private int mlearnIndex;
	private User user;
    /**
     * Supplied from outside; when set, it receives message 50000 with checkDown() in arg2 after a
     * download bar tap or a status change to 9 or 5.
     */
    public Handler courseHandler = null;

    
    /**
     * Debounce gate for row clicks: false means the next click only schedules message 1001, and
     * the handler sets it true before replaying the click.
     */
    public boolean go2play = false;
    public boolean isPrefect() {
		return isPrefect;
	}
	public void setPrefect(boolean isPrefect) {
		this.isPrefect = isPrefect;
	}
	public int getMlearnIndex() {
		return mlearnIndex;
	}
	public void setMlearnIndex(int mlearnIndex) {
		this.mlearnIndex = mlearnIndex;
	}

    /**
     * Runs on the thread that created the adapter, normally the UI thread, so performClick and the
     * toasts run there.
     */
    private Handler mHandler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
    		// Second half of the click debounce: sets go2play and replays the click on the same
    		// view, so onClickListener passes its gate this time and clears go2play again.
    		case 1001:
    			MobclickAgent.onEvent(activity, "Count_palyChapter");
    			go2play = true;
    			View view = (View)msg.obj;
    			view.performClick();
    			break;
    		// A record of type -1 is sent again as a new record of type 1, built by
    		// getCreateRecordByChapterIdAndCourseId from the same play record, chapter, id and
    		// source; other types are ignored.
    		case 0: {
                Record record=(Record) msg.obj;
                if(record != null){
                	switch (record.getRecordType()) {
    				case -1:
    					CourseManager.getInstance().updateCourseProgress(mHandler, ChapterAdapterForDetail.getCreateRecordByChapterIdAndCourseId(record.getPlayRecordId(), record.getChapterId(), record.getId(), record.getCrsSource()), 0, 100, true);
    					break;
    				default:
    					break;
    				}
                }
                break;
    		}
            case 9: //处理联网错误
                QidaException qidaException = (QidaException) msg.obj;
                ToastUtil.showSelfToast(activity,qidaException.getMessage());
                break; 
            // Uses the record field that the tool-chapter click stored, switching its type from -1
            // to 1 before sending it again.
            case 3000:
            	record.setRecordType(1);
            	CourseManager.getInstance().updateCourseProgress(mHandler, record, 0, 30001, true);
            	break;
            default:
            	break;
    		}
        }
    };
    /**
     * Builds a record of type 1 with times set to 2 and the current time; attempId becomes the
     * record id.
     */
    public static Record getCreateRecordByChapterIdAndCourseId(String PlayRecordId,String ChapterId,String attempId,String crsSource){
		Record attempt=new Record();
		attempt.setPlayRecordId(PlayRecordId);
		attempt.setChapterId(ChapterId);
		attempt.setRecordType(1);
        attempt.setRecordTime(new Date());
        attempt.setTimes(2);
        attempt.setId(attempId);
        attempt.setCrsSource(crsSource);
		return attempt;
		
	}  

	public ChapterAdapterForDetail(CourseDetailActivity activity, Course course, String crsSource) {
        this.activity = activity;
        this.course = course;
        this.courseId = course.getId();
        this.crsSource = crsSource;
		// Writes the static flag, so the next setChapters call on any instance recalculates
		// isFinish.
		this.isFrist = true;
		this.user = UserManager.getInstance().getUser();
		MobclickAgent.onEvent(activity, "Count_LookChapter");
    }
	
	public void setcourse(Course course) {
		this.course = course;
	}

    /**
     * The bar visibility depends only on whether the current user exists and is authorized;
     * notifyDataSetChanged makes getView and refreshView apply it to rows already on screen.
     */
    public void setCanPlay(boolean canPlay) {
        if (user != null && user.isAuth()) {
        	isNeedDownload = true;
        } else {
        	isNeedDownload = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 下载进度条
     */
    private static Set<RoundProgressBar> downloadBars = new HashSet<RoundProgressBar>();

    /**
     * isFinish is computed only on the first call after construction; later calls just swap the
     * list.
     */
    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;

        if (isFrist) {
			isFinish = isFinished();
			isFrist = false;
		}
    }

    public List<Chapter> getChapters() {
		return chapters;
	}
    /**
     * Empties the static set that DownloadListenerImpl searches, so bars already drawn stop
     * receiving status updates until getView registers them again.
     */
    public void cleanDownloadBars() {
        downloadBars.clear();
    }

    /**
     * Passing true takes the pause path of startAllDownload and false the start path; pausing is
     * allowed without asking, and starting asks first unless the preferences allow downloads over
     * mobile data. With no network or no chapters, nothing happens.
     */
    public void startAllDownloads(boolean download) {
        if (chapters == null) { // 如果课程没加载过 就无法下载
            return;
        }
        
        if (!QidaUiUtil.isNetworkOk(activity)) { // 无论下载还是暂停 都得有网络
            return;
        } else if (download || QidaUiUtil.isAllowByPreferences(activity)) { //如果允许流量下载，或者暂停下载 就直接点
        	startAllDownload(download);
        } else {
        // Copy for the dialog listener; only the "是" (yes) button, set through setCancelBtn, runs
        // the downloads, and "否" (no) just closes the dialog.
        final boolean playUrlAll = download;
        MyDialog mDialog = new MyDialog(activity);
        mDialog.show();
        mDialog.setTitle("网络提示");
        mDialog.setContent("是否使用2G/3G/4G网络下载？");
        mDialog.setCancelBtn("是", new View.OnClickListener() {
            public void onClick(View v) {
            	startAllDownload(playUrlAll);
                mDialog.dismiss();
            }
        });
        mDialog.setOKBtn("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setMyDialogWidth();

        }
    }

	/**
	 * Summarises all downloadable chapters for courseHandler: 3 when no chapter list is set, 2
	 * when every chapter with a known status has status 9, 0 when something still needs to be
	 * started or resumed, and 1 otherwise. Chapters with no play URL or of content type tool are
	 * skipped in both passes.
	 */
	public int checkDown() {
        int result = 3;
        
	    int num = 2;
	    if(chapters != null){
	        for (Chapter c : chapters) {
	        	if (TextUtils.isEmpty(c.getPlayUrl()) || "tool".equalsIgnoreCase(c.getContentType())) {
	    			continue;
	    		}
	        	
	    		DownloadTask task = c.getDownloadTask();
	    		if (task == null) {
	    			task = DownloadManager.getInstance().getTask(c.getPlayUrl());
	    		}
	    		
	    		// A chapter with no task counts as undownloaded when its local file is shorter
	    		// than the stored total size, and the method returns 0 at once.
	    		if (task == null) {
	    			LogUtils.e("任务是空");
	                if(isToDownload(c.getPlayUrl())){
	                	return 0;
	                }
	             continue;  
	    		} else {
	    			LogUtils.e("任务不是空");
	    		}
	    		
	    		DownloadStatus status = task.getDownloadStatus();
	    		if (status == null) {
	    			continue;
	    		}
	    		
	    		int currentStatus = status.getStatus();
	    		// One status other than 9 is enough to leave the all-downloaded case, so the first
	    		// pass stops there.
	    		if (currentStatus != 9) {
	                 num = 1;
	                 break;
	             }
	        }
	        
	        // Also reached when every chapter was skipped or had no task or status, so an empty
	        // list reports 2.
	        if(num == 2) {
	        	LogUtils.e("返回了隐藏");
	        	return num;
	        }
	    
	        // Second pass: any status outside 1, 3 and 9 gives 0. Example: statuses 9, 3, 2 → the
	        // first pass breaks at 3 with num 1, the second finds 2 and returns 0; statuses 9 and
	        // 1 return 1.
	        for (Chapter c : chapters) {
	        	if (TextUtils.isEmpty(c.getPlayUrl()) || "tool".equalsIgnoreCase(c.getContentType())) {
	    			continue;
	    		}
	        	
	    		DownloadTask task = c.getDownloadTask();
	    		if (task == null) {
	    			task = DownloadManager.getInstance().getTask(c.getPlayUrl());
	    		}
	    		
	            if (task == null) {
	                 continue;
	    		}
	    		
	    		DownloadStatus status = task.getDownloadStatus();
	    		if (status == null) {
	    			continue;
	    		}
	    		
	    		int currentStatus = status.getStatus();
	    		if (currentStatus != 1 && currentStatus != 3 && currentStatus != 9) {
	                 num = 0;
	                 break;
	             }
	        }

	        return num;
	    }

        return result;
    }
	
	/**
	 * Compares the file size on storage with the stored total size; an empty file, or a stored
	 * record whose total is still larger, means the chapter has more to download. The stored
	 * status for the URL must exist, because its total size is read.
	 */
	public boolean isToDownload(String playUrl) {
		boolean isToDownload = false;
		int downloadSize=(int) DownloadManager.getInstance().getFileSdFile(playUrl).length();
		DownloadStatus status=DownloadStatusDao.getInstance().getByPlayUrl(playUrl);
		LogUtils.e("total:"+status.getTotalSize()+"::已下载"+downloadSize);
		if (downloadSize==0 || downloadSize < status.getTotalSize()) {
			isToDownload=true;
		}
		return isToDownload;
	}

    /**
     * Expects chapters to be set; startAllDownloads checks this before calling. False starts or
     * resumes each downloadable chapter, and true pauses them.
     */
    public void startAllDownload(boolean download) {
        DownloadTask task = null; 
        DownloadTask pauseTask1 = null;
        DownloadTask pauseTask2 = null;
        for (Chapter chapter : chapters) {
        	if (TextUtils.isEmpty(chapter.getPlayUrl()) || "tool".equalsIgnoreCase(chapter.getContentType())) {
    			continue;
    		}
        	
        	// Start path: clears DownloadManager.mDontGoOn, makes sure the chapter has a task with
        	// a fresh listener bound to its chapter id, then picks start or goAhead by status;
        	// other statuses are left alone.
        	if (!download) {
            	DownloadManager.mDontGoOn = false;
	            
	            DownloadTask downloadTask = chapter.getDownloadTask();
	            if (downloadTask == null) {
	                DownloadManager dm = DownloadManager.getInstance();
	                task = dm.getTask(chapter.getPlayUrl());
	                if (task == null) {
	                    try {
		                	task = dm.addTask(chapter.getPlayUrl(), new DownloadListenerImpl(chapter.getId()), null, null, course, chapter.getName(), chapter.getId());
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                } else {
	                	task.setDownloadListener1(new DownloadListenerImpl(chapter.getId()));
	                }
	                chapter.setDownloadTask(task);
	            } else {
	                downloadTask.setDownloadListener1(new DownloadListenerImpl(chapter.getId()));
	                task = downloadTask;
	            }
	            
	            // addTask can throw, and then the task stays null, so the chapter is skipped.
	            if (task == null) {
	            	continue;
	            }
	            DownloadStatus status=task.getDownloadStatus();
		    	task.contentType = chapter.getContentType();
		        switch (status.getStatus()) {
		        case 0:
		        case 51: // 开始下载
		        	task.start();
		            break;
		        case 2:
		        case 5: // 继续
		        	task.goAhead();
		            break;
		        default:
		            break;
		        }
        	} else {
	        	DownloadTask pauseTask = chapter.getDownloadTask();
	        	if (pauseTask == null) {
	        		pauseTask = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
	        	}
	        	if (pauseTask == null) {
	        		continue;
	        	}
	        	DownloadStatus status=pauseTask.getDownloadStatus();
	            switch (status.getStatus()) {
	            // Status-1 tasks set DownloadManager.mDontGoOn and are stopped after the loop: the
	            // first one found goes to pauseTask1, and each later one replaces pauseTask2.
	            case 1:
	            	DownloadManager.mDontGoOn = true;
	            	if (pauseTask1==null) {
	            		pauseTask1 = pauseTask;
	            	} else {
	            		pauseTask2 = pauseTask;
	            	}
	                break;
	            // Status-3 tasks are stopped immediately, inside the loop.
	            case 3:
	            	pauseTask.stop();
	                break;
	            default:
	                break;
	            }
        	}
        }
        
        // Only the pause path stops the saved status-1 tasks, once every chapter has been visited.
        if (download) {
        	if (pauseTask1!=null) {
        		pauseTask1.stop();
        	}
        	if (pauseTask2!=null) {
        		pauseTask2.stop();
        	}
        }
    }
    
    /**
     * Applies a learn record to its chapter, saves the new status, updates the parent chapter,
     * then redraws. A chapter already at status 2 is never changed.
     */
    public void changeChapterLearnStatus(Record record) {
        if (chapters == null) {
            return;
        }
        
        // This check runs on the statuses before the record is applied, so the congratulation
        // toast can only appear on a later call.
        if (!isFinish) {
            if (isFinished()) {
                isFinish = true;
                ToastUtil.showSelfToast(activity, "恭喜你，你已学完该门课程！");
            }    
        }

        for (Chapter chapter : chapters) {
            if (chapter.getId().equals(record.getChapterId()) && chapter.getLearnStatus() != 2) {
                // Type 2 is an exam record: a score below 80 returns at once, so nothing is saved,
                // reset or redrawn. A non-numeric score makes Integer.parseInt throw. Types 1 and
                // passing 2 mark the chapter learned (2), and any other type marks it as in
                // progress (1).
                if (2 == record.getRecordType()) {
                	//考试成绩不低于80才算学完
                	if (Integer.parseInt(record.getScore())<80) {
						return;
					}
                    chapter.setLearnStatus(2);
                } else if (record.getRecordType() == 0) {
                    chapter.setLearnStatus(1);
                } else if (1 == record.getRecordType()) {
                	chapter.setLearnStatus(2);
                } else {
                    chapter.setLearnStatus(1);
                }
                
                try {
                    ChapterDao.getInstance().updateLearnStatus(chapter);
                } catch (Exception e) {
			        e.printStackTrace();
			    }
                
                // Parent update. Example: parent P at 1 with children A at 2 and B at 1; a type-1
                // record for B sets B to 2, the loop finds P and no unfinished child, so P is
                // saved as 2. If P is already at 2, it is left unchanged and not saved.
                String patentId = chapter.getParentId();
                if (patentId != null) {
                	chapter.getLearnStatus();
                	boolean flagfinish = true;
                	Chapter patchapt = null;
                	for (Chapter patchapter : chapters) {
                		if (patchapter.getId().equals(patentId) && patchapter.getLearnStatus()!=2) {
                			patchapter.setLearnStatus(1);
                			patchapt = patchapter;
                		}
                		if (null!=patchapter.getParentId() && patchapter.getParentId().equals(patentId) && patchapter.getLearnStatus()!=2) {
                			flagfinish = false;
                		}
					}
                	if (null!=patchapt) {
                		if (flagfinish) {
							patchapt.setLearnStatus(2);
						}
                		try {
                            ChapterDao.getInstance().updateLearnStatus(patchapt);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
                break;
            }
        }
        
    	// Runs after every applied record, even when no chapter id matched.
    	CourseManager.getInstance().resetChapterLearnStatus(chapters);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (chapters == null) {
            return 0;
        }
        // Recomputed on each redraw so the cached flag follows status changes made outside
        // changeChapterLearnStatus.
        isFinish = isFinished();
        return chapters.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard view recycling: new rows are inflated and their views cached in a ViewHolder
        // kept as the row tag; recycled rows reuse the holder.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chapter_list_item, null);
            holder = new ViewHolder();
            holder.flagImg = (ImageView) convertView.findViewById(R.id.flag_img);
            holder.chapterName = (TextView) convertView.findViewById(R.id.chapter_name);
            holder.upLine = (TextView) convertView.findViewById(R.id.up_line);
            holder.downLine = (TextView) convertView.findViewById(R.id.down_line);
            holder.downloadBar = (RoundProgressBar) convertView.findViewById(R.id.download_bar);
            holder.flagImg.setTag(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final Chapter chapter = chapters.get(position);
        
        if ("exam".equals(chapter.getContentType())) {
        	// filePath holds the path of the exam row bound most recently. The exam click works out
        	// file_path from its own chapter.
        	filePath = DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath();
        	holder.downloadBar.isExam = true;
		} else {
			holder.downloadBar.isExam = false;
		}
        
        if ("tool".equals(chapter.getContentType())) {
			holder.downloadBar.setVisibility(View.INVISIBLE);
        } else {
        	holder.downloadBar.setVisibility(View.VISIBLE);
        }
        
        holder.chapterName.setText(chapter.getName());

        // The highlighted row is the one whose position matches mlearnIndex, which a row click
        // sets.
        if (mlearnIndex == position) {
        	holder.chapterName.setTextColor(0xff3598db);
        } else {
        	holder.chapterName.setTextColor(0xff000000);
        }
        
        String sectionType = chapter.getSectionType();
        // A missing section type is treated as "C", which uses the big icons and 16-size text; any
        // other type uses the small icons and 14-size text.
        if (sectionType ==null) {
        	sectionType = "C";
        }
        if (sectionType.equals("C")) {
        	// Learned or in-progress icons show only when the user is logged in; otherwise every
        	// row shows the not-learned icon.
        	if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null)) {
            	holder.flagImg.setImageResource(R.drawable.course_learn_big);
	        } else if (chapter.getLearnStatus() == 1  && QidaUiUtil.isLogin(null)) {
	        	holder.flagImg.setImageResource(R.drawable.course_learning_big);
	        } else {
	        	holder.flagImg.setImageResource(R.drawable.course_unlear_big);
	        }      	
        	holder.chapterName.setTextSize(16);
        } else {
        	if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null)) {
            	holder.flagImg.setImageResource(R.drawable.course_learn_small);
	        } else if (chapter.getLearnStatus() == 1  && QidaUiUtil.isLogin(null)) {
	        	holder.flagImg.setImageResource(R.drawable.course_learning_small);
	        } else {
	        	holder.flagImg.setImageResource(R.drawable.course_unlear_small);
	        }
        	holder.chapterName.setTextSize(14);
        }
        
        // Must run before the clickable check below, because it is what attaches the current task
        // status to the bar.
        refreshDownloadStatus(position, holder, chapter);
        
        /**
         * 如果该下载条显示为已下载
         * 则更改下载条点击属性，不可点击
         */
        if (holder.downloadBar.downloadStatus.getStatus() == 9) {
        	holder.downloadBar.setClickable(false);
        } else {
        	holder.downloadBar.setClickable(true);
        }
        
        // Runs after the tool rule above, so its bar visibility is the one that stays.
        refreshView(position, holder, chapter);
        
        convertView.setTag(R.id.position, position);
        convertView.setOnClickListener(onClickListener);
        convertView.setOnLongClickListener(onLongClickListener);

        return convertView;
    }
    
    /**
     * Makes sure the chapter has a DownloadTask (its own, the manager's task for the URL, or a new
     * one) and that ProgressLister holds one progress listener for this chapter id. A new listener
     * is attached only when none is registered, so redraws don't keep replacing it.
     */
    private void refreshDownloadStatus(int position, ViewHolder holder, Chapter chapter) {
        holder.downloadBar.setTag(R.id.position, position);
        holder.downloadBar.setOnClickListener(onDownloadBarListener);

        DownloadTask task = chapter.getDownloadTask();
        if (task == null) {
            DownloadManager dm = DownloadManager.getInstance();
            task = dm.getTask(chapter.getPlayUrl());
            if (task == null) {
                try {
                	DownloadTask.DownloadListener downlistener=new DownloadListenerImpl(chapter.getId());
                	task = dm.addTask(chapter.getPlayUrl(), downlistener, null, null, course, chapter.getName(), chapter.getId());
                	Progress progess=new Progress(chapter.getId(),downlistener);
                	ProgressLister.getInstance();
                	ProgressLister.setDownlistener1(progess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
            	ProgressLister.getInstance();
            	Progress progress=ProgressLister.getDownlistener1(chapter.getId());
            	if (progress==null) {
            		DownloadTask.DownloadListener downlistener=new DownloadListenerImpl(chapter.getId());
            		task.setDownloadListener1(downlistener);
            		Progress progess=new Progress(chapter.getId(),downlistener);
                	ProgressLister.getInstance();
                	ProgressLister.setDownlistener1(progess);
				}
            }
            chapter.setDownloadTask(task);
        } else {
        	ProgressLister.getInstance();
        	Progress progress=ProgressLister.getDownlistener1(chapter.getId());
        	if (progress==null) {
        		DownloadTask.DownloadListener downlistener=new DownloadListenerImpl(chapter.getId());
        		task.setDownloadListener1(downlistener);
        		Progress progess=new Progress(chapter.getId(),downlistener);
            	ProgressLister.getInstance();
            	ProgressLister.setDownlistener1(progess);
			}
        }
        // The bar is tagged with its chapter id and added to the static set only when a task
        // exists, so getBarByChpaterId never sees an untagged bar; a recycled bar is re-tagged
        // with its new chapter.
        if (task != null) {
            holder.downloadBar.setDownloadStatus(task.getDownloadStatus());
            holder.downloadBar.setTag(R.id.chapter_id, chapter.getId());
            downloadBars.add(holder.downloadBar);
        }
    }
    
    private void refreshView(int position, ViewHolder holder, Chapter chapter) {
        // The connecting lines above and below the icon are hidden on the first and last rows, so
        // the line runs only between chapters.
        if (position == 0) {
        	holder.upLine.setVisibility(View.INVISIBLE);
        } else {
        	holder.upLine.setVisibility(View.VISIBLE);
        }

        if (position == chapters.size() - 1) {
        	holder.downLine.setVisibility(View.INVISIBLE);
        } else {
        	holder.downLine.setVisibility(View.VISIBLE);
        }
        
        // No play URL hides the bar; otherwise isNeedDownload decides.
        if (TextUtils.isEmpty(chapter.getPlayUrl())) {
            holder.downloadBar.setVisibility(View.GONE);
        } else {
            if (isNeedDownload) {
                holder.downloadBar.setVisibility(View.VISIBLE);
            } else {
                holder.downloadBar.setVisibility(View.GONE);
            }
        }

        holder.flagImg.setBackgroundResource(R.drawable.course_unlear_small);
        holder.flagImg.setVisibility(View.VISIBLE);
    }

    private class ViewHolder {
        private ImageView flagImg;
        private TextView chapterName;
        private TextView upLine;
        private TextView downLine;
        private RoundProgressBar downloadBar;
    }

    /**
     * Listener bound to one chapter id; it redraws whichever registered bar currently carries that
     * id, so updates follow the chapter across recycled rows.
     */
    class DownloadListenerImpl implements DownloadTask.DownloadListener {
		private static final String TAG = "DownloadListenerImpl";
		private String taskId;

        private DownloadListenerImpl(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onStatus(DownloadStatus status) {
            RoundProgressBar downloadBar = getBarByChpaterId(taskId);
            if (downloadBar != null) {
            	downloadBar.setDownloadStatus(status);
                int current = status.getStatus();
                // Statuses 9 and 5 also refresh the screen's download summary, posting 50000 with
                // checkDown() after 50 ms.
                if (current == 9 || current == 5) {
                	if (courseHandler != null) {
            			final Message msg = courseHandler.obtainMessage();
            			msg.what=50000;
            			msg.arg2 = checkDown();
            			LogUtils.i("finish下载完成::" + msg.arg2);
            			courseHandler.sendMessageDelayed(msg,50);    
                	}
                }
            }
        }

        /**
         * Linear search over the static set; returns null when no registered bar carries the id,
         * and then the status update is dropped.
         */
        private RoundProgressBar getBarByChpaterId(String chapterId) {
            RoundProgressBar result = null;
            for (RoundProgressBar bar : downloadBars) {
                String temp = (String) bar.getTag(R.id.chapter_id);
                if (temp.equals(chapterId)) {
                    result = bar;
                    break;
                }
            }
            return result;
        }

		@Override
		public void ontoast(String toast) {
			ToastUtil.showSelfToast(activity,toast);
		}
    }

    /**
     * Row click. A first click only schedules message 1001 after 500 ms, and clicks within that
     * window replace the pending message, so bursts collapse into one action.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
			if (!go2play) {
				if (mHandler.hasMessages(1001)) {
					mHandler.removeMessages(1001);
				}
				Message msg = mHandler.obtainMessage();
				msg.obj = v;
				msg.what = 1001;
				mHandler.sendMessageDelayed(msg, 500);
				return;
			}
    		// The first real click only clears CourseDetailActivity.IS_First; later clicks set
    		// IS_Click instead.
    		if (CourseDetailActivity.IS_First) {
    			CourseDetailActivity.IS_First = false;
			}else {
				CourseDetailActivity.IS_Click = true;
			}
    		go2play = false;
        	// Trial users may open only courses flagged with isPrefect; other users must pass the
        	// login check, which takes the activity.
        	if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismIsExpUser() && !isPrefect) {
        		ToastUtil.showSelfToast(activity, "您为体验用户没有权限播放此课程，您可以选择学习精品类课程");
        	} else if (QidaUiUtil.isLogin(activity)) {
					int position = (Integer) v.getTag(R.id.position);
					Chapter chapter = chapters.get(position);
					System.out.println("记录点击章节ID" + chapter.getId());
					// The clicked position becomes the course's learn index and the highlighted
					// row before the history entry is created.
					course.setLearnIndex(position);
					setMlearnIndex(position);
					CourseManager.getInstance().createHistory(null, course, 0);
					if ("exam".equals(chapter.getContentType())) {
						if (QidaUiUtil.isNetwokOkAndisLogin(activity)) {
                            activity.onChapterClinkResume(true);
							Intent intent = new Intent(activity,ExamActivity.class);
							if (course!=null) {
								intent.putExtra("play_record_id",course.getPlayRecordId());
							}
		                    // Status 9 means the exam file is already on storage, so its local
		                    // path is passed along with the URL.
		                    if (9==chapter.getDownloadTask().getDownloadStatus().getStatus()) {
		                    	intent.putExtra("is_downloaded", "is_downloaded");
		                    	intent.putExtra("file_path", DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
							}
							intent.putExtra("url", chapter.getPlayUrl());
							intent.putExtra("course_id", chapter.getCourseId());
							intent.putExtra("chapter_id", chapter.getId());
							intent.putExtra("originType",crsSource);
							intent.putExtra("crstype",course.getCourseType());
							activity.startActivity(intent);
						}
					} else if ("tool".equals(chapter.getContentType())) {
						// A tool chapter counts as learned on click: a record of type -1 with
						// progress "100" is sent unless the chapter is already in progress (1).
						// The record is kept in the field so handler case 3000 can send it again
						// as type 1.
						if (chapter.getLearnStatus() != 1) {
							record = new Record();
						    record.setCourseId(courseId);
						    record.setChapterId(chapter.getId());
						    record.setCrsSource(course.getOriginType());
						    record.setRecordTime(new Date());
						    record.setCrsType(chapter.getCourseType());
						    record.setTimes(0);
						    record.setProgress("100");
						    record.setRecordType(-1);
					    CourseManager.getInstance().updateCourseProgress(mHandler, record, 0, 3000, true);
						}
					} else {
					String coursetype = course.getCourseType();
		    		// Chapters without a play URL do nothing; below, the chapter's task is read
		    		// directly, so it must have been set by getView.
		    		if (!chapter.getContentType().equalsIgnoreCase("tool") && TextUtils.isEmpty(chapter.getPlayUrl())) {
		    			return;
		    		}
		            
		            final DownloadTask task = chapter.getDownloadTask();
		    		DownloadStatus status=task.getDownloadStatus();
		    		CourseManager.getInstance().notifyChapterCourse(chapter);
		    		
		    		// Types E, V, S and L always open the video player; D and O open the document
		    		// once it is downloaded; a null or other type only runs notifyChapterCourse.
		    		if (coursetype != null) {
		    			if (coursetype.equals("E") || coursetype.equals("V") || coursetype.equals("S") || coursetype.equals("L")) {
		    				
		    				if (activity.mPlayBtn != null) {
		    					activity.mPlayBtn.setText("继续学习");
		    				}
		    				Intent intent = new Intent(activity,CourseVideoActivity.class);
							intent.putExtra("chapter_id", chapter.getId());
							intent.putExtra("course_id", course.getId());
							intent.putExtra("course_title", course.getName());
							intent.putExtra("originType",course.getOriginType());
							intent.putExtra("lastpage", chapter.getLastPosition());
							activity.startActivity(intent);
							return;
		    			}

		    			if (coursetype.equals("D") || coursetype.equals("O")) {
		    				String key=chapter.getPlayUrl();
		    				DownloadStatus downloadStatus=DownloadStatusManager.getInstance().getDownloadStatusById(key);
		    				// Downloaded state here comes from DownloadStatusManager by URL, not
		    				// from the task; status 9 opens the local file through a file: URI.
		    				if (downloadStatus != null && downloadStatus.getStatus()==9) {
		    					Uri uri = Uri.parse("file:"+DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
		    					Intent intent = new Intent(activity, MuPDFActivity.class);
			    				intent.setAction(Intent.ACTION_VIEW);
		    					intent.putExtra("chapter_name", chapter.getName());
		    					intent.putExtra("play_record_id",course.getPlayRecordId());
		    					intent.putExtra("url",chapter.getPlayUrl());
		    					intent.putExtra("course_id",chapter.getCourseId());
		    					intent.putExtra("chapter_id", chapter.getId());
		    					intent.putExtra("originType",crsSource);
		    					intent.putExtra("crstype",course.getCourseType());
		    					intent.putExtra("lastpage", chapter.getLastPosition());
		    					intent.setData(uri);
		    					activity.startActivity(intent);
							}
		    				else {
		    					// Not downloaded yet: the click toggles the task by its own
		    					// status, starting, resuming or stopping it the same way the
		    					// download bar does.
		    					ToastUtil.showSelfToast(activity, "正在加载资源中，请稍后！");
				    			if (chapter.getPlayUrl() == null) {
				                    return;
				                }
					            DownloadManager.mDontGoOn = false;
					        	switch (status.getStatus()) {
				                case 0:
				                case 51: // 开始下载
				                	task.start();
				                    break;
				                case 2:
				                case 5: // 继续
				                	task.goAhead();
				                    break;
				                case 1:
				                case 3: // 暂停
				                	task.stop();
				                    break;
				                // Status 9 of the task itself opens the downloaded file.
				                case 9:
				                	if (coursetype.equals("E") || coursetype.equals("V")) {
				                		Intent intent = new Intent(activity,CourseVideoActivity.class);
				    					intent.putExtra("chapter_id", chapter.getId());
				    					intent.putExtra("course_id", course.getId());
				    					intent.putExtra("course_title", course.getName());
				    					intent.putExtra("originType",course.getOriginType());
				    					intent.putExtra("lastpage", chapter.getLastPosition());
				    					activity.startActivity(intent);
				                	}else if (coursetype.equals("D") || coursetype.equals("O")) {
				    					Uri uri = Uri.parse("file:"+DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
				    					Intent intent = new Intent(activity, MuPDFActivity.class);
					    				intent.setAction(Intent.ACTION_VIEW);
				    					intent.putExtra("chapter_name", chapter.getName());
				    					intent.putExtra("play_record_id",course.getPlayRecordId());
				    					intent.putExtra("url",chapter.getPlayUrl());
				    					intent.putExtra("course_id",chapter.getCourseId());
				    					intent.putExtra("chapter_id", chapter.getId());
				    					intent.putExtra("originType",crsSource);
				    					intent.putExtra("crstype",course.getCourseType());
				    					intent.putExtra("lastpage", chapter.getLastPosition());
				    					intent.setData(uri);
				    					activity.startActivity(intent);
									}
				                	break;
				                default:
				                    break;
					        } 
						}
		    			}
		    		}
				}
            }
        }
    };
    
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
    	@Override
        public boolean onLongClick(final View v) {
    		int position = (Integer) v.getTag(R.id.position);
    		
    		final Chapter chapter = chapters.get(position);
    		// The dialog is offered only when something has been downloaded. The method returns
    		// true only when the dialog is shown, so only then is the long press consumed.
    		if (chapter.getPlayUrl() != null) {
    			// Reads the chapter's task directly, so getView must have attached one; a status
    			// with zero downloaded bytes leaves the long press unhandled.
    			DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
    			if (status != null && status.getDownloadSize() == 0) {
    				return false;
    			}

				MyDialog mDialog = new MyDialog(activity);
				mDialog.show();
				mDialog.setTitle("章节操作");
				mDialog.setContent("删除本地文件");
				mDialog.setCancelBtn("确认", new View.OnClickListener() {
			        public void onClick(View view) {
			        	// Confirming deletes the cached file and resets the status to 0 with no
			        	// progress or size, so the bar redraws as not downloaded and the next tap
			        	// starts it again.
			        	DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
			        	DownloadManager.getInstance().deleteLocalCache(chapter.getPlayUrl());
                		if (status != null) {
                			status.setProgress(0);
                    		status.setDownloadSize(0L);
                    		status.setStatus(0);
                		}
                    	notifyDataSetChanged();
			        	mDialog.dismiss();
			        }
			    });
				mDialog.setOKBtn("取消", new View.OnClickListener() {
				    @Override
				    public void onClick(View view) {
				    	mDialog.dismiss();
				    }
				});
			    mDialog.setMyDialogWidth();
			    return true;
			}
        	
    		return false;
        }
    };
    
    /**
     * Download bar tap: toggles one chapter's task by status, then refreshes the screen summary
     * through courseHandler.
     */
    View.OnClickListener onDownloadBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity, "Count_Chapter_Download_One");

        	int position = (Integer) v.getTag(R.id.position);
        	Chapter chapter = chapters.get(position);
        	DownloadTask task= chapter.getDownloadTask();
    		DownloadStatus status=task.getDownloadStatus();
    		task.contentType = chapter.getContentType();
    		
    		// Unless already downloaded, the tap is ignored when the preferences don't allow
    		// downloading over mobile data.
    		if (status.getStatus() != 9  && !QidaUiUtil.isAllowByPreferences(activity)) {
    			return;
    		}
    		
    		if (chapter.getPlayUrl() == null) {
    			ToastUtil.showSelfToast(activity, "找不到该章节的下载路径");
                return;
            }
            
            // The flag that the pause path sets is cleared before any start or resume.
            DownloadManager.mDontGoOn = false;
        	switch (status.getStatus()) {
            case 0:
            case 51: // 开始下载
            	task.start();
                break;
            case 2:
            case 5: // 继续
            	task.goAhead();
                break;
            case 1:
            case 3: // 暂停
            	task.stop();
                break;
            default:
                break;
        	}
        	
			// Posted even when no case matched, so the summary follows each tap; arg2 carries the
			// checkDown code (0 to 3).
			if (courseHandler != null) {
				final Message msg = courseHandler.obtainMessage();
				msg.what = 50000;
				msg.arg2 = checkDown();
				courseHandler.sendMessageDelayed(msg, 50);
			}
			
        }
    };
    
    /**
     * True only when every chapter has status 2; an empty list counts as finished. Callers must
     * ensure chapters is not null, as getCount and changeChapterLearnStatus do.
     */
    private boolean isFinished() {
        boolean result = true;
        for (Chapter c : chapters) {
            if (c.getLearnStatus() != 2) {
                result = false;
                break;
            }
        }
        return result;
    }   
}
