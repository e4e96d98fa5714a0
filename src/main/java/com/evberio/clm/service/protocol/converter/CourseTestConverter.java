/*
 * Parses a course test reply that is a bare JSON array of questions, with no executeStatus
 * wrapper, into QuestionBean objects that carry their options and correct answers. Each element
 * must have AskContent, QuestionSeq, QuestionType, Score, AnswersItem and CorrectAnswer; if any
 * one is missing, the whole parse fails with a ResponseException. The parsed list is kept in
 * mQuestions, so getResult returns the latest result.
 */
package com.evberio.clm.service.protocol.converter;

import android.util.Log;

import com.evberio.clm.service.resource.entity.OptionBean;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.service.util.Logger;
import com.evberio.networklib.Converter;
import com.evberio.networklib.ResponseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseTestConverter extends Converter<List<QuestionBean>> {

    private static final String TAG = CourseTestConverter.class.getSimpleName();

    private List<QuestionBean> mQuestions;

    public CourseTestConverter() {
        super();
    }

    @Override
    public List<QuestionBean> responseConverter(okhttp3.Response response, String result) throws ResponseException {
        // Logs the whole raw body at error level on every call.
        Logger.e(">>>>>>>>>>>>>>>>>>>>>>-result", "CourseTestConverter.response():" + result);
        try {

            mQuestions = jsonToQuestions(result);
        } catch (JSONException e) {

            String message = e.getMessage();
            Log.e(TAG, message);
            // Wraps JSON failures, keeping both the message and the cause.
            throw new ResponseException(message, e);
        }
        return mQuestions;
    }

    @Override
    public List<QuestionBean> getResult() {
        return mQuestions;
    }

    /**
     * 将Json转为QuestionBean数据
     *
     * @throws org.json.JSONException
     */
    private List<QuestionBean> jsonToQuestions(String source) throws JSONException {

        JSONArray container = new JSONArray(source);
        // Stays null for an empty array, so callers get null rather than an empty list.
        List<QuestionBean> questions = null;

        //解析基本数据
        int size = container.length();
        if (size > 0) {
            questions = new ArrayList<>();

            JSONObject jsonObj;
            QuestionBean question;

            for (int i = 0; i < size; i++) {
                jsonObj = container.getJSONObject(i);

                question = new QuestionBean();
                // Questions are kept in array order; QuestionSeq is stored but not used to sort.
                question.setTitle(jsonObj.getString("AskContent"));
                question.setSequence(jsonObj.getInt("QuestionSeq"));
                question.setType(jsonObj.getString("QuestionType"));
                question.setScore(jsonObj.getInt("Score"));
                question.setOptions(json2Options(jsonObj));
                question.setCorrectAnswers(json2CorrentAnswer(jsonObj));
                questions.add(question);
            }
        }
        return questions;
    }

    /**
     * 提取选项数据
     **/
    private List<OptionBean> json2Options(JSONObject questionJson) throws JSONException {
        List<OptionBean> options = null;
        // getJSONArray throws when AnswersItem is missing or not an array, so reaching the check
        // means it exists; an empty array leaves options null.
        JSONArray itemArray = questionJson.getJSONArray("AnswersItem");
        if (itemArray != null && itemArray.length() > 0) {
            options = new ArrayList<>();
            int size = itemArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject optionJson = itemArray.getJSONObject(i);
                OptionBean option = new OptionBean();
                option.setKey(optionJson.getString("Key"));
                option.setValue(optionJson.getString("Value"));

                options.add(option);
            }
        }
        return options;
    }

    /**
     * 提取正确答桉数据
     **/
    private String[] json2CorrentAnswer(JSONObject questionJson) throws JSONException {
        String[] answers = null;
        // Same rule as for options: CorrectAnswer is required, and an empty array gives null.
        JSONArray itemArray = questionJson.getJSONArray("CorrectAnswer");
        if (itemArray != null && itemArray.length() > 0) {
            answers = new String[itemArray.length()];
            int size = itemArray.length();
            for (int i = 0; i < size; i++) {
                // Answers are copied in order, so ["A","C"] gives {"A","C"}; non-string elements
                // are turned into text.
                String answer = itemArray.getString(i);
                answers[i] = answer;
            }
        }
        return answers;
    }
}
