/*
 * Post-processes an exam reply after BaseCallConverter has parsed it into an ExamBean. It converts
 * the remaining time to milliseconds and flattens the paper's headings into one ordered question
 * list. It pairs each question with its user answer, creating empty ones where needed, and sets
 * serial numbers, completion and score marks. Along the way it collects the subjective questions
 * and letters the options. Finally it builds the list of answers that need marking.
 * processUserAnswer must run before addMarkingAnswer, so that the answers it creates are included
 * in the marking list.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.AnswerBean;
import com.evberio.clm.service.paper.entity.Heading;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.service.paper.entity.UserAnswers;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionConverter extends BaseCallConverter<ExamBean> {


    @Override
    protected void onParseValueFinish(String valuesJson, ExamBean values) {
        super.onParseValueFinish(valuesJson, values);
        if (values != null) {

            //剩余时间转为毫秒单位
            values.setLeftTime(values.getLeftTime()*1000l);

            processUserAnswer(values);


            addMarkingAnswer(values);
        }
    }

    //处理用户答案
    private void processUserAnswer(ExamBean values) {

        List<UserAnswers> answers = values.getUserAnswers();

        if (answers == null) {
            answers = new ArrayList<>();
            values.setUserAnswers(answers);
        }

        List<QuestionsBean> allQuestion = null;
        List<QuestionsBean> subjectiveQuestion = null;

        // paper is used without a null check, so a reply with no paper throws NullPointerException
        // here.
        PaperDetails paper = values.getPaper();
        {

            // allQuestions is always replaced with a new list, filled in heading order and then in
            // question order within each heading.
            allQuestion = new ArrayList<>();
            paper.setAllQuestions(allQuestion);

            //子题目
            List<Heading> headings = paper.getHeadings();
            if (headings != null && headings.size() > 0) {
                for (Heading heading : headings) {
                    List<QuestionsBean> questionsBeans = heading.getQuestions();

                    if (questionsBeans != null) {
                        allQuestion.addAll(questionsBeans);
                    }
                }
            }
        }

        //单个答案转化
        if (!allQuestion.isEmpty()) {


            // The subjective list is replaced only when at least one question exists; otherwise
            // the paper keeps its parsed value.
            subjectiveQuestion = new ArrayList<>();
            paper.setSubjectiveQuestions(subjectiveQuestion);

            UserAnswers userAnswers;
            // Serial numbers start at 1 and run across all headings: if the first heading has 3
            // questions, the first question of the second heading gets 4.
            int index = 1;
            for (QuestionsBean bean : allQuestion) {

                //排序题目
                bean.setSerialNumber(index);

                userAnswers = values.findUserAnswerById(bean.getId());
                if (userAnswers == null) {
                    userAnswers = UserAnswers.createUserAnswer(bean.getId(), bean.getQuestionType());
                    // New blank answers are appended to the exam's list, so later lookups and
                    // addMarkingAnswer see them.
                    answers.add(userAnswers);
                }

                bean.setUserAnswer(userAnswers);
                // The answer's score is treated as the points earned for this question.
                bean.setQuestionCorrect(userAnswers.getScore());

                // Completion is only ever set to true here, never reset to false.
                if (userAnswers.isAnswerNotNull()) {
                    bean.setCompleted(true);
                }

                //汇总主观题
                if (QuestionsBean.checkSubjectiveQuestionType(bean)) {
                    subjectiveQuestion.add(bean);
                }

                //给选项加上序号
                addOptionLetterNumber(bean);
                index++;
            }
        }

    }

    /**
     * Collects filling and short-answer questions, using the same test as
     * QuestionsBean.checkSubjectiveQuestionType and skipping null entries.
     */
    private void findSubjectiveQuestions(List<QuestionsBean> allQuestion, List<QuestionsBean> subjectiveQuestion) {
        for (QuestionsBean bean : allQuestion) {

            if (bean != null && (bean.isFilling() | bean.isShort())) {
                subjectiveQuestion.add(bean);
            }
        }
    }

    //处理选项的序号
    private void addOptionLetterNumber(QuestionsBean bean) {
        //处理选项的字母
        if (bean.isSelectQuestion()) {
            List<AnswerBean> subAnswerBeans = bean.getAnswers();
            if (subAnswerBeans != null && subAnswerBeans.size() > 0) {
                // 65 is the character 'A', so options are labelled A, B, C and so on in list
                // order.
                int i = 65;
                for (AnswerBean ansBean : subAnswerBeans) {
                    ansBean.setLetterNumber(String.valueOf((char) i));
                    i++;
                }
            }
        }
    }


    //添加批改的答案
    private void addMarkingAnswer(ExamBean values) {
        // If the server already sent a marking list, subjective answers are appended to it.
        List<UserAnswers> markings = values.getMarkUserAnswers();

        if (markings == null) {
            markings = new ArrayList<>();
            values.setMarkUserAnswers(markings);
        }


        List<UserAnswers> answers = values.getUserAnswers();
        if (answers != null) {
            for (UserAnswers userAnswer : answers) {
                if (userAnswer.isFillingOrShort()) {
                    markings.add(userAnswer);
                }
            }
        }
    }
}
