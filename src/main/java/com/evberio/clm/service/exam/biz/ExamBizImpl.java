/*
 * Builds and sends asynchronous HTTP requests for the exam flow: starting a task or self exam,
 * reading remaining time, loading exam details, saving and committing answers, and committing
 * marking. Each public method runs the same CommonRequestBuilder chain: a URL from
 * RequestUrlManager, the token map from makerTokenMap(), its own parameters, the caller's
 * callback, usually a converter, then build() and executeAsync(). Results therefore arrive only
 * through the callback. Answer collections go through the two private converters, which turn them
 * into JSON array strings sent as the answers parameter.
 */
package com.evberio.clm.service.exam.biz;

import android.util.Log;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.exam.entity.LeftTimeResultBean;
import com.evberio.clm.service.exam.entity.UserLeaveBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.ExamQuestionConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.networklib.BaseRequest;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamBizImpl extends BasicBizImpl implements IExamBiz {

    /**
     * Created once when the class loads, and the private constructor blocks any other instance, so
     * every caller of getInstance() shares this object.
     */
    private static IExamBiz sInstance = new ExamBizImpl();
    /**
     * Sent as traceType when a task exam starts without a source; startSelfExam sends
     * TRACE_TYPE_SELF instead.
     */
    public static final int TRACE_TYPE_EXAM_TASK = 5;
    public static final int TRACE_TYPE_SELF = 1;


    private ExamBizImpl() {
    }

    public static IExamBiz getInstance() {
        return ExamBizImpl.sInstance;
    }

    @Override
    public void startTaskExam(
        long taskItemId, String source, long examPaperId, long traceId, ResponseCallback<ExamBean> callback) {
        // The start URL is used only when source is null; a non-null source switches to the reset
        // URL and a different parameter set.
        String url = RequestUrlManager.getStartExamUrl();

        // With a source, the paper id goes as id and the trace id as traceId, along with
        // taskItemId and source; without one, the same values go as paperId and refId, with
        // traceType 5.
        if (source != null) {
            url = RequestUrlManager.getResetExamUrl();
            new CommonRequestBuilder<ExamBean>().url(url)
                .addParam("traceId", String.valueOf(traceId))
                .addParam("taskItemId", taskItemId)
                .addParam("source", source)
                .addParam("id", String.valueOf(examPaperId))
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new ExamQuestionConverter())
                .build()
                .executeAsync();
        } else {
            new CommonRequestBuilder<ExamBean>().url(url).addParams(makerTokenMap())
                .addParam("paperId", String.valueOf(examPaperId))
                .addParam("refId", String.valueOf(traceId))
                .addParam("traceType", TRACE_TYPE_EXAM_TASK)
                .callback(callback)
                .converter(new ExamQuestionConverter())
                .build()
                .executeAsync();
        }
    }


    @Override
    public void startSelfExam(long tpoicId, ResponseCallback<ExamBean> callback) {
        // tpoicId is sent as paperId, matching the examPaperId name declared in the interface.
        new CommonRequestBuilder<ExamBean>().url(RequestUrlManager.getStartExamUrl())
            .addParams(makerTokenMap())
            .addParam("paperId", String.valueOf(tpoicId))
            .addParam("traceType", TRACE_TYPE_SELF)
            .callback(callback)
            .converter(new ExamQuestionConverter())
            .build()
            .executeAsync();
    }

    @Override
    public void getLeftTime(long traceId, ResponseCallback<LeftTimeResultBean> callback) {
        new CommonRequestBuilder<LeftTimeResultBean>().url(RequestUrlManager.getLeftTimeUrl())
            .addParams(makerTokenMap())
            .addParam("traceId", traceId)
            .callback(callback)
            .converter(new BaseCallConverter<LeftTimeResultBean>() {
            })
            .build()
            .executeAsync();
    }

    @Override
    public void commitExamAnswer(long traceId, Collection<UserAnswers> answers, ResponseCallback<Void> callback,
        String deliveryExamType, UserLeaveBean mUserLeaveBean) {
        // A null delivery type is sent as an empty string, so the parameter is always present.
        if (null == deliveryExamType) {
            deliveryExamType = "";
        }
        // mUserLeaveBean must be non-null, because its device and screencutting_times fields are
        // read directly while the parameters are built.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getCommitAnswerUrl())
            .addParams(makerTokenMap())
            .addParam("traceId", traceId)
            .addParam("answers", convertAnswerJson(answers))
            .addParam("deliveryExamType", deliveryExamType)
            .addParam("device", mUserLeaveBean.device)
            .addParam("screencutting_times", mUserLeaveBean.screencutting_times)
            .callback(callback)
            .converter(new BaseCallConverter<UserAnswers>() {
            })
            .build()
            .executeAsync();
    }

    @Override
    public void commitMarking(
        long traceId, boolean flag, Collection<UserAnswers> answers, ResponseCallback<Void> callback) {
        // The builder is held in a variable so that markingStatus can be added conditionally
        // before build() is called.
        BaseRequest.Builder builder =
            new CommonRequestBuilder<Void>().url(RequestUrlManager.getCommitMarkingUrl())
                .addParams(makerTokenMap())
                .addParam("traceId", traceId)
                .addParam("answers", convertMarkingJson(answers))
                .callback(callback);
        // Only a true flag adds markingStatus with the value C; with false the parameter is left
        // out entirely.
        if (flag) {
            builder.addParam("markingStatus", "C");
        }
        builder.build().executeAsync();
    }

    @Override
    public void saveUserAnswer(long traceId, Collection<UserAnswers> userAnswers, ResponseCallback<Void> callback) {
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getSaveExamUrl())
            .addParams(makerTokenMap())
            .addParam("traceId", String.valueOf(traceId))
            .addParam("answers", convertAnswerJson(userAnswers))
            .callback(callback)
            .converter(new BaseCallConverter<Void>() {
            })
            .build()
            .executeAsync();
    }

    @Override
    public void getExamDetails(long traceId, boolean isMarking, ResponseCallback<ExamBean> callback) {
        // The boolean isMarking is sent as the string 1 or 0.
        new CommonRequestBuilder<ExamBean>().url(RequestUrlManager.getExamDetailsUrl())
            .addParams(makerTokenMap())
            .addParam("traceId", traceId)
            .addParam("isMarking", isMarking ? "1" : "0")
            .callback(callback)
            .converter(new ExamQuestionConverter())
            .build()
            .executeAsync();
    }

    /**
     * Builds one JSON object per answer holding questionId, isMark and markScore; an empty
     * collection yields []. A JSONException is logged and the loop stops, but the objects already
     * added are still returned.
     */
    private String convertMarkingJson(Collection<UserAnswers> answers) {
        JSONArray jsonArray = new JSONArray();

        try {
            for (UserAnswers answer : answers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("questionId", answer.getQuestionId());
                jsonObject.put("isMark", answer.getIsMark());
                jsonObject.put("markScore", answer.getMarkScore());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            Log.e("", "Json fail.");
        }

        return jsonArray.toString();
    }

    /**
     * Each object carries questionId and questionType, plus an answers array copied in order from
     * getInputAnswers() when that list is non-null; a null list omits the answers key. Any
     * exception, including a null collection, is logged and the whole result becomes [], so a
     * partial array is never sent.
     */
    private String convertAnswerJson(Collection<UserAnswers> answers) {
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jsonObject;

            for (UserAnswers answer : answers) {
                jsonObject = new JSONObject();
                jsonObject.put("questionId", answer.getQuestionId());
                jsonObject.put("questionType", answer.getQuestionType());
                JSONArray answerJsonArray = new JSONArray();

                List<Object> inputAnswers = answer.getInputAnswers();

                if (inputAnswers != null) {
                    for (Object value : inputAnswers) {
                        answerJsonArray.put(value);
                    }

                    jsonObject.put("answers", answerJsonArray);
                }
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            Log.e("", "Json fail.");

            return "[]";
        }

        return jsonArray.toString();
    }
}
