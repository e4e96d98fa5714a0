/*
 * Holds one entry of the user's learning list as parsed from the server. It carries per-user
 * receive date, status and progress, plus a nested Activity that may hold a Course.
 * TaskBizImpl.getMyLearnList fills Course.courseStatus for custom activities once each item is
 * parsed, and the string constants are the codes the raw fields are compared against.
 */
package com.evberio.clm.service.task.entity;

import com.evberio.clm.service.resource.CourseStatus;

/**
 * @desc 描述: 活动实例(学习活动和课程都封装在活动实例中，活动实例更像是一个wrapper)
 */
public class LearnBean {

    private Activity activity;

    private String receiveDate;
    private String userActStatus;
    private int progressRate;

    public String getReceiveDate() {
        return receiveDate;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public String getUserActStatus() {
        return userActStatus;
    }

    public Activity getActivity() {
        return activity;
    }

    public static class Course {
        public long resourceId;
        public String originType;//类型(Q:平台，C:企业)
        public String resouceType;
        public String status;
        public String isHidden;
        //课程状态
        public CourseStatus courseStatus;//自定义状态
        private String zbxCourseId;

        public void setZbxCourseId(String zbxCourseId) {
            this.zbxCourseId = zbxCourseId;
        }

        public String getZbxCourseId() {
            return zbxCourseId;
        }

        /**
         * True only for the exact string "1"; null, "0" or any other value counts as not hidden.
         */
        public boolean isHidden() {
            return "1".equals(isHidden);
        }
    }

    public static class Activity {
        public String name;
        public String activityType;//类型(T:任务,F:自定义)
        public long activityId;
        public String logoPath;
        public String assignName;
        public Course course;
    }


    /**
     * The groups reuse letters: "F" is both a custom activity and the failed status, and "C" is
     * both a company origin and the complete status. Compare each field only against its own
     * group.
     */
    public static final String ACTIVITY_TYPE_TASK = "T";
    public static final String ACTIVITY_TYPE_CUSTOM = "F";

    public static final String ORIGIN_TYPE_QIDA = "Q";
    public static final String ORIGIN_TYPE_COMPANY = "C";

    public static final String STUDY_STATUS_UNSTART = "N";
    public static final String STUDY_STATUS_DOING = "I";
    public static final String STUDY_STATUS_COMPLETE = "C";
    public static final String STUDY_STATUS_PASS = "P";
    public static final String STUDY_STATUS_FAILED = "F";
}
