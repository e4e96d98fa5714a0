/*
 * Models one question with its options, its correct answer keys and the user's last graded
 * answers, and scores it from the checked state of the options. setAnswerCorrect marks each option
 * checked exactly when its key is a correct answer. doing reports whether any option is checked,
 * and calculate compares the checked keys with correctAnswers and returns 1 or 0. All three read
 * options and correctAnswers as they were set, so both must be assigned before these calls give
 * useful results.
 */
package com.evberio.clm.service.resource.entity;

import java.util.Arrays;
import java.util.List;

public class QuestionBean {

	private String title;

	/**
	 * Question type names. setType stores any string, and no method here reads type.
	 */
	public static final String TYPE_RADIO = "Radio";
	public static final String TYPE_CHECK = "Check";
	public static final String TYPE_DECIDE = "Decide";
	private String type;

	private int sequence;

	private int score;
	
	private List<OptionBean> options;

	private String[] correctAnswers ;

	private String[] userAnswers;

	/**
	 * Marks each option checked when its key appears in correctAnswers and unchecks the rest,
	 * which overwrites any choices the user made. With null or empty options, nothing changes.
	 */
	public void setAnswerCorrect(){
		if(options !=null && options.size()>0){
			for(OptionBean option:options){
				option.setCheck(isOptionCheck(option));
			}
		}
	}

	/**
	 * Tests every correct key with equals against option.getKey(). A null correctAnswers gives
	 * false, but a null entry inside it throws NullPointerException.
	 */
	private boolean isOptionCheck(OptionBean option){
		boolean isCheck = false;
		if(correctAnswers!=null){
			for(String correctAnswer :correctAnswers){
				if(correctAnswer.equals(option.getKey())){
					isCheck = true;
				}
			}
		}
		return isCheck;
	}

	/**
	 * Returns false when options or correctAnswers is null or empty, even if some options are
	 * checked.
	 */
	public boolean doing(){
		if(null != options && options.size()!=0 && correctAnswers!=null && correctAnswers.length!=0){
			// Checked keys are packed from index 0, so the scan below finds one at the front if
			// any option is checked. Empty or null keys do not count: if only an option keyed ""
			// is checked, the method returns false.
			String[] _answers = new String[options.size()];
			int i = 0;
			for(int j = 0,size=_answers.length;j <size ;j++) {
				OptionBean optionBean = options.get(j);
				if(optionBean.isCheck()){
					_answers[i] = optionBean.getKey();
					i++;
				}
			}
			for (String _answer : _answers) {
				if(_answer != null && _answer.length()>0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns 1 only when the checked keys are the keys in correctAnswers, in any order. For
	 * example, with options A, B, C and A and C checked, correct answers {"A","C"} and {"C","A"}
	 * both give 1. An extra or a missing check gives 0. userAnswers is refilled each call.
	 */
	public int calculate(){
		if(null != options && options.size()!=0 && correctAnswers!=null && correctAnswers.length!=0){
			userAnswers = new String[options.size()];
			int i = 0;
			for(OptionBean optionBean:options){
				if(optionBean.isCheck()){
					userAnswers[i] = optionBean.getKey();
					i++;
				}
			}
			// A count mismatch gives 0 at once. With equal counts, each checked key must appear in
			// correctAnswers; for example, correct answers {"A","B"} with A and C checked have the
			// matching count 2 but fail on C.
			if(i == correctAnswers.length){
				boolean correct = true;
				for(i=0;i<correctAnswers.length;i++){
					if(!Arrays.asList(correctAnswers).contains(userAnswers[i])){
						correct = false;
						break;
					}
				}
				return correct? 1: 0;
			}else {
				return 0;
			}
		}
		return 0;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public List<OptionBean> getOptions() {
		return options;
	}

	public void setOptions(List<OptionBean> options) {
		this.options = options;
	}

	public String[] getCorrectAnswers() {
		return correctAnswers;
	}

	public void setCorrectAnswers(String[] correctAnswers) {
		this.correctAnswers = correctAnswers;
	}
}
