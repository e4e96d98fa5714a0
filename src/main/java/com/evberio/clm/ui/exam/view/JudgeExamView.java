/*
 * A true/false question that keeps the single-select behaviour and changes only the type name
 * shown in the title.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;

import com.evberio.clm.R;

public class JudgeExamView extends SingleSelectExamView {

  public JudgeExamView(Context context) {
      super(context);
  }

  @Override
  protected String getExamTypeName() {
      return getContext().getResources().getString(R.string.exam_judge_type_name);
  }
}
