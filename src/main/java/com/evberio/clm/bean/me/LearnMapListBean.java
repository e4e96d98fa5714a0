/*
 * Extends BasePageBean with a result list of LearnMapListInfoBean items and declares Serializable,
 * as does LearnMapListDataBean, which holds it.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BasePageBean;

import java.io.Serializable;
import java.util.ArrayList;

public class LearnMapListBean extends BasePageBean implements Serializable{

    private ArrayList<LearnMapListInfoBean> result;

    public ArrayList<LearnMapListInfoBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LearnMapListInfoBean> result) {
        this.result = result;
    }
}
