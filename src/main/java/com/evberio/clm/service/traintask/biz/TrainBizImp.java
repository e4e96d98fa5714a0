/*
 * Wraps the training-task HTTP endpoints behind the TrainBiz interface, so each method picks an
 * endpoint from RequestUrlManager, attaches its parameters and reports the parsed result to a
 * callback. Most calls use one builder chain: CommonRequestBuilder for single objects and actions,
 * or PageRequestBuilder carrying pageNo and pageSize for lists. Each chain adds the token map from
 * makerTokenMap first, then the call's own parameters, a callback and a converter, and ends in
 * executeAsync. The status-filtered task list instead builds its URL string by hand, fetches
 * through PolyHttpRequest, parses on a new thread and delivers on the UI thread.
 */
package com.evberio.clm.service.traintask.biz;

import android.app.Activity;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.ValuesConverter;
import com.evberio.clm.service.protocol.poly.ExecuteAsync;
import com.evberio.clm.service.protocol.poly.PolyHttpRequest;
import com.evberio.clm.service.protocol.poly.PolyPageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.traintask.entity.ShareSummaryBean;
import com.evberio.clm.service.traintask.entity.SignerBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.networklib.BaseRequest;
import com.evberio.networklib.ResponseException;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 培训任务接口集合
 */
public class TrainBizImp extends BasicBizImpl implements TrainBiz {

    /**
     * Created eagerly during class initialization and never reassigned in this class, so
     * getInstance always returns this same object.
     */
    private static TrainBiz instance = new TrainBizImp();

    /**
     * Hands out the shared instance typed as the TrainBiz interface rather than the concrete
     * class.
     */
    public static TrainBiz getInstance() {
        return instance;
    }

    /**
     * Not assigned anywhere in this class; inside trainTaskList the local variable of the same
     * name shadows it.
     */
    private PolyPageConverter converter;

    /**
     * 培训任务列表
     *
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void trainTaskList(final Activity activity,String statu, int pageNo, int pageSize, final ResponseCallback<ArrayList<TrainBean>> callback) {
        // The status is concatenated raw after "&", with no URL encoding, so it extends whatever
        // query string the base URL already holds; for status "X" the URL becomes the base URL
        // followed by "&status=X".
        String url = RequestUrlManager.trainTaskList() + "&status=" + statu;
        // Sets a name through a static call on PolyHttpRequest just before the page request is
        // issued; the name joins a fixed label with the status.
        PolyHttpRequest.setUrlName("培训任务列表-" + statu);
        // Paging is passed to getPage as arguments rather than in the URL, and the callback below
        // receives the raw okhttp Response.
        PolyHttpRequest.getPage(activity, url, pageNo, pageSize, new ExecuteAsync() {

            // Parsing is moved off this callback's thread, and every callback method runs on the
            // UI thread through runOnUiThread.
            @Override
            public void executeFinish(final Response response) {
                // 在子线程解析响应，结果回到 UI 线程分发
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The empty braces make an anonymous subclass, so ArrayList<TrainBean>
                            // stays in its generic superclass signature where reflection can read
                            // it; "values" is passed as the second constructor argument.
                            final PolyPageConverter converter = new PolyPageConverter<ArrayList<TrainBean>>(activity, "values") {
                            };
                            // A ResponseException thrown while converting skips the success
                            // dispatch below and goes to the failure branch instead.
                            converter.responseConverter(response);
                            // Success order is fixed: onSuccess with the converted list, then
                            // onRequestFinish, both posted together in one UI-thread task.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    callback.onSuccess(converter.getResult());
                                    callback.onRequestFinish();
                                }
                            });
                        } catch (final ResponseException e) {
                            // Failure mirrors success: the exception's error code and message go
                            // to onFailure, then onRequestFinish, so both outcomes end with
                            // onRequestFinish.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    callback.onFailure(e.getErrorCode(), e.getMessage());
                                    callback.onRequestFinish();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 查看培训任务详细
     *
     * @param id
     * @param callback
     */
    @Override
    public void trainTaskDetail(long id, ResponseCallback<TrainBean> callback) {

        // The token parameters from makerTokenMap go in before the task id, and the value type
        // TrainBean ties the builder to the callback type.
        BaseRequest.Builder<TrainBean> builder = new CommonRequestBuilder<>();

        builder.url(RequestUrlManager.trainTaskDetail())
                .addParams(makerTokenMap())
                .addParam("id", id)
                .callback(callback)
                .converter(new ValuesConverter<TrainBean>() {
                    @Override
                    protected void onParseValueFinish(String valueJson, TrainBean valueT) {
                        // A null parsed value is replaced by a new empty TrainBean before reaching
                        // the parent, so the parent receives a non-null object even when the
                        // response carries no value.
                        super.onParseValueFinish(valueJson, valueT == null ? new TrainBean() : valueT);
                    }
                })
                .build()
                .executeAsync();
    }

