/*
 * Shows a course's chapter list and lets the user start or pause downloading every chapter at
 * once. onLoadView finds the views, wires the clicks, then asks CourseBiz for the chapter list
 * with caching allowed. The response callback trims the list, carries saved play positions over,
 * refills the adapter, and calls the init listener on the first load and its refresh method on
 * later loads. The adapter and a storage callback are registered as download listeners, so the
 * free-space label follows download progress. Until setData supplies isPerfect, experience users
 * only get a toast when they tap a chapter.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.adapter.VideoChapterListAdapter;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;
import com.evberio.util.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频课程详情-目录
 */
public class CourseDetailChapterFragment extends BaseFragment {

    /**
     * Used only to register and unregister download listeners; downloads themselves go through
     * mCourseDownloadManager, which initData assigns.
     */
    private CourseDownloadManager fileDownloadManager = CourseDownloadManager.getInstance();
    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();

    private long mId; // 课程ID

    private User mUser;

    /**
     * Stays false until the first non-empty chapter list arrives, and decides which
     * OnChapterInitListener method a response triggers.
     */
    private boolean mInit = false; //是否第一加载

    /**
     * Taken from the course in setData; together with mUser.isExpUser() it decides whether a
     * chapter tap is forwarded or answered with a toast.
     */
    private boolean isPerfect;

    /**
     * Decides whether the download-all button pauses or starts. It becomes true only inside the
     * network-check runnable, so it stays false if that runnable never runs.
     */
    private boolean isDownloadingAll;

    public ListView mListView;
    private TextView mAllDownload;

    private VideoChapterListAdapter mAdapter; // 目录adapter

    /**
     * Copy of the last loaded chapter list, kept so the next load can take over each chapter's
     * player position.
     */
    public ArrayList<ChapterBean> mSaveList = new ArrayList<ChapterBean>();
    private CourseBean mCourseBean;

    private TextView mStorageSpaceView;
    private StorageChangeCallback mStorageChangeCallback;

    /**
     * Read from the arguments, defaulting to 0, and sent with every chapter-list request.
     */
    private int mTaskId;

    private String mOriginType;// 课程类型
    private CourseDownloadManager mCourseDownloadManager;

    /**
     * onInitChapterList is called once, for the first non-empty list; onPlayFinireFreshData is
     * called for every later non-empty list, such as one loaded by reloadChapterList.
     */
    public interface OnChapterInitListener {
        /**
         * 初始化存入数据
         *
         * @param chapterList
         */
        void onInitChapterList(List<ChapterBean> chapterList);

        void onPlayFinireFreshData(List<ChapterBean> chapterList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // The arguments must be present, or getArguments() returns null and this line throws;
        // missing numeric keys fall back to 0, and originType may be null.
        mId = arg.getLong("courseId", 0);
        mTaskId = arg.getInt("taskId", 0);
        mOriginType = arg.getString("originType");
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        View view = View.inflate(getContext(), R.layout.fragment_course_detail_chapter, null);
        mStorageChangeCallback = new StorageChangeCallback();

        // The order matters: initEvent sets listeners on views that initView looks up, and
        // initData attaches the adapter to mListView.
        initView(view);
        initEvent();
        initData();
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.course_detail_chapter_list);
        mStorageSpaceView = (TextView) view.findViewById(R.id.storage_space);
        mAllDownload = (TextView) view.findViewById(R.id.download_all);

        // Fills the free-space label at once, before any download event arrives.
        showStorageSizeInfo();
    }

