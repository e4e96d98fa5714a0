/*
 * Shows the chapter downloads of a course as list rows and keeps each visible row in step with its
 * download task as events arrive. It handles item clicks on the ListView it is given. In normal
 * mode a click pauses, resumes or opens a chapter depending on its stored status; in edit mode it
 * toggles the row's id in a selection set reported through OnItemSelectCallback. Binding draws a
 * status-specific look on a CircularProgressBar, and the DownloadListener callbacks reuse the same
 * drawing methods on the row found by its chapter-id tag. Progress redraws are skipped while the
 * list scrolls or when the threshold check says so.
 */
package com.evberio.clm.ui.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadTask;
import com.evberio.clm.service.resource.entity.db.PlayRecentlyRecordEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.DownloadScrollHelpers;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CircularProgressBar;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description 课程课件下载列表
 */
public class DownloadAdapter extends CommonAdapter<CourseDownloadInfo>
        implements DownloadListener, AdapterView.OnItemClickListener {

    /**
     * When true, rows show a check mark instead of the progress ring, and clicks select rows
     * rather than pause or resume downloads. Change it through setEditMode so the list is redrawn.
     */
    private boolean                 mIsEditMode = false;
    /**
     * Ids from CourseDownloadInfo.getId that are currently checked. They are removed by a toggle
     * click, clearSelect, cancelAllSelect or leaving edit mode.
     */
    private Set<Long>               mSelectDownloads;
    private OnItemSelectCallback    mOnItemSelectCallback;
    /**
     * Tells onUpdateProgress whether the list has stopped scrolling.
     */
    private DownloadScrollHelpers   mDownloadScrollHelpers;
    private CourseDownloadManager   mCourseDownloadManager;
    /**
     * Searched by findDownloadHolder to reach the row of a download event.
     */
    private ListView                mListView;


    /**
     * Registers this adapter as the list's item click listener, replacing any earlier one. The
     * ListView passed here should be the one showing this adapter, because rows are looked up in
     * it by tag.
     */
    public DownloadAdapter(Context context, List<CourseDownloadInfo> courseDownloadInfos, ListView listView) {
        super(context, courseDownloadInfos);
        mListView = listView;
        mListView.setOnItemClickListener(this);
        mDownloadScrollHelpers = new DownloadScrollHelpers(listView);
        //记录用户选择的下载项，缓存
        mSelectDownloads = new HashSet<>();
        //下载接口
        mCourseDownloadManager = CourseDownloadManager.getInstance();
    }

    public void setOnItemSelectCallback(OnItemSelectCallback onItemSelectCallback) {
        mOnItemSelectCallback = onItemSelectCallback;
    }

    /**
     * Returns the live set rather than a copy, so a caller's changes also change which rows appear
     * checked.
     */
    public Set<Long> getSelectDownloads() {
        return mSelectDownloads;
    }

    /**
     * Adds every listed id, reports (true, true) to the callback, and switches edit mode on, which
     * redraws every row as checked. Ids already present stay once, since this is a set.
     */
    public void setAllSelect() {

        List<CourseDownloadInfo> list = getList();
        if (list != null) {
            for (CourseDownloadInfo m : list) {
                mSelectDownloads.add(m.getId());
            }
        }
        if (mOnItemSelectCallback != null) {
            mOnItemSelectCallback.onItemSelect(true, true);
        }
        setEditMode(true);
    }

    /**
     * Empties the selection and redraws, but stays in edit mode, then reports (false, false).
     */
    public void cancelAllSelect() {
        clearSelect();
        notifyDataSetChanged();
        if (mOnItemSelectCallback != null) {
            mOnItemSelectCallback.onItemSelect(false, false);
        }
    }

    public void clearSelect() {
        mSelectDownloads.clear();
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // Inflated with a null parent, so the list gives the row no layout params at inflation
        // time.
        View view = inflater(R.layout.activity_download_list_item, null);
        return new DownloadHolder(view);
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, CourseDownloadInfo value) {
        // A null item leaves the row's views untouched.
        if (value == null) {
            return;
        }

        DownloadHolder holder = (DownloadHolder) tag;
        holder.courseDownloadInfo = value;
        holder.tvChapterName.setText(value.getChapterName());
        // The chapter id set on rightLayout is the key findDownloadHolder later searches for. This
        // lets a download event reach this row without rebinding the list.
        holder.rightLayout.setTag(value.getChapterId());
        long id = value.getId();
        holder.downloadProgress.setDisplayOuterCircle(true);
        holder.downloadProgress.setDisplayProgressText(false);
        // These are the edit-mode defaults. The status method below may set the ring's and
        // rightLayout's visibility again.
        holder.downloadProgress.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);

        holder.imgCheck.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        holder.imgCheck.setSelected(mIsEditMode && mSelectDownloads.contains(id));
        int status = value.getStatus();
        // Only statuses 1, 2, 3, 5 and 6 have a drawing here. For any other value, such as 0, only
        // the common settings above are applied.
        switch (status) {
            case 3:
                showWaitStatus(holder);
                break;
            case 2:
                showPauseStatus(holder);
                break;
            case 1:
                showDownloading(holder);
                break;
            case 5:
                setFailStatus(holder, value.getDownloadFailType());
                break;
            case 6:
                showFinishStatus(holder);
                break;
            default:
                break;
        }
    }

    /**
     * 展示完成状态
     */
    private void showFinishStatus(DownloadHolder holder) {
        if (holder == null || holder.courseDownloadInfo == null) {
            return;
        }

        holder.downloadProgress.setVisibility(View.GONE);
        holder.tvDownloadSize.setText(Formatter.formatFileSize(getContext(),
                holder.courseDownloadInfo.getTotalSize()));

        // A finished row keeps its right area only in edit mode. Outside edit mode the area is
        // hidden, so no ring or icon shows.
        holder.rightLayout.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 展示下载过程中ui状态
     */
    private void showDownloading(DownloadHolder holder) {
        if (holder == null || holder.courseDownloadInfo == null) {
            return;
        }

        CourseDownloadInfo info = holder.courseDownloadInfo;
        holder.rightLayout.setVisibility(View.VISIBLE);
        // INVISIBLE here, unlike the GONE set in onBindView, keeps the ring's space in edit mode.
        holder.downloadProgress.setVisibility(mIsEditMode ? View.INVISIBLE : View.VISIBLE);
        holder.downloadProgress.setDisplayCenterIcon(false);
        holder.downloadProgress.setDisplayProgressText(true);
        holder.downloadProgress.setDisplayOuterCircle(true);
        holder.downloadProgress.setProgress(info.getProgress());

        // The downloaded size comes first, then the total size, each passed through
        // Formatter.formatFileSize.
        holder.tvDownloadSize.setText(String.format("%s/%s",
                Formatter.formatFileSize(getContext(), info.getDownloadSize()),
                Formatter.formatFileSize(getContext(), info.getTotalSize())));
    }

    /**
     * 展示暂停状态
     */
    private void showPauseStatus(DownloadHolder holder) {
        // Paused and waiting rows differ only in the centre icon.
        showPauseOrWaitStatus(holder, R.mipmap.icon_download_pause, true);
    }

    /**
     * 展示等待状态
     */
    private void showWaitStatus(DownloadHolder holder) {
        showPauseOrWaitStatus(holder, R.mipmap.icon_download_wait, true);
    }

    /**
     * Shared drawing for paused and waiting rows. The ring keeps the saved progress and shows a
     * centre icon in place of the percentage text.
     */
    private void showPauseOrWaitStatus(DownloadHolder holder, int imgId, boolean displayOuterCircle) {
        if (holder == null || holder.courseDownloadInfo == null) {
            return;
        }

        CourseDownloadInfo info = holder.courseDownloadInfo;
        ViewUtils.showView(holder.rightLayout);
        holder.downloadProgress.setVisibility(mIsEditMode ? View.INVISIBLE : View.VISIBLE);
        //显示中心图标
        holder.downloadProgress.setDisplayCenterIcon(true);
        holder.downloadProgress.setCenterIcon(imgId);
        holder.downloadProgress.setDisplayProgressText(false);
        holder.downloadProgress.setDisplayOuterCircle(displayOuterCircle);
        holder.downloadProgress.setProgress(info.getProgress());

        holder.tvDownloadSize.setText(String.format("%s/%s",
                Formatter.formatFileSize(getContext(), info.getDownloadSize()),
                Formatter.formatFileSize(getContext(), info.getTotalSize())));
    }

    /**
     * 展示未开始的状态
     */
    private void setNoStartStatus(DownloadHolder holder) {
        if (holder == null || holder.courseDownloadInfo == null) {
            return;
        }

        ViewUtils.showView(holder.rightLayout);
        // A not-started row hides its size text and sets no progress value, so the ring shows only
        // the start icon.
        ViewUtils.hideView(holder.tvDownloadSize);
        holder.downloadProgress.setDisplayOuterCircle(true);
        holder.downloadProgress.setDisplayCenterIcon(true);
        //无需进度文字展示
        holder.downloadProgress.setDisplayProgressText(false);
        holder.downloadProgress.setCenterIcon(R.mipmap.icon_download_start);

    }

    /**
     * Leaving edit mode drops the whole selection, while entering keeps it; either way every row
     * is redrawn.
     */
    public void setEditMode(boolean condition) {
        mIsEditMode = condition;
        if (!mIsEditMode) {
            mSelectDownloads.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 展示失败状态
     */
    private void setFailStatus(DownloadHolder holder, int downloadFailType) {
        // Fail type 3 is drawn as not started, and any other type as paused. onFail passes its
        // errorType here, while binding passes the stored fail type.
        if (downloadFailType == 3) {
            setNoStartStatus(holder);
        } else {
            //TODO 获取下载失败的原因，更新ui状态
            showPauseStatus(holder);
        }
    }

    @Override
    public void onStart(AbsDownloadTask absDownloadTask) {

    }

    @Override
    public void onRunning(AbsDownloadTask absDownloadTask) {
        // Each event finds its row afresh. If the chapter's row is not on screen, the holder is
        // null and the drawing method returns without changing anything.
        DownloadHolder tag = findDownloadHolder(absDownloadTask);
        showDownloading(tag);
    }

    @Override
    public void onWait(AbsDownloadTask absDownloadTask, String detail) {
        DownloadHolder tag = findDownloadHolder(absDownloadTask);
        showWaitStatus(tag);
    }

    @Override
    public void onPause(AbsDownloadTask absDownloadTask, String detail) {
        DownloadHolder tag = findDownloadHolder(absDownloadTask);
        showPauseStatus(tag);
    }

    @Override
    public void onCancel(AbsDownloadTask absDownloadTask, String detail) {

    }

    @Override
    public void onFinish(AbsDownloadTask absDownloadTask, String detail, File file) {
        DownloadHolder tag = findDownloadHolder(absDownloadTask);
        showFinishStatus(tag);

    }

    @Override
    public void onFail(AbsDownloadTask absDownloadTask, String detail, int errorType, String errorMsg) {
        //TODO 需要具体转换 errorType 显示ErrorMsg
        ToastUtil.showCustomToast(getContext(), errorMsg);
        // The toast shows errorMsg unchanged before the row is redrawn as failed.
        DownloadHolder tag = findDownloadHolder(absDownloadTask);
        setFailStatus(tag, errorType);
    }

    @Override
    public void onUpdateProgress(AbsDownloadTask absDownloadTask, long totalSize, long currentSize, int progress) {
        //达到更新阈值或列表未停止滚动时，不更新UI
        if (DownloadHelpers.checkDownloadUpdateUiThreshold() || !mDownloadScrollHelpers.checkScrollIdleState()) {
            // A skipped update is not queued. The row keeps its last drawn progress until another
            // event or a rebind.
            return;
        }
        DownloadHolder tag = findDownloadHolder(absDownloadTask);
        showDownloading(tag);
    }

    /**
     * Finds the view tagged with the task's chapter id (rightLayout), then takes the tag of that
     * view's parent. This relies on rightLayout being a direct child of the row root and on the
     * root's tag being the DownloadHolder. Tasks that are not CourseDownloadTask, and rows not on
     * screen, give null.
     */
    private DownloadHolder findDownloadHolder(AbsDownloadTask absDownloadTask) {

        if (absDownloadTask instanceof CourseDownloadTask) {
            CourseDownloadTask downloadTask = (CourseDownloadTask) absDownloadTask;
            View viewWithTag = mListView.findViewWithTag(downloadTask.getChapterId());
            if (viewWithTag != null) {
                return (DownloadHolder) ((ViewGroup) viewWithTag.getParent()).getTag();
            }
        }
        return null;
    }

    /**
     * 点击下载项目点击状态处理
     */
    private void downloadOrOpenCourseDetail(final long id) {
        // Reads the status from the manager rather than from the holder's bound copy. An id the
        // manager does not know does nothing.
        CourseDownloadInfo downloadInfo = mCourseDownloadManager.findCourseDownloadInfoById(id);
        if (downloadInfo == null) {
            return;
        }

        int status = downloadInfo.getStatus();
        switch (status) {
            // Statuses 0, 1 and 3 pause the download, 2 and 5 resume it, and 6 opens the course or
            // downloads it again.
            case 0:
            case 1:
            case 3:
                //暂停下载
                mCourseDownloadManager.pauseDownload(id);
                break;
            case 2:
            case 5:
                //开始下载
                DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        mCourseDownloadManager.resumeDownload(id);
                    }
                });
                break;
            case 6:
                // A finished record whose file is no longer on disk is downloaded again instead of
                // opened.
                if (FileUtil.isFileExist(downloadInfo.getDownloadFileName())) {
                    //进入课程详情，下载页面
                    PlayRecentlyRecordEntity record = CacheUtils.getPlayRecord(mContext, (int) downloadInfo.getCourseId());
                    String lastLessonId = null;
                    if (record != null) {
                        lastLessonId = record.getLessonMode();
                    }
                    NavigationUtils.openCourseDetail(getContext(), downloadInfo.getCourseId(), downloadInfo.getOriginType (),
                            true, lastLessonId, 0);
                } else {
                    //重新下载该课程
                    mCourseDownloadManager.resumeDownload(downloadInfo);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Toggles the id and the check view together, then reports whether any row is checked and
     * whether the checked count equals getCount(). With 4 rows, checking the fourth gives (true,
     * true), and unchecking one of them then gives (true, false).
     */
    private void selectDownloadItem(long chapterId, View checkView) {
        if (mSelectDownloads.contains(chapterId)) {
            mSelectDownloads.remove(chapterId);
            checkView.setSelected(false);
        } else {
            mSelectDownloads.add(chapterId);
            checkView.setSelected(true);
        }
        if (mOnItemSelectCallback != null) {
            mOnItemSelectCallback.onItemSelect(!mSelectDownloads.isEmpty(), mSelectDownloads.size() == getCount());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on rows whose tag is not a DownloadHolder are ignored. The id read here is
        // getId(), the same key used by the selection set and the manager lookup.
        if (view.getTag() instanceof DownloadHolder) {
            DownloadHolder holder = (DownloadHolder) view.getTag();
            long chapterId = holder.courseDownloadInfo.getId();
            if (mIsEditMode) {
                selectDownloadItem(chapterId, holder.imgCheck);
            } else {
                downloadOrOpenCourseDetail(chapterId);
            }
        }
    }

    /**
     * Receives selection summaries from setAllSelect, cancelAllSelect and each edit-mode click.
     * setEditMode(false) empties the selection without calling it.
     */
    public interface OnItemSelectCallback {
        /**
         * @param checkNumMoreOne   是否至少选中一条数据
         * @param checkAllDownload  是否全部下载项目被选中
         */
        void onItemSelect(boolean checkNumMoreOne, boolean checkAllDownload);
    }

    /**
     * Child views of one activity_download_list_item row plus the info last bound to it. The
     * drawing methods and click handling read that info.
     */
    private class DownloadHolder extends ViewHolder {

        TextView tvChapterName;
        TextView tvDownloadSize;
        View imgCheck;
        View rightLayout;//下载区域包括进度文字 ，圆环，图标
        CircularProgressBar downloadProgress;
        CourseDownloadInfo courseDownloadInfo;

        public DownloadHolder(View convertView) {
            super(convertView);
            tvChapterName = (TextView) convertView.findViewById(R.id.tv_chapter_name);
            tvDownloadSize = (TextView) convertView.findViewById(R.id.tv_download_size);
            downloadProgress = (CircularProgressBar) convertView.findViewById(R.id.download_bar);
            rightLayout = convertView.findViewById(R.id.download_right_layout);
            imgCheck = convertView.findViewById(R.id.chapter_select);
        }
    }
}
