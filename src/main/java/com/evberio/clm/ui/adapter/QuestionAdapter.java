/*
 * Holds an exam's questions, draws each as a titled block of checkbox or radio options, and scores
 * them. setQuestions reorders the caller's list into Decide, Radio and Check groups and keeps the
 * groups so getView can put a category header above the first question of each. Two listeners
 * write option clicks back into the OptionBean check flags, finding their target through view tags
 * set in getView. Setting checkAnswer and redrawing switches to review mode, and notDoingCount and
 * getTotalScore read the same flags.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
	private StringBuilder sb = new StringBuilder();
	/**
	 * Only stored and returned through its accessors.
	 */
	private int okQuestion = 0;
	/**
	 * Refilled by notDoingCount with the indexes of unanswered questions.
	 */
	public List<Integer> noAnswer = new ArrayList<Integer>();

	/**
	 * When true, getView locks the options and marks titles and correct answers.
	 */
	public boolean checkAnswer = false;
	private List<QuestionBean> decides = new ArrayList<QuestionBean>();
	private List<QuestionBean> radios = new ArrayList<QuestionBean>();
	private List<QuestionBean> checks = new ArrayList<QuestionBean>();

	public QuestionAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 设置题目，题目类别
	 */
	public void setQuestions(List<QuestionBean> questions) {
		// The groups are rebuilt on each call, so no grouping from an earlier set remains.
		decides.clear();
		radios.clear();
		checks.clear();
		for (QuestionBean q : questions) {
			if ("Decide".equals(q.getType())) {
				decides.add(q);
			} else if ("Radio".equals(q.getType())) {
				radios.add(q);
			} else if ("Check".equals(q.getType())) {
				checks.add(q);
			}
		}

		// The passed list itself is cleared and refilled. This reorders the caller's list and
		// drops any question whose type is not Decide, Radio or Check; the adapter then keeps that
		// same list object.
		questions.clear();
		questions.addAll(decides);
		questions.addAll(radios);
		questions.addAll(checks);

		this.questions = questions;
	}

	public int getOkQuestion() {
		return okQuestion;
	}

	public void setOkQuestion(int okQuestion) {
		this.okQuestion = okQuestion;
	}

	/**
	 * 重置答案
	 */
	public void resetAnswer() {

		// Unchecks every option of every question and redraws; does nothing while no questions are
		// set.
		if (questions != null) {
			for (QuestionBean q : questions) {
				List<OptionBean> options = q.getOptions();
				for (OptionBean option : options) {
					option.setCheck(false);
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Delegates to each question and redraws; does nothing while no questions are set.
	 */
	public void setAnswerCorrect() {
		if (questions != null) {
			for (QuestionBean q : questions) {
				q.setAnswerCorrect();
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * 获取考试总分，题型占比无区别，平均分配
	 */
	public int getTotalScore() {
		int totalScore = 0;
		if (questions != null) {
			for (QuestionBean q : questions) {
				totalScore = totalScore + q.calculate();
			}
		}

		// Each question weighs 100 divided by the count. For example, 8 questions whose calculate
		// values sum to 6 give (int)(12.5 * 6) = 75. An empty, non-null list gives Infinity times
		// 0, which is NaN, and that casts to 0.
		return questions == null ? 0 : (int) (100.0 / questions.size() * totalScore);
	}

	/**
	 * 未答题数量
	 */
	public int notDoingCount() {
		noAnswer.clear();
		int totalScore = 0;
		if (questions != null) {
			for (QuestionBean q : questions) {
				if (!q.doing()) {
					// The stored index comes from indexOf, meaning the first element equal to q.
					noAnswer.add(questions.indexOf(q));
					totalScore = totalScore + 1;
				}
			}
			return totalScore;
		} else {
			return totalScore;
		}

	}

	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the question.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionBean question = questions.get(position);
		int sequence = position + 1;

		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.question_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.categoryView = (LinearLayout) convertView.findViewById(R.id.ll_category);
			holder.questionArea = (LinearLayout) convertView.findViewById(R.id.question_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String title = sequence + ". " + question.getTitle();
		// In review mode, a calculate value above 0 adds a green mark and anything else a red one;
		// the title is parsed as HTML further down.
		if (checkAnswer) {
			if (question.calculate() > 0) {
				title = title + "  <font color=green >" + "(正确)</font/>";
			} else {
				title = title + "  <font color=red >" + "(错误)</font>";
			}
		}

		TextView tv_category = (TextView) holder.categoryView.findViewById(R.id.tv_category);
		// The header shows only on the first question of each group and is hidden on every other
		// row, including recycled ones. The Decide check compares by identity, the other two by
		// equals.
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
		// Options are rebuilt on every bind, so a recycled row never keeps another question's
		// controls.
		holder.questionArea.removeAllViews();
		if (question.getOptions() != null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			int i = 0;
			// Check questions get checkboxes; every other type, meaning Decide and Radio after
			// setQuestions, gets radio buttons.
			if ("Check".equals(question.getType())) {
				for (OptionBean option : question.getOptions()) {
					View view = inflater.inflate(R.layout.question_checkbox_item, null);
					CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
					ImageView iv = (ImageView) view.findViewById(R.id.iv);
					if (checkAnswer) {
						checkbox.setClickable(false);
					}
					// Only on a question answered wrong, where calculate is below 1, is the marker
					// image shown beside each option listed in getCorrectAnswers.
					if (checkAnswer) {
						if (question.calculate() < 1) {
							if (iscorrectOption(question.getCorrectAnswers(), option.getKey())) {
								iv.setVisibility(View.VISIBLE);
							}
						}
					}

					// Saved state is applied before the listener is attached, so restoring it on
					// the new view does not call back into the model.
					if (option.isCheck()) {
						checkbox.setChecked(true);
					}
					// The listeners read these tags. The option index i matches both the option's
					// place in getOptions and its child index in the container.
					checkbox.setTag(R.id.position, position);
					checkbox.setTag(R.id.parent, holder.questionArea);
					checkbox.setTag(R.id.option_position, i);
					checkbox.setOnCheckedChangeListener(onCheckedChangeListener);
					checkbox.setText(" " + option.getKey() + ". " + option.getValue());
					holder.questionArea.addView(view);
					i++;
				}
			} else {
				for (OptionBean option : question.getOptions()) {
					View view = inflater.inflate(R.layout.question_radio_item, null);
					RadioButton radio = (RadioButton) view.findViewById(R.id.radio);
					ImageView iv = (ImageView) view.findViewById(R.id.iv);
					if (checkAnswer) {
						radio.setClickable(false);
					}
					if (checkAnswer) {
						if (question.calculate() < 1) {
							if (iscorrectOption(question.getCorrectAnswers(), option.getKey())) {
								iv.setVisibility(View.VISIBLE);
							}
						}
					}

					if (option.isCheck()) {
						radio.setChecked(true);
					}
					radio.setTag(R.id.position, position);
					radio.setTag(R.id.parent, holder.questionArea);
					radio.setTag(R.id.option_position, i);
					radio.setOnCheckedChangeListener(onRadioChangeListener);
					radio.setText(" " + option.getKey() + ". " + option.getValue());
					holder.questionArea.addView(view);
					i++;
				}
			}
		}

		return convertView;
	}

	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Writes the box state straight to its option, so several options can stay checked.
			int position = (Integer) buttonView.getTag(R.id.position);
			int optionPosition = (Integer) buttonView.getTag(R.id.option_position);

			QuestionBean question = questions.get(position);
			OptionBean option = question.getOptions().get(optionPosition);
			option.setCheck(isChecked);
		}
	};

	private OnCheckedChangeListener onRadioChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = (Integer) buttonView.getTag(R.id.position);
			int optionPosition = (Integer) buttonView.getTag(R.id.option_position);
			QuestionBean question = questions.get(position);
			List<OptionBean> options = question.getOptions();
			LinearLayout questionArea = (LinearLayout) buttonView.getTag(R.id.parent);
			// The radio views share no group, so a check walks every option and sets only the
			// chosen one in both model and view. This relies on child i being option i, which
			// holds because getView adds them in order. Unchecking the others fires this listener
			// with false, and that call is ignored.
			if (isChecked) {

				for (int i = 0; i < options.size(); i++) {
					OptionBean option = options.get(i);
					RadioButton radio = (RadioButton) questionArea.getChildAt(i).findViewById(R.id.radio);
					if (i == optionPosition) {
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

	// 该选项是否正确答案
	private boolean iscorrectOption(String[] Correctanswers, String Option) {
		// Compares by equals one entry at a time; an empty answer array gives false.
		boolean result = false;
		for (String correct : Correctanswers) {
			if (correct.equals(Option)) {
				result = true;
				break;
			}
		}

		return result;
	}

	private class ViewHolder {
		TextView titleView;
		LinearLayout questionArea;
		LinearLayout categoryView;
	}

}
