/*
 * Extends BasePageBean with a result list of LecturerAnsweringQuestionsBean items; the list stays
 * null until setResult is called, and the getter returns that same list.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class LecturerAnsweringQuestionsValuesBean extends BasePageBean {


    private ArrayList<LecturerAnsweringQuestionsBean> result;


    public ArrayList<LecturerAnsweringQuestionsBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LecturerAnsweringQuestionsBean> result) {
        this.result = result;
    }
}
