// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.ui.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class CourseDetailCommentaryFragment_ViewBinding implements Unbinder {
  private CourseDetailCommentaryFragment target;

  @UiThread
  public CourseDetailCommentaryFragment_ViewBinding(CourseDetailCommentaryFragment target,
      View source) {
    this.target = target;

    target.llComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailCommentaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llComments = null;
    target.tvComments = null;
  }
}
