/*
 * Holds mapTaskStep, the list of LearnMapVeinListBean steps, keeping them in the order of the list
 * passed to the setter.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学习地图详情
 * */

public class LearnMapVeinValuesBean implements Serializable{
    ArrayList<LearnMapVeinListBean> mapTaskStep = null;

    public ArrayList<LearnMapVeinListBean> getMapTaskStep() {
        return mapTaskStep;
    }

    public void setMapTaskStep(ArrayList<LearnMapVeinListBean> mapTaskStep) {
        this.mapTaskStep = mapTaskStep;
    }
}
