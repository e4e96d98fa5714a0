// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LearnRecordCalendarActivity_ViewBinding implements Unbinder {
  private LearnRecordCalendarActivity target;

  @UiThread
  public LearnRecordCalendarActivity_ViewBinding(LearnRecordCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnRecordCalendarActivity_ViewBinding(LearnRecordCalendarActivity target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.flCalendarLeft = Utils.findRequiredViewAsType(source, R.id.fl_calendar_left, "field 'flCalendarLeft'", FrameLayout.class);
    target.flCalendarRight = Utils.findRequiredViewAsType(source, R.id.fl_calendar_right, "field 'flCalendarRight'", FrameLayout.class);
    target.flLeftBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flLeftBack'", FrameLayout.class);
    target.tvLeftText = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnRecordCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.rvData = null;
    target.tvDate = null;
    target.flCalendarLeft = null;
    target.flCalendarRight = null;
    target.flLeftBack = null;
    target.tvLeftText = null;
    target.rlTitle = null;
    target.lyLoad = null;
    target.calendarLayout = null;
    target.llNoData = null;
  }
}
