/*
 * Callback that reports a user's answer with its type, position, question id and chapter id.
 */
package com.evberio.clm.listener;

public interface OnAnsweringQuestionsListener {
    void onAnsweringQuestions(String userAnswer, int type, int position, int questionId, String chapterId);
}
