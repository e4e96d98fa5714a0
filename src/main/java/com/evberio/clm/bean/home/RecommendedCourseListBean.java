package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

/**
 * One page of recommended courses. Paging fields come from BasePageBean.
 */
public class RecommendedCourseListBean extends BasePageBean {
    private ArrayList<RecommendedCourseBean> result;

    public ArrayList<RecommendedCourseBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<RecommendedCourseBean> result) {
        this.result = result;
    }
}
