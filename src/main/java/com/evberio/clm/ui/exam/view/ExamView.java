/*
 * Base view for a single exam question. It places itself inside a ScrollView, and callers must add
 * that ScrollView through getView(). setQuestion loads the question, its options and the saved
 * user answer, and seeds mAnswerSelectMap from that answer. On the first attach, subclass hooks
 * build the title, the answer input, the optional correct-answer and marking sections, and a
 * bottom divider, in that order. The show flags must therefore be set before attach. Subclasses
 * report selections through putAnswer and removeAnswer. Each call rebuilds the user's input
 * answers, sets the question's completed flag and notifies the change listener.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.media.ExamMediaUtils;
import com.evberio.clm.service.paper.entity.AnswerBean;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.service.paper.entity.UserAnswers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ExamView extends LinearLayout {
  private static final String STR_ORANGE_COLOR = "#FF6F04";
  protected static final int ORANGE_COLOR = Color.parseColor(STR_ORANGE_COLOR);
  /**
   * The key layout depends on the question type. Multiple choice maps each chosen answer id to
   * itself; other types map a position index to a value. Insertion order is kept, and
   * processUserAnswer relies on it for blanks.
   */
  protected Map<Object, Object> mAnswerSelectMap = new LinkedHashMap<Object, Object>();
  protected List<AnswerBean> mAnswerList; //题型所有选项 
  /**
   * Separator used by extractAnswer to join correct answers; the trailing separator is cut off
   * before returning.
   */
  private static final String SPLITS = ";";
  private static final String CORRECT_FORMAT = "%s %s";
  private QuestionsBean mQuestionsBean; //根试题 
  private OnQuestionChangeListener mQuestionChangeListener;
  private int mSerialNumber; //试题顺序号 
  private UserAnswers mUserAnswer;
  /**
   * isAttached makes onAttachedToWindow build the child views only once, so detaching and
   * re-attaching does not add them again.
   */
  private boolean mIsMark, isAttached = false, mEnableQuestions = false,
      isShowMarkingView = false, isShowAnswerView = false;
  private int mScore, mMarkScore;
  private ScrollView mScrollView;

  public ExamView(Context context) {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    mScrollView = new ScrollView(context);
    mScrollView.setVerticalScrollBarEnabled(false);
    // After this line the view already has a parent, so it can only be placed on screen through
    // the ScrollView returned by getView().
    mScrollView.addView(this);
  }
  
  public void setQuestion(QuestionsBean bean) {
    mQuestionsBean = bean;
    mQuestionsBean = bean;
    // A null bean keeps the previous serial number, user answer and options, and initQuestionsInfo
    // still runs with them.
    if (mQuestionsBean != null) {
      mSerialNumber = mQuestionsBean.getSerialNumber();
      mUserAnswer = mQuestionsBean.getUserAnswer();
      mAnswerList = mQuestionsBean.getAnswers();
    }
    initQuestionsInfo();
  }

  private void initQuestionsInfo() {

    // Without a user answer, the mark flag, the scores and the answer map stay as they were.
    if (mUserAnswer != null) {
      mIsMark = mUserAnswer.isMark();
      mScore = mUserAnswer.getScore();
      mMarkScore = mUserAnswer.getMarkScore();

      setUserAnswerList(mUserAnswer.getInputAnswers());
    }
  }

  public void setOnQuestionChangeListener(OnQuestionChangeListener listener) {
    mQuestionChangeListener = listener;
  }

  public View getView() {
    return mScrollView;
  }

  private void setUserAnswerList(List<Object> answers) {
    // For fill-in questions, each blank gets a slot with an empty string under keys 0 to n-1.
    // Saved answers then overwrite slots by position, and unanswered blanks keep their empty slot.
    if (mQuestionsBean.isFilling() && mAnswerList != null) {
      int len = mAnswerList.size();
      for (int i = 0; i < len; i++) {
        mAnswerSelectMap.put(i, "");
      }

    }
    if (answers != null) {
      int size = answers.size();
      for (int i = 0; i < size; i++) {
    	  Object index = answers.get(i);
        // A Double such as 12.0 becomes the Long 12. This makes it equal to the Long tag each
        // option view carries, so the option is found as checked.
        if (index instanceof Double) {
          index = (Long) (((Double) index).longValue());
        }
        // Multiple choice keys each id by itself, so an id appears only once. Other types key the
        // answer by its position i.
        if (mQuestionsBean.isMulitple()) {
          mAnswerSelectMap.put(index, index);
        } else {
          mAnswerSelectMap.put(i, index);
        }
      }
    }

  }

  public final boolean isShowAnswerView() {
    return isShowAnswerView;
  }

  public final void setEnableQuestions(boolean enable) {
    mEnableQuestions = enable;
  }

  public final boolean getEnableQuestions() {
    return mEnableQuestions;
  }

  /**
   * The question's mark score is wrapped in red markup, placed into the exam_answer_ok string and
   * parsed as HTML.
   */
  public final CharSequence getExamMarkScore() {
    CharSequence score =
        SpannedUtils.convertHtmStringNoPrefixSuffix("#E64343", mQuestionsBean.getMarkScore());
    return Html.fromHtml(getContext().getString(R.string.exam_answer_ok, score));
  }

  public final void setShowMarkingView(boolean isShow) {
    isShowMarkingView = isShow;
  }

  public final void setShowQuestionAnswerView(boolean isShow) {
    isShowAnswerView = isShow;
  }

  public int getSerialNumber() {
    return mSerialNumber;
  }

  public void setScore(int score) {
    mScore = score;
  }

  public void setMarkScore(int mark) {
    mMarkScore = mark;
  }

  public void setIsMark(boolean isMark) {
    mIsMark = isMark;
  }

  /**
   * 把所有答案放进集合
   * 
   * @param key
   * @param value
   */
  protected void putAnswer(Object key, Object value) {
    mAnswerSelectMap.put(key, value);
    // 处理用户答案对象
    processUserAnswer();
  }

  /**
   * 把答案从集合中删除
   * 
   * @param key
   */
  protected void removeAnswer(Object key) {
    mAnswerSelectMap.remove(key);
    // 处理用户答案对象
    processUserAnswer();
  }

  /**
   * Only "1" counts as marked; any other value, including null, gives false. The score is written
   * to both the mark score and the score of the user answer, which must not be null.
   */
  protected void setSelfRating(String isMark, int score) {
    setIsMark("1".equals(isMark));
    setMarkScore(score);

    mUserAnswer.setIsMark(isMark);
    mUserAnswer.setMarkScore(score);
    mUserAnswer.setScore(score);
  }

  private void processUserAnswer() {
    List<Object> inputAnswers = new ArrayList<Object>();
    boolean isChoose = false;
    Object str = null;
    // Fill-in: all slots are sent in key order, and the question is complete if any slot is not an
    // empty string; for example, {0:"", 1:"x"} gives ["", "x"] and complete.
    if (mQuestionsBean.isFilling()) {
      Set<Entry<Object, Object>> entrySet = mAnswerSelectMap.entrySet();
      for (Entry<Object, Object> entry : entrySet) {
        str = entry.getValue();
        if (!"".equals(str)) {
          isChoose = true;
        }
        inputAnswers.add(str);
      }
    } else if (mQuestionsBean.isShort()) {
      // Short answer: only the value under key 0 is sent, and it counts as complete unless it is
      // an empty string.
      if (!mAnswerSelectMap.isEmpty()) {
        str = mAnswerSelectMap.get(0);
        inputAnswers.add(str);
        if (!"".equals(str)) {
          isChoose = true;
        }
      }
    } else {
      // Choice types: all values are sent in insertion order, and any entry at all marks the
      // question complete.
      inputAnswers.addAll(mAnswerSelectMap.values());
      if (!mAnswerSelectMap.isEmpty()) {
        isChoose = true;
      }
    }
    // Both beans are updated before the listener runs, so the listener sees the new completed
    // state and answers.
    mQuestionsBean.setCompleted(isChoose);
    mUserAnswer.setInputAnswers(inputAnswers);
    if (mQuestionChangeListener != null) {
      mQuestionChangeListener.onQuestionChange(mQuestionsBean, isChoose);
    }
  }


  protected final String getFormatExamTypeName() {
    // Concatenation turns a null type name into the text "null", so concrete subclasses override
    // getExamTypeName.
    return "" + getExamTypeName();
  }

  protected String getExamTypeName() {
    return null;
  }

  public void onCreateQuestionTitle(QuestionsBean bean, boolean enableQuestions) {

    View title = inflate(getContext(), R.layout.clm_exam_title_layout, null);
    TextView typeNameTv = (TextView) title.findViewById(R.id.title);
    typeNameTv.setText(getFormatExamTypeName());

    LinearLayout layout = (LinearLayout) title.findViewById(R.id.layout);
    TextView contentTv = (TextView) title.findViewById(R.id.titleContent);
    // For example, content "Q1" with score 5 gives "Q1(5分)".
    String titleContent = bean.getContent() + "(" + bean.getScore() + "分)";
    contentTv.setText(titleContent);
    //媒体文件加载
    if (TextUtils.isEmpty(bean.fileType)) {
      layout.setVisibility(View.GONE);
    } else {
      layout.setVisibility(View.VISIBLE);
      View view =
          ExamMediaUtils.getInstance().getMediaTypeView(getContext(), bean.fileType, bean.filePath);
      if (view == null) {
        layout.setVisibility(View.GONE);
      } else {
        layout.addView(view);
      }
    }

    this.addView(title);
  }

  /**
   * 子类可以重载该方法，添加用户作答的view
   * 
   */
  public void onCreateAnswerView(QuestionsBean bean, boolean enableQuestions) {}

  /**
   * 显示试题答案
   * 
   * @param bean
   * @param userScore
   * @param correctAnswerContent
   */
  public void onCreateQuestionAnswerView(QuestionsBean bean, int userScore,
      String correctAnswerContent) {}

  /**
   * 显示评分的视图
   * 
   * @param bean
   * @param isMark
   * @param markScore
   */
  public void onCreateMarkingView(QuestionsBean bean, boolean isMark, int markScore) {}

  @Override
  protected void onAttachedToWindow() {
    if (!isAttached) {
      // step-1,显示题目,类型
      onCreateQuestionTitle(mQuestionsBean, mEnableQuestions);
      // step-2,显示答案
      onCreateAnswerView(mQuestionsBean, mEnableQuestions);
      // step-3,显示试题答案解析信息
      if (isShowAnswerView) {
        // The correct-answer text built by extractAnswer is passed along with the user's score.
        onCreateQuestionAnswerView(mQuestionsBean, mScore, extractAnswer());
      }
      // step-4,显示评分
      if (isShowMarkingView) {
        onCreateMarkingView(mQuestionsBean, mIsMark, mMarkScore);
      }
      // step-5,显示底部view,用来分隔下一个试题
      inflate(getContext(), R.layout.clm_exam_bottom_view, this);
      isAttached = true;
    }
    super.onAttachedToWindow();
  }

  /**
   * Joins the correct options: their letters for select questions, their item contents otherwise.
   * For example, correct options A and C give "A;C", and no correct option gives "".
   */
  protected String extractAnswer() {
    StringBuilder builder = new StringBuilder();
    final boolean isSelect = mQuestionsBean.isSelectQuestion();
    if (mAnswerList != null) {
      for (AnswerBean answer : mAnswerList) {
        if (answer.isCorrect()) {
          if (isSelect) {
            builder.append(answer.getLetterNumber() + SPLITS);
          } else {
            builder.append(answer.getItemContent() + SPLITS);
          }
        }
      }
    }
    int length = builder.length();
    if (length == 0) {
      return "";
    }
    // Drops the trailing separator: "A;C;" becomes "A;C".
    return builder.substring(0, length - 1);
  }

  public interface OnQuestionChangeListener {
    void onQuestionChange(QuestionsBean bean, boolean isChoose);
  }

}