    /**
     * 培训任务报名
     *
     * @param task_id
     * @param callback
     */
    @Override
    public void trainTaskBaoming(long task_id, ResponseCallback callback) {
        // Registers for a task: the shared token map plus "taskId", with the reply parsed as a
        // SignerBean and passed to the untyped callback.
        BaseRequest.Builder<SignerBean> builder = new CommonRequestBuilder<>();

        builder.url(RequestUrlManager.trainTaskBaoming())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .callback(callback)
                .converter(new ValuesConverter<SignerBean>())
                .build().executeAsync();
    }

    /**
     * 签到
     *
     * @param task_id
     * @param callback
     */
    @Override
    public void trainTaskSign(long task_id, ResponseCallback callback) {
        // Same request shape as trainTaskBaoming, with the same "taskId" parameter and SignerBean
        // parsing, but aimed at the sign-in endpoint.
        BaseRequest.Builder<SignerBean> builder = new CommonRequestBuilder<>();

        builder.url(RequestUrlManager.trainTaskSignUp())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .callback(callback)
                .converter(new ValuesConverter<SignerBean>())
                .build().executeAsync();
    }

    /**
     * 请求报名接口，响应不做处理，callback 未被使用
     *
     * @param activity
     * @param task_id
     * @param callback
     */
    public void trainTaskSigner(final Activity activity, long task_id, ResponseCallback callback) {
        // Hits the same enrolment endpoint as trainTaskBaoming, but puts taskId straight into the
        // URL and adds no token map, and the response handler below leaves the result unread.
        String url = RequestUrlManager.trainTaskBaoming() + "&taskId=" + task_id;
        PolyHttpRequest.get(activity, url, new ExecuteAsync() {

            @Override
            public void executeFinish(final Response response) {
            }
        });
    }

    /**
     * 培训报名人员列表
     *
     * @param task_id
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void trainTaskBaomingNums(long task_id, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback) {
        // PageRequestBuilder takes the page number and size in its constructor, so only the token
        // map and "taskId" are added as named parameters here.
        BaseRequest.Builder<SignerBean> builder = new PageRequestBuilder<>(pageNo, pageSize);

        builder.url(RequestUrlManager.trainTaskBaomingNums())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .callback(callback)
                .converter(new PageConverter<SignerBean>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, PageResponse<SignerBean> pageResponse) {
                        // A null page result is swapped for a new empty PageResponse, so list
                        // screens get a page object rather than null when nothing was parsed.
                        super.onParseValueFinish(jsonValue, pageResponse == null ? new PageResponse<SignerBean>() : pageResponse);
                    }
                }).build().executeAsync();
    }

    /**
     * 培训签到人员列表
     *
     * @param task_id
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void trainTaskSignNums(long task_id, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback) {
        // Identical to trainTaskBaomingNums except for the endpoint, which lists signed-in rather
        // than enrolled people.
        BaseRequest.Builder<SignerBean> builder = new PageRequestBuilder<>(pageNo, pageSize);

        builder.url(RequestUrlManager.trainTaskSignNums())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .callback(callback)
                .converter(new PageConverter<SignerBean>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, PageResponse<SignerBean> pageResponse) {
                        // The same null-to-empty page substitution as the enrolment list.
                        super.onParseValueFinish(jsonValue, pageResponse == null ? new PageResponse<SignerBean>() : pageResponse);
                    }
                }).build().executeAsync();
    }

    /**
     * 心得分享列表
     *
     * @param task_id
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void trainTaskSharesList(long task_id, int pageNo, int pageSize, PageConverter.PageResponseCallback<ShareSummaryBean> callback) {
        // Pages shared experience summaries as ShareSummaryBean items.
        BaseRequest.Builder<ShareSummaryBean> builder = new PageRequestBuilder<>(pageNo, pageSize);

        // The fixed type value "1" is sent under the lowercase key "summarytype", while the two
        // self-summary calls below use the camel-case key "summaryType".
        builder.url(RequestUrlManager.trainTaskSharesList())
                .addParams(makerTokenMap())
                .addParam("summarytype", "1")
                .addParam("taskId", task_id)
                .callback(callback)
                .converter(new PageConverter<ShareSummaryBean>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, PageResponse<ShareSummaryBean> pageResponse) {
                        super.onParseValueFinish(jsonValue, pageResponse == null ? new PageResponse<ShareSummaryBean>() : pageResponse);
                    }
                }).build().executeAsync();
    }

    /**
     * 心得分享详细
     *
     * @param summary_id
     * @param callback
     */
    @Override
    public void trainTaskShareDetail(long summary_id, ResponseCallback<ShareSummaryBean> callback) {

        // Fetches one shared summary by "summaryId" instead of by task id.
        BaseRequest.Builder<ShareSummaryBean> builder = new CommonRequestBuilder<>();

        builder.url(RequestUrlManager.trainTaskShareDetail())
                .addParams(makerTokenMap())
                .addParam("summaryId", summary_id)
                .callback(callback)
                .converter(new ValuesConverter<ShareSummaryBean>() {
                    @Override
                    protected void onParseValueFinish(String valueJson, ShareSummaryBean valueT) {
                        // A null parsed summary becomes a new empty ShareSummaryBean before the
                        // parent handles it.
                        super.onParseValueFinish(valueJson, valueT == null ? new ShareSummaryBean() : valueT);
                    }
                })
                .build()
                .executeAsync();
    }

