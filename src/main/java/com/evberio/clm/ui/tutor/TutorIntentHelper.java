/*
 * Static helpers that build Intents for the two tutor screens. They carry the tutor id, and
 * optionally the full bean, under the shared key constants that the target activities read back.
 */
package com.evberio.clm.ui.tutor;

import android.content.Context;
import android.content.Intent;

import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.tutor.activity.LecturerDetailsActivity;
import com.evberio.clm.ui.tutor.activity.TutorDetailsActivity;

/**
 * Intnet封装Helper
 */
public final class TutorIntentHelper {

    public static final String KEY_TUTOR_ID = "tutorId";
    public static final String KEY_TUTOR_DETAIL = "tutorDetail";

    private TutorIntentHelper() {}

    /** 获取讲师详情 */
    public static void startLecturerDetails(Context context, TutorBean tutorBean, long tutorId) {
        Intent intent = new Intent(context, LecturerDetailsActivity.class);
        // The bean travels as an extra and may be null; LecturerDetailsActivity then falls back to
        // loading by tutorId.
        intent.putExtra(KEY_TUTOR_DETAIL, tutorBean);
        intent.putExtra(KEY_TUTOR_ID, tutorId);
        context.startActivity(intent);
    }

    /** 打开导师课程列表 */
    public static void startTutorDetail(Context context, long tutorID) {
        Intent intent = new Intent(context, TutorDetailsActivity.class);
        intent.putExtra(KEY_TUTOR_ID, tutorID);
        context.startActivity(intent);
    }
}
