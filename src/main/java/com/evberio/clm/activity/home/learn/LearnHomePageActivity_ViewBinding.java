/*
 * Connects the views in LearnHomePageActivity's layout to its annotated fields and later releases
 * them. The constructor looks up each id in the source view and assigns the result to the matching
 * package-private field of target. findRequiredViewAsType fails, with the field name in its
 * message, when an id is missing or the view has another type. unbind sets every field and target
 * to null, and a second call throws IllegalStateException.
 */
package com.evberio.clm.activity.home.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

public class LearnHomePageActivity_ViewBinding<T extends LearnHomePageActivity> implements Unbinder {
    /**
     * target is kept only until unbind, and its null value is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public LearnHomePageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup needs both the id and the declared class to match the layout. Adding a view
        // field to the activity needs a matching line here and in unbind.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivLearnFootprint = Utils.findRequiredViewAsType(source, R.id.iv_learn_footprint, "field 'ivLearnFootprint'", ImageView.class);
        target.tvTaskNumber = Utils.findRequiredViewAsType(source, R.id.tv_task_number, "field 'tvTaskNumber'", TextView.class);
        target.tvLearnNumber = Utils.findRequiredViewAsType(source, R.id.tv_learn_number, "field 'tvLearnNumber'", TextView.class);
        target.tvThePercentage = Utils.findRequiredViewAsType(source, R.id.tv_the_percentage, "field 'tvThePercentage'", TextView.class);
        target.tvMoreTask = Utils.findRequiredViewAsType(source, R.id.tv_more_task, "field 'tvMoreTask'", TextView.class);
        target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", MyRecyclerView.class);
        target.llCourseResearch = Utils.findRequiredViewAsType(source, R.id.ll_course_research, "field 'llCourseResearch'", LinearLayout.class);
        target.tvMoreLearn = Utils.findRequiredViewAsType(source, R.id.tv_more_learn, "field 'tvMoreLearn'", TextView.class);
        target.rvLearn = Utils.findRequiredViewAsType(source, R.id.rv_learn, "field 'rvLearn'", MyRecyclerView.class);
        target.rvRecommendedCourse = Utils.findRequiredViewAsType(source, R.id.rv_recommended_course, "field 'rvRecommendedCourse'", MyRecyclerView.class);
        target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
        target.tvAddLearning = Utils.findRequiredViewAsType(source, R.id.tv_add_learning, "field 'tvAddLearning'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Throwing here makes a double unbind fail loudly instead of nulling fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvTime = null;
        target.ivLearnFootprint = null;
        target.tvTaskNumber = null;
        target.tvLearnNumber = null;
        target.tvThePercentage = null;
        target.tvMoreTask = null;
        target.rvTask = null;
        target.llCourseResearch = null;
        target.tvMoreLearn = null;
        target.rvLearn = null;
        target.rvRecommendedCourse = null;
        target.lyLoad = null;
        target.tvAddLearning = null;

        // Releasing target last keeps the activity unreachable from this object after unbinding.
        this.target = null;
    }
}
