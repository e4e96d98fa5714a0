/*
 * Builds the view for one exam question from its one-letter type code. A static table maps each
 * code to a view class, and createExamView looks the class up and calls its constructor that takes
 * a single Context by reflection. Every registered class must therefore offer a public constructor
 * with just a Context parameter.
 */
package com.evberio.clm.ui.exam;

import android.content.Context;
import android.util.Log;

import com.evberio.clm.ui.exam.view.ExamView;
import com.evberio.clm.ui.exam.view.FillingExamView;
import com.evberio.clm.ui.exam.view.JudgeExamView;
import com.evberio.clm.ui.exam.view.MultiselectExamView;
import com.evberio.clm.ui.exam.view.ShortAnswerExamView;
import com.evberio.clm.ui.exam.view.SingleSelectExamView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class ExamViewFactory {
    private static final Class<?>[] PARAMETER = new Class<?>[] {
            Context.class
    };
    private static final Map<String,Class> MAP_EXAMVIEW = new HashMap<String,Class>();
    static{
        MAP_EXAMVIEW.put("S", SingleSelectExamView.class);
        MAP_EXAMVIEW.put("F", JudgeExamView.class);
        MAP_EXAMVIEW.put("M", MultiselectExamView.class);
        MAP_EXAMVIEW.put("A", ShortAnswerExamView.class);
        MAP_EXAMVIEW.put("G", FillingExamView.class);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ExamView> T createExamView(String questionsType, Context context) {
        ExamView examView = null;
        try {
            // An unregistered code gives null here, so the next line throws; that exception is
            // caught with any reflection failure, and the caller gets null and must check for it.
            Class<?> clazz = MAP_EXAMVIEW.get(questionsType);
            Constructor<?> contructor = clazz.getConstructor(PARAMETER);
            examView = (ExamView) contructor.newInstance(context);
        } catch (Exception e) {
            Log.e("ExamViewFactory", "[getExamView]:"+e.getMessage());
        }
        return (T) examView;
    }
}
