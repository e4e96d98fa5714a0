/*
 * Backs a ListView of a course's chapters and drives what happens when a row is tapped. getView
 * fills each row with a learn-status icon and a RoundProgressBar tied to the chapter's
 * DownloadTask through DownloadListenerImpl, and it registers every bar in a static set so
 * download callbacks can find it by chapter id. Row taps are debounced through mHandler and then
 * branch on content type and course type: open an exam, report a tool chapter as done, play video,
 * or download and open a document. Progress reports go to CourseManager with mHandler as the reply
 * target, and changeChapterLearnStatus applies results and rolls them up to parent chapters.
 * Several methods return early or report empty while chapters is null, so nothing is listed until
 * setChapters supplies it.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

public class ChapterAdapter extends BaseAdapter {
	private String TAG = ChapterAdapter.class.getSimpleName();

	private Activity activity;
	private List<Chapter> chapters;
	private Course course;
	/**
	 * Set by setCanPlay; refreshView uses it to show or hide the download bar of each chapter that
	 * has a play URL.
	 */
	private boolean isNeedDownload = false;
	private boolean isCanPlay = false;
	private Intent intent;
	private String examId;
	private String courseId;
	/** 是否是采购版本 */
	private boolean isPrefect;
	/**
	 * Position of the chapter last clicked; getView colors that row's name to mark it as selected.
	 */
	private int mlearnIndex;
	/**
	 * Static, so shared by every adapter; setChapters computes isFinish only while it is true and
	 * then clears it.
	 */
	private static boolean isFrist;
	/** 课程执行来源 */
	private String crsSource;// 课程执行来源
	/**
	 * Cached once at construction; setCanPlay reads this copy, while onClick asks UserManager
	 * again on each tap.
	 */
	private User user;
	public ListView chapterList;
	/**
	 * getCount reassigns this on every call, and changeChapterLearnStatus uses it to show the
	 * completion toast only once.
	 */
	public boolean isFinish;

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
	 * Last record built by the tool-chapter branch, kept so the 3000 reply in mHandler can
	 * resubmit it with record type 1.
	 */
	private Record record;
	/**
	 * courseId is read from the course only here, so a later setcourse changes course but not the
	 * id put on tool records.
	 */
	public ChapterAdapter(Activity activity, Course course, String crsSource) {
		this.activity = activity;
		this.course = course;
		this.courseId = course.getId();
		this.crsSource = crsSource;

		this.user = UserManager.getInstance().getUser();
		MobclickAgent.onEvent(activity, "Count_LookChapter");
	}

	/**
	 * Builds a record of type 1 with times 2, stamped with the current time; mHandler uses it to
	 * resubmit a returned record of type -1, copying over its play-record, chapter, id and source
	 * fields.
	 */
	public static Record getCreateRecordByChapterIdAndCourseId(String PlayRecordId, String ChapterId, String attempId, String crsSource) {
		Record attempt = new Record();
		attempt.setPlayRecordId(PlayRecordId);
		attempt.setChapterId(ChapterId);
		attempt.setRecordType(1);
		attempt.setRecordTime(new Date());
		attempt.setTimes(2);
		attempt.setId(attempId);
		attempt.setCrsSource(crsSource);
		return attempt;
	}

	/**
	 * Replaces only the course object; courseId and the chapters list stay as they were.
	 */
	public void setcourse(Course course) {
		this.course = course;
	}

	/**
	 * The argument is ignored: download bars are enabled only when the cached user exists and is
	 * authenticated, and notifyDataSetChanged reruns getView so refreshView applies the change.
	 */
	public void setCanPlay(boolean b) {

		if (user == null || !user.isAuth()) {
			isNeedDownload = false;
		} else {
			isNeedDownload = true;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 设置两次点击时间
	 */
	public boolean go2play = false;
	public Handler courseHandler = null;
	/**
	 * Reply target for CourseManager.updateCourseProgress and for the delayed click replay; it
	 * handles messages on the Looper of the thread that created the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Replays the debounced tap: setting go2play first makes the listener take its
				// real branch when performClick calls it again.
				case 1001:
					MobclickAgent.onEvent(activity, "Count_palyChapter");
					go2play = true;
					View v = (View) msg.obj;
					v.performClick();
					break;
				case 9:
					QidaException ex = (QidaException) msg.obj;
					ToastUtil.showSelfToast(activity, ex.getMessage());
					break;
				// A returned record of type -1 is reported once more as a completion record
				// through the same progress call, with 100 as its code; other record types end
				// here.
				case 0:
					Record msgRecord = (Record) msg.obj;
					if (msgRecord != null) {
						switch (msgRecord.getRecordType()) {
							case -1:
								CourseManager.getInstance().updateCourseProgress(mHandler, ChapterAdapter.getCreateRecordByChapterIdAndCourseId(msgRecord.getPlayRecordId(), msgRecord.getChapterId(), msgRecord.getId(), msgRecord.getCrsSource()),
										0, 100, true);
								break;
						}
					}
					break;
				// Reply to the tool branch's type -1 submit: the stored record is switched to type
				// 1 and sent again with 30001, which has no case in this switch.
				case 3000:
					record.setRecordType(1);
					CourseManager.getInstance().updateCourseProgress(mHandler, record, 0, 30001, true);
					break;
			}	
		}
	};
	/**
	 * First tap only queues message 1001 for 500 ms later and drops any queued one, so taps at 0
	 * ms and 300 ms give a single replay at 800 ms, carrying the second tapped view.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (!go2play) {
				if (mHandler.hasMessages(1001)) {
					mHandler.removeMessages(1001);
				}
				Message message = mHandler.obtainMessage();
				message.obj = v;
				message.what = 1001;
				mHandler.sendMessageDelayed(message, 500);
				return;
			} else {
				// On a real tap, the first one clears CourseVideoActivity.IS_First and each later
				// one sets IS_Click.
				if (CourseVideoActivity.IS_First) {
					CourseVideoActivity.IS_First = false;
				} else {
					CourseVideoActivity.IS_Click = true;
				}
				go2play = false;
			}

			// A trial user (ismIsExpUser) may go on only when isPrefect is set; otherwise a toast
			// explains and nothing opens.
			if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismIsExpUser()) {// 标识体验用户
				if (!isPrefect) {
					ToastUtil.showSelfToast(activity, "您为体验用户没有权限播放此课程，您可以选择学习精品类课程");
					return;
				}
			}

			if (!QidaUiUtil.isLogin(activity)) {
				return;
			}
			// Position comes from the tag getView puts on the row, then is saved both on the
			// course and in mlearnIndex before the history entry is created.
			int position = (Integer) v.getTag(R.id.position);
			Chapter chapter = chapters.get(position);
			System.out.println("记录点击章节ID"+chapter.getId());
			course.setLearnIndex(position);
			setMlearnIndex(position);
			CourseManager.getInstance().createHistory(null, course, 0);

			String coursetype;
			// The exam branch needs network and login, and it casts the host activity to
			// CourseVideoActivity, as the video branches also do.
			if ("exam".equals(chapter.getContentType())) {
				if (!QidaUiUtil.isNetwokOkAndisLogin(activity)) {
					return;
				}
				((CourseVideoActivity) activity).onChapterClinkResume(true);
				Intent intent = new Intent(activity, ExamActivity.class);
				Course course1 = course;
				if (course1 != null) {
					intent.putExtra("play_record_id", course1.getPlayRecordId());
				}
				// Download status 9 makes ExamActivity get the local file path as well as the URL.
				if (9 == chapter.getDownloadTask().getDownloadStatus().getStatus()) {
					intent.putExtra("is_downloaded", "is_downloaded");
					intent.putExtra("file_path", DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
				}
				intent.putExtra("url", chapter.getPlayUrl());
				intent.putExtra("course_id", chapter.getCourseId());
				intent.putExtra("chapter_id", chapter.getId());
				intent.putExtra("originType", crsSource);
				intent.putExtra("crstype", course.getCourseType());
				activity.startActivity(intent);
			} else if ("tool".equals(chapter.getContentType())) {//是只能对工具章节
				if (chapter.getLearnStatus() != 1) {
					record = new Record();
					record.setCourseId(courseId);
					record.setChapterId(chapter.getId());
					record.setCrsSource(course.getOriginType());   //课程执行来源
					record.setRecordTime(new Date());
					record.setCrsType(chapter.getCourseType());
					record.setTimes(0);
					record.setProgress("100");
					record.setRecordType(-1);
					CourseManager.getInstance().updateCourseProgress(mHandler, record, 0, 3000, true);
				}

			} else {
				coursetype = course.getCourseType();
				// Tool chapters never get here, so this returns only when the chapter has no play
				// URL.
				if (!chapter.getContentType().equalsIgnoreCase("tool") && TextUtils.isEmpty(chapter.getPlayUrl())) {
					return;
				}
				final DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
				CourseManager.getInstance().notifyChapterCourse(chapter);
				// Course types E, V, S and L play as video, taken from local storage when the
				// task's status is 9; D and O are documents shown in MuPDFActivity; a null or any
				// other type does nothing.
				if (coursetype != null) {
					if (coursetype.equals("E") || coursetype.equals("V")
							|| coursetype.equals("S") || coursetype.equals("L")) {
						if (status.getStatus() == 9) {
							((CourseVideoActivity) activity).start2PlayFinishDemandVideo(activity, chapter);
						} else {
							((CourseVideoActivity) activity).start2DemandVideo(activity, chapter);
						}
					} else if (coursetype.equals("D") || coursetype.equals("O")) {
						String playUrl = chapter.getPlayUrl();
						DownloadTask task = chapter.getDownloadTask();
						// Readiness is checked against the status DownloadStatusManager holds for
						// the play URL, which can differ from the task's own status used in the
						// switch below.
						DownloadStatus ds = DownloadStatusManager.getInstance().getDownloadStatusById(playUrl);
						if (ds == null || ds.getStatus() != 9) {
							ToastUtil.showSelfToast(activity, "正在加载资源中，请稍后！");
							if (chapter.getPlayUrl() == null) {
								return;
							} else {
								// Clears the static DownloadManager flag that
								// startAllDownload(true) sets while pausing, before this tap
								// changes the task.
								DownloadManager.mDontGoOn = false;
							}
							// 0 and 51 start the task, 2 and 5 resume it, and 1 and 3 stop it, so
							// tapping a chapter whose task is at 1 or 3 pauses it instead of
							// opening it.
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
								// Reached when the task's own status is 9 while the manager's
								// record is absent or not 9; the document is then opened from the
								// same local path.
								case 9:
									if (coursetype.equals("D") || coursetype.equals("O")) {
										// The viewer URI is "file:" put in front of the absolute
										// path, so "/a/b.pdf" becomes "file:/a/b.pdf".
										Uri uri = Uri.parse("file:" + DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
										Intent intent = new Intent(activity, MuPDFActivity.class);
										intent.setAction(Intent.ACTION_VIEW);
										intent.putExtra("chapter_name", chapter.getName());
										intent.putExtra("play_record_id", course.getPlayRecordId());
										intent.putExtra("url", chapter.getPlayUrl());
										intent.putExtra("course_id", chapter.getCourseId());
										intent.putExtra("chapter_id", chapter.getId());
										intent.putExtra("originType", crsSource);
										intent.putExtra("crstype", course.getCourseType());
										intent.putExtra("lastpage",chapter.getLastPosition());
										intent.setData(uri);
										activity.startActivity(intent);
									} else {
										((CourseVideoActivity) activity).start2PlayFinishDemandVideo(activity, chapter);
									}
									break;
								default:
									break;
							}
						} else {
							// The manager reports status 9, so the document opens at once with the
							// same extras, including the chapter's saved last position under
							// lastpage.
							Uri uri = Uri.parse("file:" + DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
							Intent intent = new Intent(activity, MuPDFActivity.class);
							intent.setAction(Intent.ACTION_VIEW);
							intent.putExtra("chapter_name", chapter.getName());
							intent.putExtra("play_record_id", course.getPlayRecordId());
							intent.putExtra("url", chapter.getPlayUrl());
							intent.putExtra("course_id", chapter.getCourseId());
							intent.putExtra("chapter_id", chapter.getId());
							intent.putExtra("originType", crsSource);
							intent.putExtra("crstype", course.getCourseType());
							intent.putExtra("lastpage",chapter.getLastPosition());
							intent.setData(uri);
							activity.startActivity(intent);
						}
					}
				}
			}
		}
	};

	/**
	 * Offers deleting the local file when the chapter has a play URL and its status is null or has
	 * a non-zero downloaded size. It returns true only when the dialog is shown, so the press is
	 * consumed; in every other case it returns false.
	 */
	View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag(R.id.position);
			final Chapter chapter = chapters.get(position);
			if (chapter.getPlayUrl() != null) {
				DownloadStatus downloadStatus = chapter.getDownloadTask().getDownloadStatus();
				if (downloadStatus == null || downloadStatus.getDownloadSize() != 0) {
					final MyDialog mDialog = new MyDialog(activity);
					mDialog.show();
					mDialog.setTitle("章节操作");
					mDialog.setContent("删除本地文件");
					// The button set through setCancelBtn carries the confirm label and does the
					// deletion; the one set through setOKBtn carries the cancel label and only
					// dismisses.
					mDialog.setCancelBtn("确认", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
							DownloadManager.getInstance().deleteLocalCache(chapter.getPlayUrl());
							// Zeroing progress, size and status makes the redraw show the chapter
							// as not downloaded.
							if (status != null) {
								status.setProgress(0);
								status.setDownloadSize(0L);
								status.setStatus(0);
							}
							
							ChapterAdapter.this.notifyDataSetChanged();
							mDialog.dismiss();

						}
					});
					mDialog.setOKBtn("取消", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mDialog.dismiss();

						}
					});
					mDialog.setMyDialogWidth();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Static, so bars from every adapter instance collect here until cleanDownloadBars. Recycled
	 * rows re-add the same bar object, so the set holds one entry per bar and not one per bind.
	 */
	private static Set<RoundProgressBar> downloadBars = new HashSet<RoundProgressBar>();

	public void cleanDownloadBars() {
		downloadBars.clear();
	}

	/**
	 * flag false starts or resumes all downloads and flag true pauses them. Both do nothing
	 * without network, and only starting asks first, through a dialog, when
	 * QidaUiUtil.isAllowByPreferences is false.
	 */
	public void startAllDownloads(boolean flag) {
		if (chapters == null) {
			return;
		}

		if (!QidaUiUtil.isNetworkOk(activity)) {
			return;
		}

		// Copied to a final local so the dialog's click listener can pass it to startAllDownload.
		final boolean playUrlAll = flag;
		if ((flag == false && !QidaUiUtil.isAllowByPreferences(activity))) {
			final MyDialog mDialog = new MyDialog(activity);
			mDialog.show();
			mDialog.setTitle("网络提示");
			mDialog.setContent("是否使用2G/3G/4G网络下载？");
			mDialog.setCancelBtn("是", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startAllDownload(playUrlAll);
					mDialog.dismiss();
				}
			});
			mDialog.setOKBtn("否", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});
			mDialog.setMyDialogWidth();

		} else {
			startAllDownload(flag);
		}
	}

	/**
	 * 查看下载状态
	 * 
	 * @return 0 有待下载的章节，1 其余章节都在下载或等待中，2 全部已下载完成，3 章节列表为空
	 */
	public int checkDown() {
		// Two passes. Pass one returns 0 at once if a chapter with no task has an incomplete file
		// on disk, and drops retFlag to 1 at the first status other than 9. Pass two, run only
		// then, returns 0 at the first status outside 1, 3 and 9. Statuses 9, 1, 0 give 1 after
		// pass one and then 0; statuses 9, 3 give 1. A non-empty list whose chapters are all tool
		// chapters or have no play URL gives 2.
		int retFlag = 2;
		// Local variable that hides the field of the same name; the field is left unchanged here.
		boolean isFinish = false;
		if (chapters == null)
			return 3;
		for (Chapter c : chapters) {
			if (TextUtils.isEmpty(c.getPlayUrl()) || "tool".equalsIgnoreCase(c.getContentType())) {
				continue;
			}
			DownloadTask task = c.getDownloadTask();
			if (task == null) {
				task = DownloadManager.getInstance().getTask(c.getPlayUrl());
			}
			if (task == null) {
				LogUtils.e("任务是空");
				isFinish = isToDownload(c.getPlayUrl());

				if (isFinish) {
					return 0;
				}
				continue;
			}
			LogUtils.e("任务不是空");
			DownloadStatus status = task.getDownloadStatus();
			if (status == null) {
				continue;
			}
			int currentStatus = status.getStatus();
			if (currentStatus == 9) {
			} else {
				retFlag = 1;
				break;
			}
		}
		if (retFlag == 2) {
			LogUtils.e("返回了隐藏");
			return retFlag;
		}

		for (Chapter chapter : chapters) {
			if (TextUtils.isEmpty(chapter.getPlayUrl()) || "tool".equalsIgnoreCase(chapter.getContentType())) {
				continue;
			}
			DownloadTask task = chapter.getDownloadTask();
			if (task == null) {
				task = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
			}
			if (task == null) {
				continue;
			}
			DownloadStatus status = task.getDownloadStatus();
			if (status == null) {
				continue;
			}
			int currentStatus = status.getStatus();
			if (currentStatus == 1 || currentStatus == 3 || currentStatus == 9) {
			} else {
				retFlag = 0;
				break;
			}
		}
		return retFlag;
	}

	private String filePath;

	/**
	 * Compares the on-disk file length with the stored total: with a total of 1000, a file of 0 or
	 * 400 bytes gives true and one of 1000 gives false. A status must exist for the URL, because
	 * its total is read for the log before any check.
	 */
	public boolean isToDownload(String playUrl) {
		boolean isToDownload = false;
		int downloadSize = (int) DownloadManager.getInstance().getFileSdFile(playUrl).length();
		DownloadStatus status = DownloadStatusDao.getInstance().getByPlayUrl(playUrl);
		LogUtils.e("total:" + status.getTotalSize() + "::已下载" + downloadSize);
		if (downloadSize == 0) {
			isToDownload = true;
		} else if (downloadSize < status.getTotalSize()) {
			isToDownload = true;
		}

		return isToDownload;
	}

	/**
	 * 
	 * 更改任务状态
	 * 
	 * @param flag
	 */
	public void startAllDownload(boolean flag) {
		DownloadTask firstStartTask = null;
		DownloadTask secondStartTask = null;
		for (Chapter chapter : chapters) {
			if (TextUtils.isEmpty(chapter.getPlayUrl()) || "tool".equalsIgnoreCase(chapter.getContentType())) {
				continue;
			}
			if (!flag) {
				DownloadManager.mDontGoOn = false;
				DownloadTask task = chapter.getDownloadTask();

				if (task == null) {
					task = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
					if (task == null) {
						try {
							task = DownloadManager.getInstance().addTask(chapter.getPlayUrl(), new DownloadListenerImpl(chapter.getId()), null, null, course, chapter.getName(), chapter.getId());
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
					} else {
						task.setDownloadListener3(new DownloadListenerImpl(chapter.getId()));
					}
					chapter.setDownloadTask(task);
				} else {
					task.setDownloadListener3(new DownloadListenerImpl(chapter.getId()));
				}

				DownloadStatus status = task.getDownloadStatus();
				task.contentType = chapter.getContentType();
				switch (status.getStatus()) {
				case 0:
				case 51:
					task.start();
					break;
				case 2:
					task.goAhead();
					break;
				case 5:
					task.goAhead();
					break;
				default:
					break;
				}
			} else {
				DownloadTask task = chapter.getDownloadTask();
				if (task == null) {
					task = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
				}
				if (task == null) {
					continue;
				}
				DownloadStatus status = task.getDownloadStatus();
				switch (status.getStatus()) {
				case 1:
					DownloadManager.mDontGoOn = true;
					// Only the first and the latest status-1 tasks are kept: with status-1 tasks
					// A, B, C and D, the loop stops A and D.
					if (firstStartTask == null) {
						firstStartTask = task;
					} else {
						secondStartTask = task;
					}
					break;
				case 3:
					task.stop();
					break;
				default:
					break;
				}
			}
		}
		// 当有2个在下载的任务时，同时暂停
		if (flag) {
			if (firstStartTask != null) {
				firstStartTask.stop();
			}
			if (secondStartTask != null) {
				secondStartTask.stop();
			}
		}
	}

	/**
	 * Updates the chapter whose id matches the record; chapters already at 2 keep it. Type 2 is
	 * scored: a score below 80 returns at once, skipping the toast and redraw, so "85" sets 2 and
	 * "79" changes nothing. Type 1 sets 2, and type 0 or any other type sets 1.
	 */
	public void changeChapterLearnStatus(Record record) {
		if (chapters == null) {
			return;
		}
		for (Chapter chapter : chapters) {
			if (chapter.getId().equals(record.getChapterId())) {
				if (chapter.getLearnStatus() == 2) {
					continue;
				}
				if (2 == record.getRecordType()) {
					if (Integer.parseInt(record.getScore()) < 80) {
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

				// Storage errors are only printed, so the in-memory status still changes if the
				// write fails.
				try {
					ChapterDao.getInstance().updateLearnStatus(chapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rolls up to the parent: it goes to 1 unless already 2, and to 2 when every
				// chapter with the same parent id, this one included, is at 2. A parent already at
				// 2 leaves patchapt null, so nothing is written.
				String patentId = chapter.getParentId();
				if (patentId != null) {
					chapter.getLearnStatus();
					boolean flagfinish = true;
					Chapter patchapt = null;
					for (Chapter patchapter : chapters) {
						if (patchapter.getId().equals(patentId)) {
							if (patchapter.getLearnStatus() != 2) {
								patchapter.setLearnStatus(1);
								patchapt = patchapter;
							}
						}
						if (patchapter.getParentId() != null) {
							if (patchapter.getParentId().equals(patentId)) {
								if (patchapter.getLearnStatus() != 2) {
									flagfinish = false;
								}
							}
						}
					}
					if (patchapt != null) {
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
		CourseManager.getInstance().resetChapterLearnStatus(chapters);
		// Because getCount reassigns isFinish on every call, the toast appears only when no count
		// has been taken since the course became fully learned.
		if (!isFinish && isFinished()) {
			// 用标志避免重复提示
			ToastUtil.showSelfToast(activity, "恭喜你，你已学完该门课程！");
			isFinish = true;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Forwards one task's status to the progress bar tagged with its chapter id. As an inner class
	 * it uses the adapter's activity for toasts.
	 */
	class DownloadListenerImpl implements DownloadTask.DownloadListener {
		private final static String TAG = "DownloadListenerImpl";

		private String taskId;

		private DownloadListenerImpl(String taskId) {
			this.taskId = taskId;
		}

		@Override
		public void onStatus(DownloadStatus status) {
			RoundProgressBar bar = getBarByChpaterId(taskId);
			if (bar != null) {
				bar.setDownloadStatus(status);
			}
		}

		/**
		 * Linear scan of the shared set by the chapter_id tag each bar has now, so a recycled bar
		 * is found under the chapter it currently shows; the first match wins.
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
			ToastUtil.showSelfToast(activity, toast);
		}
	};

	@Override
	public int getCount() {
		if (chapters == null) {
			return 0;
		}
		isFinish=isFinished();
		return chapters.size();
	}

	/**
	 * Only stores the list; a caller that wants the rows redrawn must call notifyDataSetChanged.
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
		ViewHolder holder = null;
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
		Chapter chapter = chapters.get(position);
		if ("exam".equals(chapter.getContentType())) {
			// filePath holds the path of the last exam chapter rendered.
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
		holder.chapterName.setText(chapter.getName());// 章节名称
		if (mlearnIndex == position) {
			holder.chapterName.setTextColor(0xff3598db);// 选中项字体颜色改变
		} else {
			holder.chapterName.setTextColor(0xff000000);
		}
		String sectionType = chapter.getSectionType();
		// A missing section type counts as "C", which gets the large status icon and 16 sp text;
		// every other type gets small icons and 14 sp.
		if (sectionType == null) {
			sectionType = "C";
		}
		if (sectionType.equals("C")) {// 父级节点
			// The learned and learning icons show only when QidaUiUtil.isLogin(null) is true;
			// otherwise every row shows the not-learned icon.
			if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null)) {
				holder.flagImg.setImageResource(R.drawable.course_learn_big);
			} else if (chapter.getLearnStatus() == 1 && QidaUiUtil.isLogin(null)) {
				holder.flagImg.setImageResource(R.drawable.course_learning_big);
			} else {
				holder.flagImg.setImageResource(R.drawable.course_unlear_big);
			}
			holder.chapterName.setTextSize(16);
		} else {
			if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null)) {
				holder.flagImg.setImageResource(R.drawable.course_learn_small);
			} else if (chapter.getLearnStatus() == 1 && QidaUiUtil.isLogin(null)) {
				holder.flagImg.setImageResource(R.drawable.course_learning_small);
			} else {
				holder.flagImg.setImageResource(R.drawable.course_unlear_small);
			}
			holder.chapterName.setTextSize(14);
		}
		refreshDownloadStatus(position, holder, chapter);
		if (holder.downloadBar.downloadStatus.getStatus() == 9) {
			holder.downloadBar.setClickable(false);
		} else {
			holder.downloadBar.setClickable(true);
		}
		refreshView(position, holder, chapter);
		// Row position tag read by the click and long-click listeners to find the chapter.
		convertView.setTag(R.id.position, position);
		convertView.setOnClickListener(onClickListener);
		convertView.setOnLongClickListener(onLongClickListener);
		return convertView;
	}

	/**
	 * Makes sure the chapter has a task, from DownloadManager or newly added, and that at most one
	 * listener per chapter id is registered in ProgressLister; when a Progress already exists, no
	 * new listener is attached. The bar gets the task's status and chapter id and is added to
	 * downloadBars.
	 */
	private void refreshDownloadStatus(int position, ViewHolder holder, Chapter chapter) {
		holder.downloadBar.setTag(R.id.position, position);
		holder.downloadBar.setOnClickListener(onDownloadBarListener);
		DownloadTask task = chapter.getDownloadTask();
		if (task == null) {
			task = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
			if (task == null) {
				try {
					DownloadTask.DownloadListener downlistener = new DownloadListenerImpl(chapter.getId());
					task = DownloadManager.getInstance().addTask(chapter.getPlayUrl(), downlistener, null, null, course, chapter.getName(), chapter.getId());
					Progress progess = new Progress(chapter.getId(), downlistener);
					ProgressLister.getInstance().setDownlistener3(progess);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Progress progress = ProgressLister.getInstance().getDownlistener3(chapter.getId());				
				if (progress == null) {
					DownloadTask.DownloadListener downlistener = new DownloadListenerImpl(chapter.getId());
					task.setDownloadListener3(downlistener);
					Progress progess = new Progress(chapter.getId(), downlistener);
					ProgressLister.getInstance().setDownlistener3(progess);
				} 
			}
			chapter.setDownloadTask(task);
		} else {
			Progress progress = ProgressLister.getInstance().getDownlistener3(chapter.getId());
			if (progress == null) {
				DownloadTask.DownloadListener downlistener = new DownloadListenerImpl(chapter.getId());
				task.setDownloadListener3(downlistener);
				Progress progess = new Progress(chapter.getId(), downlistener);
				ProgressLister.getInstance().setDownlistener3(progess);
			} 
		}
		if (task != null) {
			holder.downloadBar.setDownloadStatus(task.getDownloadStatus());
			holder.downloadBar.setTag(R.id.chapter_id, chapter.getId());
			downloadBars.add(holder.downloadBar);
		}
	}

	/**
	 * Taps on the bar itself act only when the status is 9 or preferences allow the current
	 * network; otherwise nothing happens. Status codes map to start, stop or resume as in the row
	 * click.
	 */
	View.OnClickListener onDownloadBarListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(activity, "Count_Chapter_Download_One");
			int position = (Integer) v.getTag(R.id.position);
			Chapter chapter = chapters.get(position);
			DownloadTask task = chapter.getDownloadTask();
			task.setCourse(course);
			DownloadStatus status = task.getDownloadStatus();
			task.contentType = chapter.getContentType();
			if (status.getStatus() == 9 || QidaUiUtil.isAllowByPreferences(activity)) {
				if (chapter.getPlayUrl() == null) {
					ToastUtil.showSelfToast(activity, "找不到该章节的下载路径");
					return;
				} else {
					DownloadManager.mDontGoOn = false;
				}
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
			}
		}
	};

	/**
	 * Hides the upper connector on the first row and the lower one on the last, so a one-row list
	 * shows neither; a chapter with no play URL always loses its download bar.
	 */
	private void refreshView(int position, ViewHolder holder, Chapter chapter) {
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

	/**
	 * 判断是否所有章节都已学完
	 */
	private boolean isFinished() {
		for (Chapter c : chapters) {
			if (c.getLearnStatus() != 2) {
				LogUtils.e(c.getLearnStatus() + "未学完");
				return false;
			}
		}
		LogUtils.e("学完");
		return true;
	}

	/**
	 * Row views looked up once at inflation and kept on the row through setTag.
	 */
	private class ViewHolder {
		private ImageView flagImg;
		private TextView chapterName;
		private TextView upLine;
		private TextView downLine;
		private RoundProgressBar downloadBar;
	}
}
