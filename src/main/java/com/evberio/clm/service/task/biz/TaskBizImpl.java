/*
 * Implements the task service as a stateless singleton that builds one HTTP request per call and
 * answers through the caller's callback. The list and detail methods chain the inherited token map
 * into a paged or plain request builder, along with a converter that turns the reply into the
 * typed entity. getMyLearnList's converter also derives a course status for each custom activity.
 * The two study-plan methods go through PolyHttpRequest instead and parse the Response themselves
 * inside the ExecuteAsync hook. There they call onSuccess or onFailure, then onRequestFinish.
 */
package com.evberio.clm.service.task.biz;

import android.app.Activity;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.poly.ExecuteAsync;
import com.evberio.clm.service.protocol.poly.PolyHttpRequest;
import com.evberio.clm.service.protocol.poly.PolyPageConverter;
import com.evberio.clm.service.protocol.poly.PolyValueConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.resource.entity.StudyPlanFirstLevelBean;
import com.evberio.clm.service.resource.entity.StudyPlanSecondLevelBean;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.service.task.entity.ExamTaskDetails;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.service.task.entity.StudyTaskDetails;
import com.evberio.networklib.BaseRequest;
import com.evberio.networklib.ResponseException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class TaskBizImpl extends BasicBizImpl implements ITaskBiz {

    /**
     * Created eagerly when the class loads. Because the constructor is private, getInstance always
     * returns this one object, and it holds no per-call state.
     */
    private static ITaskBiz sInstance = new TaskBizImpl();

    public static ITaskBiz getInstance() {
        return sInstance;
    }

    private TaskBizImpl(){}

    @Override
    public void getStudyTasks(final List<String> taskState, int pageNo, int pageSize, final PageConverter.PageResponseCallback<StudyTask> callBack) {
        // The empty anonymous subclass records StudyTask as the type argument of its generic
        // superclass, which survives erasure and can be read at runtime. A plain instance would
        // not keep it, and every converter below uses the same pattern.
        PageConverter<StudyTask> converter = new PageConverter<StudyTask>() {};
        final BaseRequest.Builder request = new PageRequestBuilder<>(pageNo, pageSize)
                .url(RequestUrlManager.getTasksUrl()).addParams(makerTokenMap()).callback(callBack).converter(converter);
        // The status parameter is added only when there is at least one state, so null and an
        // empty list both send no status.
        if (taskState != null && taskState.size() > 0) {
            request.addParam("status", taskState);
        }
        request.build().executeAsync();
    }

    @Override
    public void getStudyTaskDetails(long taskId, ResponseCallback<StudyTaskDetails> callBack) {
        // The id is sent as a decimal string, so 42 becomes "42". getExamTaskDetails passes the
        // long itself.
        new CommonRequestBuilder<>().url(RequestUrlManager.getTaskDetailsForNewUrl())
                .addParams(makerTokenMap()).addParam("taskId", String.valueOf(taskId))
                .callback(callBack).converter(new BaseCallConverter<StudyTaskDetails>() {}).build().executeAsync();
    }



    @Override
    public void getExamTasks(List<String> taskState, int pageNo, int pageSize, PageConverter.PageResponseCallback<ExamTask> callBack) {
        PageConverter<ExamTask> converter = new PageConverter<ExamTask>() {
        };
        final BaseRequest.Builder request = new PageRequestBuilder<>(pageNo, pageSize)
                .url(RequestUrlManager.getExamTasksUrl())
                .addParams(makerTokenMap())
                .callback(callBack)
                .converter(converter);

        if (taskState != null && taskState.size() > 0) {
            request.addParam("status", taskState);
        }

        request.build().executeAsync();
    }

    @Override
    public void getExamTaskDetails(long taskId, ResponseCallback<ExamTaskDetails> callBack) {
        new CommonRequestBuilder<>().url(RequestUrlManager.getExamTaskDetailUrl())
                .addParams(makerTokenMap()).addParam("taskId", taskId)
                .callback(callBack).converter(new BaseCallConverter<ExamTaskDetails>() {}).build().executeAsync();
    }

    @Override
    public void getMyLearnList(int pageNo, int pageSize, PageConverter.PageResponseCallback<LearnBean> callBack) {
        new PageRequestBuilder<>(pageNo, pageSize)
                .url(RequestUrlManager.getMyLearnListUrl())
                .addParams(makerTokenMap())
                .callback(callBack)
                .converter(new PageConverter<LearnBean>() {
                    // This is a per-item hook, and super runs first so the base handling of the
                    // bean still happens before the status is derived.
                    @Override
                    protected void onParseItemFinish(int index, LearnBean bean) {
                        super.onParseItemFinish(index, bean);
                        LearnBean.Activity activity = bean.getActivity();
                        // Only custom activities ("F") get a derived courseStatus, built from the
                        // raw status, originType and isHidden strings. Task activities ("T") and
                        // items with no activity keep the courseStatus they were parsed with.
                        if (activity != null && LearnBean.ACTIVITY_TYPE_CUSTOM.equals(activity.activityType)) {
                            LearnBean.Course course = activity.course;
                            course.courseStatus = CourseStatus.checkCourseStatus(course.status, course.originType, course.isHidden);
                        }
                    }
                })
                .build().executeAsync();
    }

    /**
     * 获取学习计划一级类目列表
     */
    @Override
    public void getStudyPlanFirstLevel(final Activity activity, final ResponseCallback<ArrayList<StudyPlanFirstLevelBean>> callBack) {
        String url = RequestUrlManager.getStudyPlanFirstLevel();
        // setUrlName is static, so this label is shared state on PolyHttpRequest and is set right
        // before the call that uses it.
        PolyHttpRequest.setUrlName("学习计划一级类目url:");
        PolyHttpRequest.get(activity, url, new ExecuteAsync() {
            @Override
            public void executeFinish(Response response) {
                try {
                    String data = "学习计划一级类目data:";
                    // The converter gets the label and the "values" key, parses the Response in
                    // responseConverter and throws ResponseException on failure. getResult is read
                    // only after parsing succeeds.
                    PolyValueConverter<ArrayList<StudyPlanFirstLevelBean>> converter = new PolyValueConverter<ArrayList<StudyPlanFirstLevelBean>>(activity, data, "values") {};
                    converter.responseConverter(response);
                    // onRequestFinish follows onSuccess here and onFailure in the catch, so on
                    // both paths the caller sees the outcome first and then the finish signal.
                    callBack.onSuccess(converter.getResult());
                    callBack.onRequestFinish();
                } catch (ResponseException e) {
                    callBack.onFailure(e.getErrorCode(), e.getMessage());
                    callBack.onRequestFinish();
                }
            }
        });
    }

    @Override
    public void getStudyPlanSecondLevel(final Activity activity, long planCategoryId, int pageNo, int pageSize, final ResponseCallback<ArrayList<StudyPlanSecondLevelBean>> callBack) {
        // The category id is joined with "&", so the base URL must already carry a query string.
        // For example, id 7 appends "&planCategoryId=7".
        String url = RequestUrlManager.getStudyPlanSecondLevel() + "&planCategoryId=" + planCategoryId;
        PolyHttpRequest.setUrlName("学习计划二级类目url:");
        // Paging is passed as getPage arguments rather than in the URL, and the reply is parsed by
        // the page converter instead of the value converter.
        PolyHttpRequest.getPage(activity, url, pageNo, pageSize, new ExecuteAsync() {
            @Override
            public void executeFinish(Response response) {
                try {
                    String data = "学习计划二级类目data:";
                    PolyPageConverter<ArrayList<StudyPlanSecondLevelBean>> converter = new PolyPageConverter<ArrayList<StudyPlanSecondLevelBean>>(activity, data, "values") {};
                    converter.responseConverter(response);
                    callBack.onSuccess(converter.getResult());
                    callBack.onRequestFinish();
                } catch (ResponseException e) {
                    callBack.onFailure(e.getErrorCode(), e.getMessage());
                    callBack.onRequestFinish();
                }
            }
        });
    }
}
