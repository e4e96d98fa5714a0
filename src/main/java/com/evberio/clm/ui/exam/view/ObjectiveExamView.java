/*
 * Shared base for choice questions. addExamOptionView makes one view per option through the
 * subclass's createCompoundView and tags each view with its answer id. It checks the options
 * already in the answer map and, when answers are shown, appends a correct-answer icon to the
 * correct options. The correct-answer section shows only the question's mark score.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.media.ExamMediaUtils;
import com.evberio.clm.service.paper.entity.AnswerBean;
import com.evberio.clm.service.paper.entity.QuestionsBean;

public abstract class ObjectiveExamView extends ExamView {

  /**
   * Size of the correct-answer icon, taken from dimension resources when the view is created.
   */
  private final Rect mCorrectRect = new Rect(0, 0, getResources().getDimensionPixelOffset(R.dimen.exam_correct_width),
      getResources().getDimensionPixelOffset(R.dimen.exam_correct_height));
  /**
   * Placeholder character that the image span replaces with the correct-answer icon.
   */
  private static final String SUFFIX = "#";

  public ObjectiveExamView(Context context) {
    super(context);
  }

  protected final String formatItemContent(AnswerBean answer) {
    if (answer != null) {
      // For example, letter "A" and content "Paris" give "A.Paris".
      return String.format("%s.%s", answer.getLetterNumber(), answer.getItemContent());
    } else {
      return "";
    }
  }

  @Override
  public void onCreateAnswerView(QuestionsBean bean, boolean enableQuestions) {
    super.onCreateAnswerView(bean, enableQuestions);
  }

  @Override
  public void onCreateQuestionAnswerView(QuestionsBean bean, int userScore, String correctAnswerContent) {
    View view = inflate(getContext(), R.layout.exam_objective_answer_layout, this);
    TextView scoreTv = (TextView) view.findViewById(R.id.tv_score);
    scoreTv.setText(getExamMarkScore());
  }

  protected abstract CompoundView createCompoundView();

  void addExamOptionView(ViewGroup decorView) {
    Resources res = getResources();
    // View ids start at this resource id and go up by one per option. Single select finds the
    // checked view by one of these ids.
    int id = R.id.exam_answer; // 使用同一个自增变量命名，值不会重复
    int padding = res.getDimensionPixelSize(R.dimen.area_margin_14);
    // The option list must be set, through setQuestion, before this runs.
    for (AnswerBean answer : mAnswerList) {
      long answerid = answer.getId();
      CompoundView button = createCompoundView();
      CustomRadioGroup.LayoutParams lp = new CustomRadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      button.setId(id);
      button.setLayoutParams(lp);
      button.setTag(answerid);
      button.setCompoundLeftText(answer.getLetterNumber());
      button.setCompoundLeftTextColor(getResources().getColorStateList(R.color.question_option_text_selector));
      button.setBackgroundDrawable(res.getDrawable(R.drawable.common_item_background));
      // The values hold answer ids for both single select (position to id) and multiple select (id
      // to id), so one check covers both.
      boolean isChecked = mAnswerSelectMap.containsValue(answerid);
      if (isChecked) {
        button.setChecked(true);
      }
      // Uses the base class flag, which has to be set before the view is attached.
      button.setEnabled(getEnableQuestions());
      String content = answer.getItemContent();
      // Options without media get a white background and no media row; options with media get a
      // grey one.
      if (TextUtils.isEmpty(answer.fileType)) {
        button.setBackgroundColor("#ffffff");
        button.showHideMediaLayout(false);
        button.setCompoundContentText(content);
        if (isShowAnswerView()) {
          final boolean isCorrect = answer.isCorrect();
          if (isCorrect) {
            // For example, "Paris" becomes "Paris    #", and the span from the "#" to the end
            // shows the icon in its place.
            content += "    " + SUFFIX;
            Drawable drawable = res.getDrawable(R.drawable.icon_correct);
            CharSequence sequence = SpannedUtils.createImageSpanned(content, drawable, mCorrectRect,
                content.indexOf(SUFFIX), content.length());
            button.setCompoundContentText(sequence);
          }
        }
      } else {
        button.setBackgroundColor("#eeeeee");
        button.showHideMediaLayout(true);
        button.setCompoundContentText(content);
        if (isShowAnswerView()) {
          final boolean isCorrect = answer.isCorrect();
          if (isCorrect) {
            content += "    " + SUFFIX;
            Drawable drawable = res.getDrawable(R.drawable.icon_correct);
            CharSequence sequence = SpannedUtils.createImageSpanned(content, drawable, mCorrectRect,
                content.indexOf(SUFFIX), content.length());
            button.setCompoundContentText(sequence);

          }
        }
        View view =
            ExamMediaUtils.getInstance().getMediaTypeView(getContext(), answer.fileType, answer.filePath);
        // The media row is hidden when ExamMediaUtils returns no view for the file.
        if (view == null) {
          button.showHideMediaLayout(false);
        } else {
          button.addMediaView(view);
        }
      }

      button.setPadding(padding, padding, padding, padding);
      decorView.addView(button);
      id++;
    }
  }

}
