/*
 * Holds a course's like state on top of BaseBean, with both values and id settable.
 */
package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BaseBean;
import java.io.Serializable;

/**
 * 课程点赞状态：values 为点赞记录 id，"-1" 表示未点赞；id 保存查询到的点赞记录 id。
 */
public class CourseGiveALikeStateDataBean extends BaseBean implements Serializable {
    /**
     * values is a String, so the "-1" check needs equals, not ==.
     */
    private String values;
    private String id;

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
