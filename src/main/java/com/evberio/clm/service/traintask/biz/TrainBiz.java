/*
 * Declares the training-task service, keyed by training id. The trainee side reads details and
 * lists, calls trainTaskSign and trainTaskBaoming, and lists, shares or deletes its own summaries
 * and reports. The methods after the marker serve the management side. The list of trainings comes
 * as a plain ResponseCallback of an ArrayList with an Activity passed in, while the other lists
 * use PageConverter.PageResponseCallback with a page number and size. Methods that only act take a
 * raw ResponseCallback.
 */
package com.evberio.clm.service.traintask.biz;

import android.app.Activity;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.traintask.entity.ShareSummaryBean;
import com.evberio.clm.service.traintask.entity.SignerBean;
import com.evberio.clm.service.traintask.entity.TrainBean;

import java.util.ArrayList;

public interface TrainBiz {
    void trainTaskDetail(long trainId, ResponseCallback<TrainBean> callback);

    void trainTaskList(Activity activity, String status, int pageNo, int pageSize, ResponseCallback<ArrayList<TrainBean>> callback);

    /**
     * The raw ResponseCallback fixes no result type, so the payload type the caller receives is
     * not checked by the compiler.
     */
    void trainTaskSign(long trainId, ResponseCallback callback);

    void trainTaskBaoming(long trainId, ResponseCallback callback);

    void trainTaskSignNums(long trainId, int page, int countPerPage , PageConverter.PageResponseCallback<SignerBean> callback);

    void trainTaskBaomingNums(long trainId, int page, int countPerPage, PageConverter.PageResponseCallback<SignerBean> callback);

    void trainTaskCheckSelfReport(long trainId, int page, int countPerPage , PageConverter.PageResponseCallback<ShareSummaryBean> callback);

    void trainTaskCheckSelfSummary(long trainId, int page, int countPerPage , PageConverter.PageResponseCallback<ShareSummaryBean> callback);

    void trainTaskShareSelfSummaryReport(long trainId, ResponseCallback callback);

    void trainTaskDeleteSelfSummaryReport(long trainId, ResponseCallback callback);

    /**
     * 获取分享-心得列表
     */
    void trainTaskSharesList(long trainId, int page, int countPerPage , PageConverter.PageResponseCallback<ShareSummaryBean> callback);

    /**
     *  获取分享心得的详情
     */
    void trainTaskShareDetail(long shareId, ResponseCallback<ShareSummaryBean> callback);

    /******管理端接口*****/
    void trainManageSignUpList(long trainId, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback);

    /**
     * userId is a list, so one call can cover several users.
     */
    void trainManageHelpSignUp(long trainId, ArrayList<Long> userId, ResponseCallback callback);
    /**提醒报名**/
    void trainManageRemindBaoMing(long trainId, ArrayList<Long> userId, ResponseCallback callback);
    /**管理端已报名列表**/
    void trainManageBaoMingList(long trainId, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback);
}
