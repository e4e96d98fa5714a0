/*
 * Holds page-leave data: screencutting_times and device are sent with commitExamAnswer when
 * answers are committed.
 */
package com.evberio.clm.service.exam.entity;

/**
 * 离开页面的bean
 */
public class UserLeaveBean {

  public int screencutting_times = 0;
  public String device = "2";//设备类型

  @Override
  public String toString() {
    return "UserLeaveBean{"
        + "screencutting_times="
        + screencutting_times
        + ", device='"
        + device
        + '\''
        + '}';
  }
}
