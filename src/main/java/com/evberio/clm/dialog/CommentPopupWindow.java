/*
 * Popup with one input field for posting or answering comments. The caller first stores context
 * with setAnsweringQuestions: an operation type, a question type, the first- and second-level
 * indexes, and a hint. It then opens the popup with showCommentPopupWindow. When send is tapped,
 * all of that comes back through OnAnsweringQuestionsListener, with the typed text in place of the
 * hint.
 */
package com.evberio.clm.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.listener.OnAnsweringQuestionsListener;
import com.evberio.clm.service.base.BasePopupwindow;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;

/***
 * 评论
 */
public class CommentPopupWindow extends BasePopupwindow {
    EditText etComment;
    TextView tvComments;
    OnAnsweringQuestionsListener onAnsweringQuestionsListener;
    LinearLayout llLayout;
    //一级评论
    public static final int ADD_ONE_LEVEL = 0;
    //二级评论
    public static final int ADD_TWO_LEVEL = 1;
    //讲师提问
    public static final int LECTURER_QUESTIONS = 0;
    //学生提问
    public static final int STUDENTS_QUESTIONS = 1;
    //讲师回复
    public static final int LECTURER_REPLY = 2;
    //学生回复
    public static final int STUDENTS_REPLY = 3;
    //一级评论
    public static final String ONE_LEVEL_QUESTIONS = "oneQuestions";
    //删除一级评论
    public static final String ONE_LEVEL_DELETE = "oneDelete";
    //二级评论
    public static final String TWO_LEVEL_QUESTIONS = "twoQuestions";
    //删除二级评论
    public static final String TWO_LEVEL_DELETE = "twoDelete";
    /**
     * One of the *_QUESTIONS or *_DELETE strings, passed unchanged to the listener.
     */
    String operationType;
    int questionsType;//评论类型讲师提问，学生提问
    int positionOne;//一级评论的下标
    int positionTwo;//二级评论的下标
    /**
     * Holds the hint text after setAnsweringQuestions, then is overwritten with the trimmed input
     * on send.
     */
    String questions;

    public CommentPopupWindow(Context mContext, View views) {
        super(mContext, views);
    }

    @Override
    public void initView(View layoutViews) {
        llLayout = layoutViews.findViewById(R.id.ll_layout);
        tvComments = layoutViews.findViewById(R.id.tv_comments);
        etComment = layoutViews.findViewById(R.id.et_comment);
        tvComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questions = etComment.getText().toString().trim();
                // Blank or whitespace-only input shows a warning and leaves the popup open.
                if (TextUtils.isEmpty(questions)) {
                    ToastUtils.showWarningToast(mContext, "请输入内容");
                } else {
                    DisplayUtils.closeKeybord(v, mContext);
                    hidePopupWindow();
                    if (onAnsweringQuestionsListener != null) {
                        onAnsweringQuestionsListener.onAnsweringQuestions(operationType, questionsType, positionOne, positionTwo, questions);
                    }
                    // Cleared after the callback so the next opening starts with an empty field.
                    etComment.setText("");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.popupwindow_comment;
    }

    @Override
    public View animationView() {
        return llLayout;
    }

    public void showCommentPopupWindow() {
        showPopupWindow();
        // The keyboard is requested after showing, so the field is on screen when the keyboard
        // opens for it.
        DisplayUtils.openKeybord(etComment, mContext);
    }

    /**
     * questionsType 0讲师提问，1学生提问
     * positionOne 一级评论的下标
     * positionTwo 二级评论的下标
     * questions 问题
     */
    public void setAnsweringQuestions(String operationType, int questionsType, int positionOne, int positionTwo, String questions) {
        this.operationType = operationType;
        this.questionsType = questionsType;
        this.positionOne = positionOne;
        this.positionTwo = positionTwo;
        this.questions = questions;
        // The passed text becomes the hint, not the input, so the user types into an empty field.
        etComment.setHint(questions);
    }

    public void setOnAnsweringQuestionsListener(OnAnsweringQuestionsListener onAnsweringQuestionsListener) {
        this.onAnsweringQuestionsListener = onAnsweringQuestionsListener;
    }

}
