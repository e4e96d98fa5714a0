/*
 * Binds one course-level download summary per list row: cover image, name, finished/total item
 * count, total size and a status icon. onCreateView inflates the row layout and wraps it in a
 * holder that looks up its five child views once. onBindView then fills that holder from the
 * course download model at the given position.
 */
package com.evberio.clm.ui.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * 课程缓存列表的Adapter
 */
public class AllCourseDownloadAdapter extends CommonAdapter<CourseDownloadManager.CourseDownloadModer> {

    public AllCourseDownloadAdapter(Context context, List<CourseDownloadManager.CourseDownloadModer> courseDownloadList) {
        super(context, courseDownloadList);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // Inflated with a null parent, so the row gets no layout params from the list at inflation
        // time. The holder keeps the child views so onBindView reads them from it instead of
        // calling findViewById.
        return new AllCourseDownloadHolder(inflater(R.layout.course_download_list_item, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, CourseDownloadManager.CourseDownloadModer item) {
        // A null model leaves the row as it is; nothing in it is reset.
        if (item == null) {
            return;
        }

        AllCourseDownloadHolder holder = (AllCourseDownloadHolder) tag;
        holder.mTvCourseName.setText(item.courseName);
        ImageLoaderUtlis.displayImage(mContext, item.courseImgUrl, holder.mCourseImg);

        // The status icon appears only for unfinished courses. An active download gets the
        // download icon, and any other unfinished course gets the pause icon.
        if (item.isDownloadFinish()) {
            ViewUtils.hideView(holder.mCourseDownloadStatus);
        } else {
            ViewUtils.showView(holder.mCourseDownloadStatus);
            int imageId;
            if (item.isDownloading) {
                imageId = R.drawable.icon_course_download;
            } else {
                imageId = R.drawable.icon_course_pause;
            }
            ViewUtils.setImage(holder.mCourseDownloadStatus, imageId);
        }

        // The resource string is filled with the finished count, then the total count, so a course
        // with 3 of 5 items done passes (3, 5).
        holder.mTvCourseDownloadCount.setText(getResources().getString(R.string.cache_course_info, item.downloadFinishCount,
                item.downloadCount));
        holder.mTvCourseDownloadSize.setText(Formatter.formatFileSize(getContext(), item.downloadTotalSize));
    }

    /**
     * Holds the row's child views, found once by id when the row is inflated from
     * course_download_list_item.
     */
    private class AllCourseDownloadHolder extends ViewHolder {

        private ImageView mCourseImg;
        private TextView mTvCourseName;
        private TextView mTvCourseDownloadCount;
        private TextView mTvCourseDownloadSize;
        private ImageView mCourseDownloadStatus;

        public AllCourseDownloadHolder(View convertView) {
            super(convertView);
            mCourseImg = (ImageView) convertView.findViewById(R.id.img_course_icon);
            mTvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            mTvCourseDownloadCount = (TextView) convertView.findViewById(R.id.tv_download_count);
            mTvCourseDownloadSize = (TextView) convertView.findViewById(R.id.tv_download_size);
            mCourseDownloadStatus = (ImageView) convertView.findViewById(R.id.iv_course_download_status);
        }
    }
}
