/*
 * Connects ExamTaskHomePageActivity's ten view fields to the views under a given root, and later
 * clears them. The constructor looks up each id with Utils.findRequiredViewAsType, which fails
 * with an error naming the field when a view is missing or has another type, so the layout must
 * contain all ten ids with matching types. unbind sets every field and the stored target to null,
 * after which those fields must not be used.
 */
package com.evberio.clm.activity.home.exam;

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

public class ExamTaskHomePageActivity_ViewBinding<T extends ExamTaskHomePageActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ExamTaskHomePageActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAverage'", TextView.class);
		target.ivLearnFootprint = Utils.findRequiredViewAsType(source, R.id.iv_learn_footprint, "field 'ivLearnFootprint'", ImageView.class);
		target.tvTestNumber = Utils.findRequiredViewAsType(source, R.id.tv_test_number, "field 'tvTestNumber'", TextView.class);
		target.tvMaxScore = Utils.findRequiredViewAsType(source, R.id.tv_max_score, "field 'tvMaxScore'", TextView.class);
		target.tvMinScore = Utils.findRequiredViewAsType(source, R.id.tv_min_score, "field 'tvMinScore'", TextView.class);
		target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
		target.rvTest = Utils.findRequiredViewAsType(source, R.id.rv_test, "field 'rvTest'", MyRecyclerView.class);
		target.llCourseResearch = Utils.findRequiredViewAsType(source, R.id.ll_course_research, "field 'llCourseResearch'", LinearLayout.class);
		target.rvRecommendedCourse = Utils.findRequiredViewAsType(source, R.id.rv_recommended_course, "field 'rvRecommendedCourse'", MyRecyclerView.class);
		target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
	}

	/**
	 * Subclasses overriding unbind must call this implementation (CallSuper).
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target null and throws, so each binding can be released only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvAverage = null;
		target.ivLearnFootprint = null;
		target.tvTestNumber = null;
		target.tvMaxScore = null;
		target.tvMinScore = null;
		target.tvMore = null;
		target.rvTest = null;
		target.llCourseResearch = null;
		target.rvRecommendedCourse = null;
		target.lyLoad = null;

		// Clearing target last is what lets the null check above catch repeated calls.
		this.target = null;
	}
}
