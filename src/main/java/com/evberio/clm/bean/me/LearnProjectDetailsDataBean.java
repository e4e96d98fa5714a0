/*
 * Adds to BaseBean the project details in values alongside two separate parts, examContent and
 * studyContent, each set and read on its own. localTime is a long starting at 0; this class only
 * stores it and never derives it from the other fields.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

public class LearnProjectDetailsDataBean extends BaseBean {

    private LearnProjectDetailsValuesBean values;

    private LearnProjectDetailsExamContentBean examContent;

    private LearnProjectDetailsStudyContentBean studyContent;

    /**
     * Also 0 when never set, so a reader cannot tell an unset time from a stored 0.
     */
    private long localTime;


    public LearnProjectDetailsValuesBean getValues() {
        return values;
    }

    public void setValues(LearnProjectDetailsValuesBean values) {
        this.values = values;
    }

    public LearnProjectDetailsExamContentBean getExamContent() {
        return examContent;
    }

    public void setExamContent(LearnProjectDetailsExamContentBean examContent) {
        this.examContent = examContent;
    }

    public LearnProjectDetailsStudyContentBean getStudyContent() {
        return studyContent;
    }

    public void setStudyContent(LearnProjectDetailsStudyContentBean studyContent) {
        this.studyContent = studyContent;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
}
