/*
 * Declares the task-service contract, with exam and study task lists and their details, the user's
 * learning list, and a two-level study-plan category tree. Every method returns nothing and
 * delivers its result or failure through the callback it is given.
 */
package com.evberio.clm.service.task.biz;

import android.app.Activity;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.entity.StudyPlanFirstLevelBean;
import com.evberio.clm.service.resource.entity.StudyPlanSecondLevelBean;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.service.task.entity.ExamTaskDetails;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.service.task.entity.StudyTaskDetails;

import java.util.ArrayList;
import java.util.List;

public interface ITaskBiz {

    void getExamTaskDetails(long taskId, ResponseCallback<ExamTaskDetails> callBack);

    /**
     * taskState filters the list by status; TaskBizImpl sends it only when it is non-null and
     * non-empty, so null or an empty list adds no status filter.
     */
    void getExamTasks(List<String> taskState, int pageNo, int pageSize, PageConverter.PageResponseCallback<ExamTask> callBack);

    void getStudyTasks(List<String> taskState, int pageNo, int pageSize, PageConverter.PageResponseCallback<StudyTask> callBack);

    /**
     * pageNo and pageSize go straight into the paged request builder, and the page converter
     * parses the reply.
     */
    void getMyLearnList(int pageNo, int pageSize, PageConverter.PageResponseCallback<LearnBean> callBack);

    /**
     * 获取学习计划一级类目列表
     */
    void getStudyPlanFirstLevel(Activity activity, ResponseCallback<ArrayList<StudyPlanFirstLevelBean>> callBack);

    /**
     * 获取学习计划二级类目列表
     */
    void getStudyPlanSecondLevel(Activity activity, long planCategoryId, int pageNo, int pageSize, ResponseCallback<ArrayList<StudyPlanSecondLevelBean>> callBack);

    void getStudyTaskDetails(long taskId, ResponseCallback<StudyTaskDetails> callBack);
}
