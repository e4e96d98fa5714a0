/*
 * Declares the exam operations used by callers; every method returns nothing and delivers its
 * outcome through the supplied ResponseCallback.
 */
package com.evberio.clm.service.exam.biz;

import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.exam.entity.LeftTimeResultBean;
import com.evberio.clm.service.exam.entity.UserLeaveBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.ResponseCallback;

import java.util.Collection;

public interface IExamBiz {

    void startTaskExam(
        long taskItemId, String source, long examPaperId, long traceId, ResponseCallback<ExamBean> callback);

    void getExamDetails(long traceId, boolean isMarking, ResponseCallback<ExamBean> callback);

    void startSelfExam(long examPaperId, ResponseCallback<ExamBean> callback);

    void getLeftTime(long traceId, ResponseCallback<LeftTimeResultBean> callback);

    void commitExamAnswer(long traceId, Collection<UserAnswers> userAnswers, ResponseCallback<Void> callback,
        String deliveryExamType, UserLeaveBean mUserLeaveBean);

    /**
     * In ExamBizImpl a true status adds markingStatus to the request, while false leaves it out.
     */
    void commitMarking(long traceId, boolean status, Collection<UserAnswers> userAnswers, ResponseCallback<Void> callback);


    /**
     * Sends answers in the same JSON form that commitExamAnswer uses, but without the delivery
     * type or leave data.
     */
    void saveUserAnswer(long traceId, Collection<UserAnswers> answers, ResponseCallback<Void> callback);
}
