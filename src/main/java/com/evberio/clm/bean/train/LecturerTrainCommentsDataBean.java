/*
 * The feedback reply, built on BaseBean. getId and getName reach into the nested Values; the paper
 * is read through getValues().getPaper().
 */
package com.evberio.clm.bean.train;

import com.evberio.clm.service.base.BaseBean;

/**
 * 培训反馈(问卷)的回复：values = {id 问卷(活动) id, name 问卷名称, paper 问卷内容}
 */
public class LecturerTrainCommentsDataBean extends BaseBean {

    private Values values;

    public Values getValues() {
        return values;
    }

    /**
     * Returns null rather than throwing when the reply has no values object, and getName does the
     * same.
     */
    public String getId() {
        return values == null ? null : values.getId();
    }

    public String getName() {
        return values == null ? null : values.getName();
    }

    public static class Values implements java.io.Serializable {
        private String id;
        private String name;
        private LecturerTrainCommentsPaperBean paper;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public LecturerTrainCommentsPaperBean getPaper() {
            return paper;
        }
    }
}
