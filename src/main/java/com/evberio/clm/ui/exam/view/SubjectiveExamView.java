/*
 * Builds the body of a short-answer exam question in one of two modes, each inflating its own
 * layout directly into this view. The answer mode puts ownAnswer into the reference-answer text
 * and shows the mark score. It then appends a media view for each answer entry that has a file
 * type. The marking mode shows a self-rating field and, as the user types, sends each accepted
 * score back through setSelfRating.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.media.ExamMediaUtils;
import com.evberio.clm.service.paper.entity.AnswerBean;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

/**
 * 简答题视图
 */
public class SubjectiveExamView extends ExamView{

    /**自评打分*/
    private EditText mRatingText;

    public SubjectiveExamView(Context context) {
        super(context);
    }

    @Override
    public void onCreateQuestionAnswerView(QuestionsBean bean, int position, String ownAnswer) {
        final Context context = getContext();
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view, so findViewById searches the whole question.
        View view = inflate(context, R.layout.exam_subjective_layout, this);
        TextView tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        TextView tvScore = (TextView) view.findViewById(R.id.tv_score);
        tvAnswer.setText(context.getString(R.string.exam_answer_references,ownAnswer));
        tvScore.setText(getExamMarkScore());

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.answer_layout);
        List<AnswerBean> mAnswerList = bean.getAnswers();
        for(int i = 0, size = mAnswerList.size(); i < size; i++){
            AnswerBean answerBean = mAnswerList.get(i);
            // Entries with a null or empty fileType have no media and are skipped.
            // getMediaTypeView may also return null, in which case nothing is added for that
            // entry.
            if(!TextUtils.isEmpty(answerBean.fileType)){
                View mediaView = ExamMediaUtils.getInstance().getMediaTypeView(getContext(), answerBean.fileType, answerBean.filePath);
                if(mediaView != null) {
                    layout.addView(mediaView);
                }
            }
        }
    }

    @Override
    public void onCreateMarkingView(QuestionsBean bean, boolean isMark, int markScore) {
        final Context context = getContext();

        /**单题总分数*/
        final int totalScore = bean.getScore();

        View  view = inflate(context, R.layout.exam_self_rating, this);
        mRatingText = (EditText) view.findViewById(R.id.edit_rating);
        TextView tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        tvAnswer.setText(context.getString(R.string.exam_answer_references,extractAnswer()));
        mRatingText.setHint(getResources().getString(R.string.exam_rating_hint,totalScore));
        // The saved mark is restored before the watcher is attached, so restoring it does not
        // report a new rating.
        if(isMark) mRatingText.setText(String.valueOf(markScore));
        mRatingText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text reports an unmarked rating with isMark "0" and score 0. Any other
                // text is parsed and reported as marked with "1". For example, with totalScore 10,
                // typing "8" reports 8. Typing "12" only shows the limit toast, so the last
                // accepted score stays in effect.
                String ratingText = s.toString();
                int markScore = 0;
                String isMark = "0";
                if(!TextUtils.isEmpty(ratingText)){
                    isMark = "1";
                    markScore  = Integer.parseInt(ratingText);
                }
                if(markScore > totalScore) {
                    ToastUtil.showCustomToast(
                            context, context.getString(R.string.exam_rating_score_tips,totalScore));
                }else{
                    setSelfRating(isMark,markScore);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
