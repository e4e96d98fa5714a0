/*
 * Three single-letter string codes for task completion states.
 */
package com.evberio.clm.ui.trainsys;

public class TrainType {
    public final static String FINISHED="C";//完成
    public final static String UNFINISH="I";//未完成
    public final static String FAILED="F";//退回
}
