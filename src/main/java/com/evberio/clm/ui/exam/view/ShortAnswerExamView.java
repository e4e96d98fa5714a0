package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.evberio.clm.service.paper.entity.QuestionsBean;

/**
 * 简答题：一个多行输入框，答案放在 key 0 下
 */
public class ShortAnswerExamView extends SubjectiveExamView {

    public ShortAnswerExamView(Context context) {
        super(context);
    }

    @Override
    public void onCreateAnswerView(QuestionsBean bean, boolean enableQuestions) {
        Context context = getContext();
        EditText editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(5);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setHint("请输入答案");
        Object saved = mAnswerSelectMap.get(0);
        if (saved != null) {
            editText.setText(String.valueOf(saved));
        }
        editText.setEnabled(enableQuestions);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                putAnswer(0, s.toString());
            }
        });
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(editText, lp);
    }

    @Override
    protected String getExamTypeName() {
        return "简答题";
    }
}
