/*
 * Carries a study task's detail reply, made up of the task itself and a list of items for its
 * resources. Each item gives the resource's type, origin, id, name, status, whether it can be
 * joined, the user's learn status, progress and image path. All values are kept as plain Strings
 * and ints, and both classes are Serializable.
 */
package com.evberio.clm.service.task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 描述：学习任务详情(课程列表)
 */
public class StudyTaskDetails implements Serializable {

    /**
     * Pinned so Java serialization uses this value instead of one computed from the class's shape.
     */
    private static final long serialVersionUID = 1L;
    private StudyTask taskDetail;
    private List<TaskDetailsItems> taskItems;

    /**
     * Returns the taskDetail field under a different getter name.
     */
    public StudyTask getStudyTask() {
        return taskDetail;
    }

    public List<TaskDetailsItems> getTaskItems() {
        return taskItems;
    }

    /**
     * As a non-static inner class, each item keeps a hidden reference to its enclosing
     * StudyTaskDetails, so serializing an item also serializes that object. It declares no
     * serialVersionUID of its own.
     */
    public class TaskDetailsItems implements Serializable {
        private String resourceType;  //资源类型

        private String originType;  //活动资源类别

        private String resourceId;  //资源id

        private String resourceName;  //资源名称

        private String status;  //资源状态

        private String isPlay;  //是否可参加

        private String learnStatus;  //学习状态

        /**
         * An int, so it reads as 0 until a value is set.
         */
        private int progressRate;  //学习度

        private String imgPath;  //资源图标
        /**
         * Unlike the other item fields, it has a getter but no setter.
         */
        private String zbxCourseId;

        public String getZbxCourseId() {
            return zbxCourseId;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getOriginType() {
            return originType;
        }

        public void setOriginType(String originType) {
            this.originType = originType;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIsPlay() {
            return isPlay;
        }

        public void setIsPlay(String isPlay) {
            this.isPlay = isPlay;
        }

        public String getLearnStatus() {
            return learnStatus;
        }

        public void setLearnStatus(String learnStatus) {
            this.learnStatus = learnStatus;
        }

        public int getProgressRate() {
            return progressRate;
        }

        public void setProgressRate(int progressRate) {
            this.progressRate = progressRate;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

    }
}
