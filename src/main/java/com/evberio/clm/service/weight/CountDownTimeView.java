/*
 * Shows a countdown as a row of text views, built only for TIME_STYLE_TWO and only when the date
 * utility's first difference value is at most 23. countDownTime creates nine views in three groups
 * of two digit boxes and a unit label, computes milliseconds by parsing the two times, and starts
 * one CountDownTimer that rewrites the digit boxes each second through changeTime. cancelTimer
 * stops and clears that timer so a later countDownTime call can start a new one.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.util.DisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 倒计时View
 */
public class CountDownTimeView extends LinearLayout {

    /**
     * Holds the nine views in order: 0 and 1 for hours, 3 and 4 for minutes, 6 and 7 for seconds,
     * with the unit labels at 2, 5 and 8.
     */
    private ArrayList<TextView> timeTextViews;
    private CountDownTimer downTimer;
    /**
     * Only TIME_STYLE_TWO builds views and starts a timer; any other style leaves the view empty.
     */
    public static final int TIME_STYLE_ONE = 1;
    public static final int TIME_STYLE_TWO = 2;


    public CountDownTimeView(Context context) {
        super(context);
        initView();
    }

    public CountDownTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        timeTextViews = new ArrayList<TextView>();
    }

    /**
     * 倒计时
     *
     * @param showStyle         显示样式，仅 TIME_STYLE_TWO 时显示 00时00分00秒
     * @param drawableId        TIME_STYLE_TWO 背景图片资源ID
     */
    public void countDownTime(int showStyle, int drawableId, String startTime, String endTime, final onDownTimerListener onDownTimerListener) {
        //倒计时不超过24小时，才显示该View
        if (DateUtil.getMinutesDifference(startTime + ":00", endTime)[0] <= 23) {
            if (showStyle == TIME_STYLE_TWO) {
                //初始化时间View
                for (int i = 0; i < 9; i++) {
                    TextView textView = new TextView(getContext());
                    // (i + 1) % 3 is nonzero for i = 0, 1, 3, 4, 6 and 7, which become 20x36dp
                    // digit boxes; i = 2, 5 and 8 become the unit labels.
                    if ((i + 1) % 3 != 0) {
                        LayoutParams params = new LayoutParams(DisplayUtils.dip2px(getContext(), 20),
                                DisplayUtils.dip2px(getContext(), 36));
                        textView.setText("0");
                        textView.setBackgroundResource(drawableId);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(20);
                        textView.setTextColor(Color.parseColor("#ffffffff"));
                        // The first box gets no left margin so the row starts flush; every other
                        // box and label is spaced 3dp apart.
                        if (i != 0) {
                            params.leftMargin = DisplayUtils.dip2px(getContext(), 3);
                        }
                        textView.setLayoutParams(params);
                    } else {
                        switch (i + 1) {
                            case 3:
                                textView.setText("时");
                                break;
                            case 6:
                                textView.setText("分");
                                break;
                            case 9:
                                textView.setText("秒");
                                break;
                        }
                        LayoutParams timeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        timeParams.leftMargin = DisplayUtils.dip2px(getContext(), 3);
                        textView.setLayoutParams(timeParams);
                        textView.setTextColor(Color.parseColor("#ff0b0b0b"));
                        textView.setTextSize(16);
                    }
                    timeTextViews.add(textView);
                    addView(textView);
                }

                // Both times must fit this pattern; a parse failure is printed and the duration
                // stays 0.
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long secondsValue = 0;
                try {
                    Date begin = dfs.parse(startTime);
                    Date end = dfs.parse(endTime);
                    // The duration is start minus end in milliseconds, e.g. start 10:01:00 and end
                    // 10:00:00 give 60000.
                    long betweenDate = begin.getTime() - end.getTime();
                    secondsValue = betweenDate;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // While a timer exists, a further call adds views but starts no second timer.
                if (downTimer == null) {
                    System.out.println("hbh----CountDownTimer");
                    // The extra 500ms keeps whole-second truncation in onTick from dropping a
                    // second, e.g. 60500 gives 60 on the first tick and shows 00时01分00秒.
                    downTimer = new CountDownTimer(500 + secondsValue, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            int[] time = changeTime((int) (millisUntilFinished / 1000));
                            final String hour = time[0] + "";
                            final String points = time[1] + "";
                            final String second = time[2] + "";

                            // A single-digit value shows "0" and the digit, e.g. 7 gives "0","7";
                            // two digits are split across the boxes, e.g. 45 gives "4","5".
                            if (time[0] < 10) {
                                timeTextViews.get(0).setText("0");
                                timeTextViews.get(1).setText(hour);
                            } else {
                                timeTextViews.get(0).setText(hour.substring(0, 1));
                                timeTextViews.get(1).setText(hour.substring(1, hour.length()));
                            }
                            if (time[1] < 10) {
                                timeTextViews.get(3).setText("0");
                                timeTextViews.get(4).setText(points);
                            } else {
                                timeTextViews.get(3).setText(points.substring(0, 1));
                                timeTextViews.get(4).setText(points.substring(1, points.length()));
                            }
                            if (time[2] < 10) {
                                timeTextViews.get(6).setText("0");
                                timeTextViews.get(7).setText(second);
                            } else {
                                timeTextViews.get(6).setText(second.substring(0, 1));
                                timeTextViews.get(7).setText(second.substring(1, second.length()));
                            }
                            // The listener fires on the tick with one whole second left, because
                            // this timer's onFinish does nothing.
                            if (millisUntilFinished / 1000 == 1) {
                                if (onDownTimerListener != null) {
                                    onDownTimerListener.onFinish();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    downTimer.start();
                }
            }
        }
    }

    /**
     * 取消定时器
     */
    public void cancelTimer(){
        // Clearing the field after cancel lets the next countDownTime call create a fresh timer.
        if (downTimer != null){
            downTimer.cancel();
            downTimer = null;
        }
    }

    /**
     * 数字转换成时分秒
     */
    public int[] changeTime(int time) {
        // Splits a second count into hours, minutes and seconds, e.g. 3725 gives h = 1 with
        // remainder 125, so d = 2 and s = 5; 125 takes the lower branch and gives 0, 2 and 5.
        int h = 0;
        int d = 0;
        int s = 0;
        int temp = time % 3600;
        if (time > 3600) {
            h = time / 3600;
            if (temp != 0) {
                if (temp > 60) {
                    d = temp / 60;
                    if (temp % 60 != 0) {
                        s = temp % 60;
                    }
                } else {
                    s = temp;
                }
            }
        } else {
            d = time / 60;
            if (time % 60 != 0) {
                s = time % 60;
            }
        }
        int[] timeResult = new int[]{h, d, s};
        return timeResult;
    }

    /**
     * Called from onTick when one second remains.
     */
    public interface onDownTimerListener {
        void onFinish();
    }


}