    /**
     * 培训心得总结
     *
     * @param task_id
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void trainTaskCheckSelfSummary(long task_id, int pageNo, int pageSize, PageConverter.PageResponseCallback<ShareSummaryBean> callback) {
        // Shares its endpoint with trainTaskCheckSelfReport; the two differ only in the
        // summaryType value, "1" here and "2" there.
        BaseRequest.Builder<ShareSummaryBean> builder = new PageRequestBuilder<>(pageNo, pageSize);

        builder.url(RequestUrlManager.trainTaskCheckSelfSummaryReport())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .addParam("summaryType", "1")
                .callback(callback)
                .converter(new PageConverter<ShareSummaryBean>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, PageResponse<ShareSummaryBean> pageResponse) {
                        // The same null-to-empty page substitution used by every paged call in
                        // this class.
                        super.onParseValueFinish(jsonValue, pageResponse == null ? new PageResponse<ShareSummaryBean>() : pageResponse);
                    }
                }).build().executeAsync();
    }

    /**
     * 培训报告总结
     *
     * @param task_id
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void trainTaskCheckSelfReport(long task_id, int pageNo, int pageSize, PageConverter.PageResponseCallback<ShareSummaryBean> callback) {
        // Same endpoint and parameters as trainTaskCheckSelfSummary, but summaryType "2" selects
        // the report list.
        BaseRequest.Builder<ShareSummaryBean> builder = new PageRequestBuilder<>(pageNo, pageSize);

        builder.url(RequestUrlManager.trainTaskCheckSelfSummaryReport())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .addParam("summaryType", "2")
                .callback(callback)
                .converter(new PageConverter<ShareSummaryBean>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, PageResponse<ShareSummaryBean> pageResponse) {
                        super.onParseValueFinish(jsonValue, pageResponse == null ? new PageResponse<ShareSummaryBean>() : pageResponse);
                    }
                }).build().executeAsync();
    }

    /**
     * 分享培训心得
     *
     * @param summary_id
     * @param callback
     */
    @Override
    public void trainTaskShareSelfSummaryReport(long summary_id, ResponseCallback callback) {
        BaseRequest.Builder<ShareSummaryBean> builder = new CommonRequestBuilder<>();

        // A single summary id is sent under the key "ids", and the reply is parsed as a
        // ShareSummaryBean for the untyped callback.
        builder.url(RequestUrlManager.trainTaskShareSelfSummaryReport())
                .addParams(makerTokenMap())
                .addParam("ids", summary_id)
                .callback(callback)
                .converter(new ValuesConverter<ShareSummaryBean>())
                .build().executeAsync();
    }

