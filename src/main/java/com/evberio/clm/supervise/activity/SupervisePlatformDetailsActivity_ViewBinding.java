/*
 * Binds three views of SupervisePlatformDetailsActivity by id in the constructor and clears them
 * in unbind. findRequiredViewAsType fails when a view is missing or has the wrong type. unbind
 * works once: it nulls target, so a second call throws.
 */
package com.evberio.clm.supervise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

public class SupervisePlatformDetailsActivity_ViewBinding<T extends SupervisePlatformDetailsActivity> implements Unbinder {
	protected T target;

	@UiThread
	public SupervisePlatformDetailsActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", MyRecyclerView.class);
		target.llCourseNew = Utils.findRequiredViewAsType(source, R.id.ll_course_new, "field 'llCourseNew'", LinearLayout.class);
		target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// Guards against a second unbind after target was cleared below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.rvCourse = null;
		target.llCourseNew = null;
		target.lyLoad = null;

		this.target = null;
	}
}
