/*
 * Carries three independent parts on top of BaseBean: values for the map step itself, studyContent
 * whose values hold a result list, and examContent whose values is a list of exams. Each part
 * starts null and is set separately, so a reader must null-check each one.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

/**
 * 地图流程详情数据
 * */

public class LearnMapDetailsDataBean extends BaseBean{
    LearnMapDetailsBean values = null;
    LearnMapDetailsStudyContentDataBean studyContent = null;
    LearnMapDetailsExamDataBean examContent = null;

    public LearnMapDetailsBean getValues() {
        return values;
    }

    public void setValues(LearnMapDetailsBean values) {
        this.values = values;
    }

    public LearnMapDetailsStudyContentDataBean getStudyContent() {
        return studyContent;
    }

    public void setStudyContent(LearnMapDetailsStudyContentDataBean studyContent) {
        this.studyContent = studyContent;
    }

    public LearnMapDetailsExamDataBean getExamContent() {
        return examContent;
    }

    public void setExamContent(LearnMapDetailsExamDataBean examContent) {
        this.examContent = examContent;
    }
}