    /**
     * 删除培训心得
     *
     * @param summary_id
     * @param callback
     */
    @Override
    public void trainTaskDeleteSelfSummaryReport(long summary_id, ResponseCallback callback) {
        BaseRequest.Builder<ShareSummaryBean> builder = new CommonRequestBuilder<>();

        // Deletion uses the same "ids" parameter as sharing, with a different endpoint.
        builder.url(RequestUrlManager.trainTaskDeleteSelfSummaryReport())
                .addParams(makerTokenMap())
                .addParam("ids", summary_id)
                .callback(callback)
                .converter(new ValuesConverter<ShareSummaryBean>())
                .build().executeAsync();
    }

    /**
     * 报名人员列表
     *
     * @param task_id
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void trainManageBaoMingList(long task_id, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback) {
        // Adds a fixed "status" of "I" next to the task id, on top of paging and the token map.
        BaseRequest.Builder<SignerBean> builder = new PageRequestBuilder<>(pageNo, pageSize);

        builder.url(RequestUrlManager.trainManageBaoMingList())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .addParam("status", "I")
                .callback(callback)
                .converter(new PageConverter<SignerBean>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, PageResponse<SignerBean> pageResponse) {
                        super.onParseValueFinish(jsonValue, pageResponse == null ? new PageResponse<SignerBean>() : pageResponse);
                    }
                }).build().executeAsync();
    }

    /**
     * 签到人员列表
     *
     * @param task_id
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void trainManageSignUpList(long task_id, int pageNo, int pageSize, PageConverter.PageResponseCallback<SignerBean> callback) {
        // Same parameters as trainManageBaoMingList, including status "I", sent to the sign-in
        // list endpoint.
        BaseRequest.Builder<SignerBean> builder = new PageRequestBuilder<>(pageNo, pageSize);

        builder.url(RequestUrlManager.trainManageSignUpList())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .addParam("status", "I")
                .callback(callback)
                .converter(new PageConverter<SignerBean>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, PageResponse<SignerBean> pageResponse) {
                        super.onParseValueFinish(jsonValue, pageResponse == null ? new PageResponse<SignerBean>() : pageResponse);
                    }
                }).build().executeAsync();
    }

    /**
     * 邀请报名
     *
     * @param task_id
     * @param users_id
     * @param callback
     */
    @Override
    public void trainManageRemindBaoMing(long task_id, ArrayList<Long> users_id, ResponseCallback callback) {
        // Joins the user ids with commas and no trailing comma: every id but the last gets a
        // comma, and the last is appended bare, so [3, 7, 9] gives "3,7,9", one id gives "3", and
        // an empty list sends an empty string.
        String str_users_id = "";
        for (int i = 0; i < users_id.size(); i++) {
            if (i < users_id.size() - 1) {
                str_users_id += String.valueOf(users_id.get(i)) + ",";
            } else if (i == users_id.size() - 1) {
                str_users_id += String.valueOf(users_id.get(i));
            }
        }
        // The joined id string goes out as the single "userIds" parameter beside "taskId".
        BaseRequest.Builder<ShareSummaryBean> builder = new CommonRequestBuilder<>();

        builder.url(RequestUrlManager.trainManageRemindBaoMing())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .addParam("userIds", str_users_id)
                .callback(callback)
                .converter(new ValuesConverter<ShareSummaryBean>())
                .build().executeAsync();
    }

    /**
     * 帮他签到
     *
     * @param task_id
     * @param users_id
     * @param callback
     */
    @Override
    public void trainManageHelpSignUp(long task_id, ArrayList<Long> users_id, ResponseCallback callback) {
        // Builds the same comma-separated id string as trainManageRemindBaoMing, e.g. [5, 6] gives
        // "5,6".
        String str_users_id = "";
        for (int i = 0; i < users_id.size(); i++) {
            if (i < users_id.size() - 1) {
                str_users_id += String.valueOf(users_id.get(i)) + ",";
            } else if (i == users_id.size() - 1) {
                str_users_id += String.valueOf(users_id.get(i));
            }
        }
        // Signs in the listed users for the task, sending "taskId" and the joined "userIds" and
        // parsing the reply as a SignerBean.
        BaseRequest.Builder<SignerBean> builder = new CommonRequestBuilder<>();

        builder.url(RequestUrlManager.trainManageHelpSignUp())
                .addParams(makerTokenMap())
                .addParam("taskId", task_id)
                .addParam("userIds", str_users_id)
                .callback(callback)
                .converter(new ValuesConverter<SignerBean>())
                .build().executeAsync();
    }
}
