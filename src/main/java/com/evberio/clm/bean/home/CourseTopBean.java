/*
 * Holds entries in the public field values, each a CourseTopValuesBean with public String fields
 * and a toString that prints all eight of them.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课堂Top列表bean
 */
public class CourseTopBean extends BaseBean {


    public List<CourseTopValuesBean> values;

    /**
     * Fields are public and read directly, with no accessors; all start as null, and toString
     * prints a null field as null inside quotes.
     */
    public static class CourseTopValuesBean implements Serializable {
        /**
         * id:"2017002",
         * release_date:"2017-05-30",
         * class_hour:"0.5学时",
         * course_title:"如何科学制定有效的绩效目标",
         * keyword:"",
         */
        public  String id;
        public  String imgUrl;
        public  String release_date;
        public  String class_hour;
        public  String course_title;

        public  String keyword;

        /**
         * 课程类型
         */
        public String originType;

        /**
         * 缓存id
         */
        public String zbxCourseId;

        /**
         * Prints the fields in declaration order, each wrapped in single quotes.
         */
        @Override
        public String toString() {
            return "CourseTopValuesBean{" +
                    "id='" + id + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", release_date='" + release_date + '\'' +
                    ", class_hour='" + class_hour + '\'' +
                    ", course_title='" + course_title + '\'' +
                    ", keyword='" + keyword + '\'' +
                    ", originType='" + originType + '\'' +
                    ", zbxCourseId='" + zbxCourseId + '\'' +
                    '}';
        }
    }
}
