/*
 * Shows a quiz as a list in which each row is one question with its option buttons, and keeps the
 * answers in the option beans. setQuestions regroups the list into true/false, single-choice and
 * multiple-choice blocks, and getView puts a category header above the first question of each
 * block. The two change listeners write user choices back to the beans through tags that getView
 * sets on each button. After submission the caller sets checkAnswer, and getView then locks the
 * buttons, marks titles right or wrong and shows markers on the correct options. resetAnswer,
 * setAnswerCorrect, getTotalScore and notDoingCount work over the same grouped list.
 */
package com.evberio.clm.ui.course.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.OptionBean;
import com.evberio.clm.service.resource.entity.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private Activity activity;
    private List<QuestionBean> questions;
    /**
     * Only stored and returned here; this adapter does not update it itself.
     */
    private int okQuestion = 0;
    public List<Integer> noAnswer = new ArrayList<Integer>();//标记未作答的问题
    public boolean checkAnswer = false;//标记是否提交
    /**
     * Each group keeps its questions in input order, and its first element decides where the
     * category header appears in getView.
     */
    private List<QuestionBean> decides = new ArrayList<QuestionBean>();
    private List<QuestionBean> radios = new ArrayList<QuestionBean>();
    private List<QuestionBean> checks = new ArrayList<QuestionBean>();

    /**
     * Multiple-choice listener: it stores the button's new state on the option picked out by the
     * position and option_position tags, so every option toggles on its own.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tags are set in getView, so this listener fires only for buttons bound there.
            int pos = (Integer) buttonView.getTag(R.id.position);
            int optpos = (Integer) buttonView.getTag(R.id.option_position);
            QuestionBean q = questions.get(pos);
            OptionBean option = q.getOptions().get(optpos);
            option.setCheck(isChecked);
        }
    };

    /**
     * Single-choice listener: it keeps at most one option checked in both the beans and the
     * buttons of one question.
     */
    private CompoundButton.OnCheckedChangeListener onRadioChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int pos = (Integer) buttonView.getTag(R.id.position);
            int optpos = (Integer) buttonView.getTag(R.id.option_position);
            QuestionBean q = questions.get(pos);
            List<OptionBean> options = q.getOptions();
            LinearLayout layout = (LinearLayout) buttonView.getTag(R.id.parent);
            // Unchecking is not handled here, because a button is cleared only when another option
            // in the same question is checked.
            if (isChecked) {
                for (int i = 0; i < options.size(); i++) {
                    OptionBean option = options.get(i);
                    // Child i of the question area is the row for option i, since getView adds one
                    // row per option in order. Setting the other buttons to false re-enters this
                    // listener with isChecked false, which does nothing.
                    RadioButton radio = (RadioButton) layout.getChildAt(i).findViewById(R.id.radio);
                    if (i == optpos) {
                        option.setCheck(true);
                        radio.setChecked(true);
                    } else {
                        option.setCheck(false);
                        radio.setChecked(false);
                    }
                }
            }
        }
    };

    public QuestionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list is ignored and the earlier questions stay in place.
     */
    public void setQuestions(List<QuestionBean> questions) {
        if(questions!=null){
            decides.clear();
            radios.clear();
            checks.clear();
            // Questions whose type is not Decide, Radio or Check go into no group, so they are
            // dropped from the list.
            for (QuestionBean q : questions) {//将题目按顺序区分
                if ("Decide".equals(q.getType()))
                    decides.add(q);
                else if ("Radio".equals(q.getType()))
                    radios.add(q);
                else if ("Check".equals(q.getType()))
                    checks.add(q);
            }
            // The caller's list is reordered in place and then kept by reference, for example
            // [Check A, Decide B, Radio C] becomes [B, C, A].
            questions.clear();
            questions.addAll(decides);
            questions.addAll(radios);
            questions.addAll(checks);


            this.questions = questions;
        }
    }

    public int getOkQuestion() {
        return okQuestion;
    }

    public void setOkQuestion(int okQuestion) {
        this.okQuestion = okQuestion;
    }

    //重置答案
    public void resetAnswer() {
        // Clears every option bean, then refreshes the list so the buttons are rebuilt unchecked.
        if (questions != null) {
            for (QuestionBean b : questions) {
                List<OptionBean> options = b.getOptions();
                for (OptionBean opt : options) {
                    opt.setCheck(false);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    // 显示正确答案
    public void setAnswerCorrect() {
        if (questions != null) {
            for (QuestionBean b : questions) {
                // What each bean changes is decided by QuestionBean.setAnswerCorrect; the adapter
                // only redraws afterwards.
                b.setAnswerCorrect();
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Sums each question's calculate() result and scales it to 100, for example 3 points over 4
     * questions gives 100.0 / 4 * 3 = 75.
     */
    public int getTotalScore() {
        int score = 0;
        if (questions != null) {
            for (QuestionBean b : questions) {
                score += b.calculate();
            }
        } else {
            return 0;
        }
        // The result is truncated by the cast, so 2 points over 3 questions gives 66. With an
        // empty list the sum is 0 and Infinity * 0 is NaN, which casts to 0.
        return (int) (100.0 / questions.size() * score);
    }

    // 查询未做题目数量标记位置
    public int notDoingCount() {
        // noAnswer is rebuilt on each call, so it holds only the positions found by this call.
        noAnswer.clear();
        int count = 0;
        if (questions != null) {
            for (QuestionBean b : questions) {
                if (!b.doing()) {
                    // indexOf returns the first position of a question equal to b in the grouped
                    // list.
                    noAnswer.add(questions.indexOf(b));
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the question bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Question number is the position + 1, so numbering follows the grouped order.
        QuestionBean question = questions.get(position);
        int sequence = position + 1;
        if (view == null) {
            view =activity.getLayoutInflater().inflate(R.layout.question_list_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.categoryView = (LinearLayout) view.findViewById(R.id.ll_category);
            holder.questionArea = (LinearLayout) view.findViewById(R.id.question_area);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String title = sequence + ". " + question.getTitle();

        // After submission the title gets a green or red HTML suffix depending on whether
        // calculate() is above 0. Html.fromHtml later turns it into styled text.
        if(checkAnswer){
            if (question.calculate() > 0)
                title += "  <font color=green >(正确)</font/>";
            else
                title += "  <font color=red >(错误)</font>";
        }

        TextView tv_category=(TextView) holder.categoryView.findViewById(R.id.tv_category);
        // The first true/false question is matched by reference and the others by equals. The
        // header is hidden on all other rows, because a recycled row may still have it shown.
        if (decides.size() > 0 && question == decides.get(0)) {
            holder.categoryView.setVisibility(View.VISIBLE);
            tv_category.setText("判断题");
        } else if (radios.size() > 0 && question.equals(radios.get(0))) {
            holder.categoryView.setVisibility(View.VISIBLE);
            tv_category.setText("单选题");
        } else if (checks.size() > 0 && question.equals(checks.get(0))) {
            holder.categoryView.setVisibility(View.VISIBLE);
            tv_category.setText("多选题");
        } else {
            holder.categoryView.setVisibility(View.GONE);
        }

        holder.titleView.setText(Html.fromHtml(title));

        // Option rows are inflated again on each bind, so a recycled row never shows another
        // question's options.
        holder.questionArea.removeAllViews();
        if (question.getOptions() != null) {
            LayoutInflater inflater=activity.getLayoutInflater();
            if ("Check".equals(question.getType())) {//多选
                int i = 0;
                for (OptionBean o : question.getOptions()) {
                    View checkboxItem=inflater.inflate(R.layout.question_checkbox_item, null);
                    CheckBox checkbox = (CheckBox) checkboxItem.findViewById(R.id.checkbox);
                    ImageView iv = (ImageView)checkboxItem.findViewById(R.id.iv);
                    // After submission the buttons can no longer be clicked. The correct-option
                    // marker appears only on questions that scored below 1, and only next to
                    // options whose key is among the correct answers.
                    if (checkAnswer)
                        checkbox.setClickable(false);
                    if (checkAnswer&&question.calculate()<1) {
                            if (iscorrectOption(question.getCorrectAnswers(),o.getKey())) {
                                iv.setVisibility(View.VISIBLE);
                            }
                    }
                    // The saved state is applied before the listener is attached, so restoring it
                    // does not trigger a write back to the bean.
                    if(o.isCheck())
                        checkbox.setChecked(true);
                    // These tags let the shared listeners find the question, the option and the
                    // row container without keeping a reference per row.
                    checkbox.setTag(R.id.position,position);
                    checkbox.setTag(R.id.parent,holder.questionArea);
                    checkbox.setTag(R.id.option_position,i);
                    checkbox.setOnCheckedChangeListener(onCheckedChangeListener);
                    checkbox.setText(" " + o.getKey() + ". " + o.getValue());
                    holder.questionArea.addView(checkboxItem);
                    i++;
                }
            } else {//判断或者单选
                // Any question that is not of type Check is drawn with radio rows and handled by
                // the single-choice listener.
                int i = 0;
                for (OptionBean o : question.getOptions()) {
                    View radioItem=inflater.inflate(R.layout.question_radio_item, null);
                    RadioButton radio=(RadioButton)radioItem.findViewById(R.id.radio);
                    ImageView iv = (ImageView) radioItem.findViewById(R.id.iv);
                    if (checkAnswer)
                        radio.setClickable(false);
                    if (checkAnswer&&question.calculate()<1) {
                            if (iscorrectOption(question.getCorrectAnswers(),o.getKey()))
                                iv.setVisibility(View.VISIBLE);
                    }
                    if(o.isCheck())
                        radio.setChecked(true);
                    radio.setTag(R.id.position,position);
                    radio.setTag(R.id.parent,holder.questionArea);
                    radio.setTag(R.id.option_position,i);
                    radio.setOnCheckedChangeListener(onRadioChangeListener);
                    radio.setText(" " + o.getKey() + ". " + o.getValue());
                    holder.questionArea.addView(radioItem);
                    i++;
                }
            }
        }


        return view;
    }

    /**
     * Linear scan comparing each correct answer with the option key by equals; it stops at the
     * first match.
     */
    private boolean iscorrectOption(String[] correctAnswers, String key) {
        boolean flag=false;
        for(String item:correctAnswers){
            if(item.equals(key)){
                flag=true;
                break;
            }
        }
        return flag;
    }

    private class ViewHolder {
        TextView titleView;
        LinearLayout categoryView;
        LinearLayout questionArea;
    }

}
