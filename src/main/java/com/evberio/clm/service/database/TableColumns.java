/*
 * Holds the table and column names shared by the SQLite helper's CREATE statements and the DAO
 * queries, with one nested class per table and the download table name at the top. The string
 * values, not the constant names, are what the database stores. Changing a value affects only
 * tables created afterwards: an existing table keeps its old column until an upgrade step drops
 * and recreates it.
 */
package com.evberio.clm.service.database;

import android.provider.BaseColumns;

public class TableColumns {

    /**
     * Table name for course downloads; it sits outside CourseDownloadColumns, which holds only
     * column names.
     */
    public static final String DOWNLOAD_TAB_NAME = "t_course_download";

    /**
     * Implementing BaseColumns adds the standard _ID and _COUNT names, although the course table
     * built by the helper has no _id column.
     */
    public static class CourseColumns implements BaseColumns {
        public static final String TABLE_COURSE = "course";

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String COURSE_TYPE = "courseType";
        public static final String ORIGIN_TYPE = "originType";
        public static final String SEARCH_TYPE = "searchType";
        public static final String IMAGE_URL = "imgUrl";
        public static final String LEARN_STATUS = "learnStatus";
        public static final String COMPLETE_NUMBER = "completeNumber";
        public static final String DESC = "desc";
        public static final String GRADE = "grade";
        public static final String RELEASE_DATE = "releaseDate";
        public static final String CATEGORY_NAME = "categoryName";
        public static final String STAR_NUM = "starNum";
        public static final String SIGN_NUM = "signnum";
    }

    public static class CourseDetailColumns implements BaseColumns {
        public static final String TABLE_COURSE_DETAIL = "course_detail";
        public static final String COURSE_ID = "crsId";
        public static final String ORIGIN_TYPE = "originType";
        public static final String DETAIL_DATA = "detailData";
    }

    /**
     * Columns of the record table read and written by PlayRecordDaoImpl. CURRENT_TIME is declared,
     * but the helper's CREATE statement has no column for it.
     */
    public static class PlayRecordColumns implements BaseColumns {
        public static final String TABLE_RECORD = "record";
        public static final String RESOURCE_ID = "resourceId";
        public static final String USER_ID = "userId";
        public static final String CHAPTER_ID = "chapterId";
        public static final String ATTEMP_ID = "attempId";
        public static final String CRS_TYPE = "crsType";
        public static final String CRS_SOURCE = "crsSource";
        public static final String SOURCE = "source";
        public static final String LESSON_LOCATION = "lessonLocation";
        public static final String LESSON_PROGRESS = "lessonProgress";
        public static final String LESSON_STATUS = "lessonStatus";
        public static final String SESSION_TIME = "sessionTime";
        public static final String SCORE_RAW = "scoreRaw";
        public static final String PLAYER_URL = "playerUrl";
        public static final String LESSON_MODE = "lessonMode";
        public static final String CURRENT_TIME = "currentTime";
        public static final String RECORD_TIME = "recordTime";
        /**
         * Holds 0 or 1. PlayRecordDaoImpl writes 1 once a record is marked as synced and lists the
         * rows still at 0.
         */
        public static final String IS_SYNC_SERVER = "isSyncServer";
    }

    /**
     * Unlike its siblings, this nested class is not static, which Java still allows because its
     * fields are compile-time constant strings; they are reached as TableColumns.ChapterColumns.ID
     * and so on.
     */
    public class ChapterColumns implements BaseColumns {
        public static final String TABLE_CHAPTER = "chapter";
        public static final String ID = "id";
        public static final String COURSE_ID = "crsId";
        public static final String ORIGIN_TYPE = "originType";
        public static final String ITEM_TITLE = "itemTitle";
        public static final String ITEM_URL = "itemUrl";
        public static final String ITEM_NUM = "itemNum";
        public static final String PARENT_NUM = "parentNum";
        public static final String PARENT_ID = "parentId";
        public static final String SECTION_TYPE = "sectionType";
        public static final String CONTENT_TYPE = "contentType";
        public static final String LEARN_STATUS = "learnStatus";
    }

    /**
     * Column names for download tables; the helper reaches them through CourseDownloadColumns,
     * which inherits every field declared here.
     */
    public static class DownloadColumns implements BaseColumns {
        /**
         * 实际下载地址
         */
        public static final String DOWNLOAD_URL = "downloadUrl";
        /**
         * 当前下载文件大小
         */
        public static final String DOWNLOAD_SIZE = "downloadSize";
        /**
         * 总下载文件大小
         */
        public static final String TOTAL_SIZE = "totalSize";
        /**
         * 进度
         */
        public static final String PROGRESS = "progress";
        /**
         * 下载时间
         */
        public static final String DOWNLOAD_TIME = "downloadTime";
        /**
         * 下载状态
         */
        public static final String DOWNLOAD_STATUS = "status";
        /**
         * 下载完成后的文件路径
         */
        public static final String DOWNLOAD_FILE_PATH = "downloadFileName";
        /**
         * 文件类型
         */
        public static final String CONTENT_TYPE = "contentType";
        /**
         * 下载失败的原因
         */
        public static final String DOWNLOAD_FAIL_TYPE = "downloadFailType";
    }

    /**
     * Adds the course-specific columns to the inherited download ones. Two stored names differ
     * from their constant names: CHAPTER_PARENT_NUM is parentNum and the inherited
     * DOWNLOAD_FILE_PATH is downloadFileName, so raw SQL must use the values.
     */
    public static class CourseDownloadColumns extends DownloadColumns {
        /**
         * 课程Id标识
         */
        public static final String COURSE_ID = "courseId";
        /**
         * 课程名称
         */
        public static final String COURSE_NAME = "courseName";
        /**
         * 章节ID
         */
        public static final String CHAPTER_ID = "chapterId";
        /**
         * 章节名称
         */
        public static final String CHAPTER_NAME = "chapterName";
        /**
         * 课程图片url
         */
        public static final String COURSE_IMAGE_URL = "courseImgUrl";
        /**
         * 当前下载资源所属的类型
         */
        public static final String ORIGIN_TYPE = "originType";
        /**
         * 章节中当前下载的课程所对应的Num
         */
        public static final String CHAPTER_NUM = "chapterNum";
        /**
         * 母章节Num
         */
        public static final String CHAPTER_PARENT_NUM = "parentNum";
        /**
         * 播放地址
         */
        public static final String PLAY_URL = "playUrl";
        /**
         * 下载授权类型
         */
        public static final String LESSON_MODE = "lessonMode";
    }
}
