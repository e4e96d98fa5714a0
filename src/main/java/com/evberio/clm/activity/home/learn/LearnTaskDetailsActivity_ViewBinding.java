/*
 * Binds the learning-task detail screen's eight views from an inflated layout onto the target
 * activity's fields, and clears them again on unbind. The constructor looks up each id and casts
 * the view to the field's declared type. unbind nulls every field and then drops the target, so
 * only the first unbind call succeeds.
 */
package com.evberio.clm.activity.home.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

public class LearnTaskDetailsActivity_ViewBinding<T extends LearnTaskDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LearnTaskDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field name is used in that error message.
        target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCourseNumber = Utils.findRequiredViewAsType(source, R.id.tv_course_number, "field 'tvCourseNumber'", TextView.class);
        target.tvPeriodTime = Utils.findRequiredViewAsType(source, R.id.tv_period_time, "field 'tvPeriodTime'", TextView.class);
        target.tvTaskProgress = Utils.findRequiredViewAsType(source, R.id.tv_task_progress, "field 'tvTaskProgress'", TextView.class);
        target.tvDesignatedPerson = Utils.findRequiredViewAsType(source, R.id.tv_designated_person, "field 'tvDesignatedPerson'", TextView.class);
        // rvData must be the custom MyRecyclerView, not a plain RecyclerView, or this cast check
        // fails.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", MyRecyclerView.class);
        target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field keeps the activity from holding on to views of a layout it no longer
        // uses.
        target.tvTaskTitle = null;
        target.tvContent = null;
        target.tvCourseNumber = null;
        target.tvPeriodTime = null;
        target.tvTaskProgress = null;
        target.tvDesignatedPerson = null;
        target.rvData = null;
        target.lyLoad = null;

        // The target is cleared last, after its fields, so the null check above reliably detects a
        // repeated unbind.
        this.target = null;
    }
}