    private void initEvent() {
        mAllDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start/pause toggle runs only when UiUtil.isDoubleClick() returns true.
                if (UiUtil.isDoubleClick()) {
                    if (isDownloadingAll) {
                        stopDownload();
                    } else {
                        startDownload();
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChapterBean chapterBean = mAdapter.getItem(position);
                // The chapter comes from the adapter at the tapped position and is forwarded with
                // that position only if the user is not an experience user or the course is
                // perfect.
                if (mUser.isExpUser() && !isPerfect) {
                    ToastUtil.showCustomToast(getContext(), R.string.course_chapter_tips);
                } else if (mOnChapterSelectListener != null) {
                    mOnChapterSelectListener.onSelectChapter(chapterBean, position);
                }
            }
        });
    }

    private void initData() {
        mCourseDownloadManager = CourseDownloadManager.getInstance();

        mUser = LoginUserUtils.getLoginUser(getContext());

        // An empty adapter is attached first so the list is valid before the response arrives; the
        // callback later clears and refills it.
        initAdapter(new ArrayList<ChapterBean>());
        // getLessonMode casts the host activity, so this fragment must be hosted by one of the two
        // CourseDetailActivity classes.
        String lessonMode = getLessonMode();
        mAdapter.setLessonMode(lessonMode);

        // The first load allows the cache; reloadChapterList passes false.
        loadChapterList(true);
    }

    public void initAdapter(ArrayList<ChapterBean> list) {
        // The download-listener registration in onResume and onDestroy uses whatever adapter
        // mAdapter holds at that moment.
        mAdapter = new VideoChapterListAdapter(getContext(), list, mListView);
        mAdapter.setCourse(mOriginType);
        mListView.setAdapter(mAdapter);
    }

    private void showStorageSizeInfo() {

        // Formats the free bytes reported by StorageUtils and puts them into the storage_space
        // string.
        mStorageSpaceView.setText(getString(R.string.storage_space, Formatter.formatFileSize(getContext(),
                StorageUtils.getAvailableSize())));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and removal only in onDestroy, so both listeners
        // keep getting events while the fragment is paused.
        fileDownloadManager.registerDownloadListener(mStorageChangeCallback);
        fileDownloadManager.registerDownloadListener(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fileDownloadManager.unRegisterDownloadListener(mStorageChangeCallback);
        fileDownloadManager.unRegisterDownloadListener(mAdapter);
    }

    private void loadChapterList(boolean shouldCache) {
        // Every load, cached or not, is delivered to mChapterListResponse.
        mCourseBiz.getChapterList(mId, mOriginType, mTaskId, shouldCache, mChapterListResponse);
    }

    public void setData(CourseBean courseBean) {
        mCourseBean = courseBean;
        // courseBean must not be null.
        isPerfect = mCourseBean.isPerfect();
    }

    public VideoChapterListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Skips the cache; once mInit is true, its result reaches onPlayFinireFreshData.
     */
    public void reloadChapterList() {
        loadChapterList(false);
    }

    private void startDownload() {
        // The download starts, and the button switches to all_pause, only if the network check
        // runs this runnable.
        DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
            @Override
            public void run() {

                String lessonMode = getLessonMode();
                isDownloadingAll = true;
                // Passes the adapter's current list, so every chapter shown at that moment is
                // queued.
                mCourseDownloadManager.downloadAllChapter(mOriginType,
                        mAdapter.getList(), lessonMode);
                mAllDownload.setText(R.string.all_pause);
            }
        });

    }

    private void stopDownload() {
        isDownloadingAll = false;
        // The array is sized to the adapter count, so toArray fills it in place when the count
        // matches the list size.
        ChapterBean[] chapterBeans = new ChapterBean[mAdapter.getCount()];
        mCourseDownloadManager.pauseChapterDownload(mAdapter.getList().toArray(chapterBeans));
        mAllDownload.setText(R.string.all_download);
    }

    private ResponseCallback<List<ChapterBean>> mChapterListResponse = new ResponseCallback<List<ChapterBean>>() {

        @Override
        public void onSuccess(Response<List<ChapterBean>> result) {
            // Results that arrive after the activity is destroyed are dropped.
            if (!isActivityDestroy(getActivity())) {
                List<ChapterBean> chapterList = result.getValues();
                // A null or empty list leaves the adapter and listeners untouched.
                if (chapterList != null && chapterList.size() > 0) {
                    // Example: for two entries whose first has an empty item URL, the first is
                    // removed and the remaining one is titled "本节课".
                    if (chapterList.size() == 2 && TextUtils.isEmpty(chapterList.get(0).getItemUrl())) {
                        chapterList.remove(0);
                        chapterList.get(0).setItemTitle("本节课");
                    }
                    //过滤数据  播放保存进度

                    if (DataUtils.isListEmpty(mSaveList)) {
                        // On the first load the saved list is empty, so it simply takes a copy.
                        mSaveList.clear();
                        mSaveList.addAll(chapterList);
                    } else {

                        try {
                            // Positions are merged by index only when the sizes match. With 5
                            // saved and 5 new chapters, new chapter i gets saved chapter i's
                            // position. With 6 new chapters nothing is merged, and mSaveList keeps
                            // its old contents while the adapter shows the new list. Any exception
                            // is swallowed.
                            if (mSaveList.size() == chapterList.size()) {
                                for (int i = 0; i < chapterList.size(); i++) {
                                    chapterList.get(i).setPlayerPosition(mSaveList.get(i).getPlayerPosition());

                                }
                                mSaveList.clear();
                                mSaveList.addAll(chapterList);
                            }
                        } catch (Exception e) {

                        }

                    }
                    // The adapter contents are replaced wholesale, not merged.
                    mAdapter.clear();
                    mAdapter.addAll(chapterList);
                    // The first non-empty load goes to onInitChapterList; later loads go to
                    // onPlayFinireFreshData. Both get the adapter's list after trimming.
                    if (!mInit) {
                        if (mOnChapterInitListener != null)
                            mOnChapterInitListener.onInitChapterList(chapterList);
                        mInit = true;
                    } else if (mOnChapterInitListener != null) {
                        mOnChapterInitListener.onPlayFinireFreshData(chapterList);
                    }
                }
            }
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            if (!isActivityDestroy(getActivity())) {
                // Shows the server's message as a toast, unless the activity is gone.
                ToastUtil.showCustomToast(getActivity(), errorMsg);
            }

        }

    };

    /**
     * Refreshes the free-space label after each progress update and each finished download,
     * calling the base listener first.
     */
    private class StorageChangeCallback extends DefaultDownloadListener {

        @Override
        public void onUpdateProgress(AbsDownloadTask downloadTask, long totalSize, long currentSize,
                                     int progress) {
            super.onUpdateProgress(downloadTask, totalSize, currentSize, progress);
            showStorageSizeInfo();
        }

        @Override
        public void onFinish(AbsDownloadTask downloadTask, String url, File filePath) {
            super.onFinish(downloadTask, url, filePath);
            showStorageSizeInfo();
        }
    }

    /**
     * Both listeners are optional; every call site checks them for null.
     */
    private OnChapterSelectListener mOnChapterSelectListener;// 目录选中监听
    private OnChapterInitListener mOnChapterInitListener;// 目录初次监听

    public void setOnChapterListener(OnChapterSelectListener onChapterListener) {
        mOnChapterSelectListener = onChapterListener;
    }

    public void setOnChapterInitListener(OnChapterInitListener onChapterInitListener) {
        mOnChapterInitListener = onChapterInitListener;
    }

    public void setPlayChapterSelect(ChapterBean playChapter, String lessonmode) {
        // Does nothing if no chapter is given or the adapter is not yet built; otherwise it marks
        // the playing chapter and redraws the list.
        if (playChapter != null && mAdapter != null) {

            mAdapter.setCurrentPlayChapterId(playChapter.getId(), lessonmode);
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<ChapterBean> getChapters() {
        // Returns null before onLoadView has built the adapter.
        return mAdapter != null ? mAdapter.getList() : null;
    }

    public ArrayList<ChapterBean> getSaveList() {
        return mSaveList;
    }

    /**
     * 课程详情的学习模式；本目录也用于监管平台的课程详情（supervise.zCopy 副本）。
     */
    private String getLessonMode() {
        // Any host other than these two activities makes the cast below throw ClassCastException.
        if (getActivity() instanceof com.evberio.clm.supervise.zCopy.CourseDetailActivity) {
            return ((com.evberio.clm.supervise.zCopy.CourseDetailActivity) getActivity()).getLessonMode();
        }
        return ((CourseDetailActivity) getActivity()).getLessonMode();
    }
}
