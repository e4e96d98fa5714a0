/*
 * Shows a month calendar whose days are marked from the server and, under it, a paged list of
 * learning records for one selected day. Loading runs in two steps: getLearnRecordCalendarData
 * posts the month's range and marks the returned days through setCalendarPosition, then, while the
 * isClick field is false, getLearnRecordList fetches the selected day's records. The year, month
 * and day string fields are the state both requests read, so the calendar callbacks update them
 * before any request is sent. The paging fields (pageNumber, pageSize, isNextPage, isLoadMore) and
 * isInstance come from BaseCommActivity, and isLoadMore, isInstance and isClick are reset after
 * each list response.
 */
package com.evberio.clm.activity.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.LearnRecordListAdapter;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.bean.me.LearnRecordBean;
import com.evberio.clm.bean.me.LearnRecordCalendarDataBean;
import com.evberio.clm.bean.me.LearnRecordDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as its own select, year change and month change listener in initEvent; onYearChange
 * has no body, so only month changes and day selections lead to requests.
 */
public class LearnRecordCalendarActivity extends BaseCommActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    @BindView(R.id.calendarView)
    com.haibin.calendarview.CalendarView calendarView;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.fl_calendar_left)
    FrameLayout flCalendarLeft;
    @BindView(R.id.fl_calendar_right)
    FrameLayout flCalendarRight;
    @BindView(R.id.fl_back)
    FrameLayout flLeftBack;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private LearnRecordListAdapter mAdapter;
    /**
     * Backing list handed to the adapter with setNewData; it accumulates pages across load-more
     * responses and is cleared by any other successful list response.
     */
    private ArrayList<LearnRecordBean> mList;
    /**
     * Year, month and day of the current selection as unpadded decimal strings, so month 5 is
     * stored as "5"; both requests build their date parameters from them, and setCalendarPosition
     * parses year and month back with Integer.valueOf.
     */
    private String year;
    private String month;
    private String day;
    /**
     * Checked when calendar data arrives: while false, the day list is reloaded as well. The
     * isClick parameter of onCalendarSelect shadows this field and is a separate variable.
     */
    private boolean isClick = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_record_calendar;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(true, "", "", "", 0, 0, null);
        mList = new ArrayList<>();
        mAdapter = new LearnRecordListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        calendarView.setOnlyCurrentMode();
        // Starts on today's date from the calendar view, so the first calendar request covers the
        // current month and the first list request covers today.
        year = calendarView.getCurYear() + "";
        month = calendarView.getCurMonth() + "";
        day = calendarView.getCurDay() + "";
        tvDate.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        // The list response later replaces this loading state with status 4 or with status 3 and
        // an error message.
        lyLoad.setLoadStatus(0);
        getLearnRecordCalendarData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        flLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //默认状态
        flCalendarLeft.setEnabled(false);
        // Both month arrows stay disabled until the first successful list response enables them in
        // getLearnRecordList.
        flCalendarRight.setEnabled(false);


        flCalendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre(true);
            }
        });
        flCalendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext(true);
            }
        });

        // The same gesture mode that getLearnRecordList restores when the day has no records; mode
        // 0 is set only while the list has entries.
        calendarLayout.setGestureMode(2);

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retrying from the error view restarts at the calendar data request, which in
                // turn reloads the list while the isClick field is false.
                getLearnRecordCalendarData();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page only when the last response reported hasNext; isLoadMore
                // makes getLearnRecordList keep pageNumber and append instead of clearing.
                if (isNextPage) {
                    isLoadMore = true;
                    getLearnRecordList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

    }


    /**
     * 初始化日期点
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        // Only year, month and day are set; setCalendarPosition uses the result both as the marker
        // and, through its toString, as the map key.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Toasts only the month number of the out-of-range date followed by 月.
        ToastUtil.showCustomToast(mContext, calendar.getMonth() + "月");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The selection is stored even for non-click callbacks, so later month, retry and
        // load-more requests use it.
        year = calendar.getYear() + "";
        month = calendar.getMonth() + "";
        day = calendar.getDay() + "";

        tvDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");

        // isClick here is the parameter, not the field: a list request with a dialog follows only
        // a tap, and only while isInstance is false.
        if (!isInstance && isClick) {
            showDialog("搜索中...");
            getLearnRecordList();
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        this.year = year + "";
        this.month = month + "";
        tvDate.setText(year + "年" + month + "月");
        // The dialog is skipped when isInstance is set, but the calendar request always runs; its
        // success path then reloads the list while the isClick field is false.
        if (!isInstance) {
            showDialog("搜索中...");
        }
        getLearnRecordCalendarData();
    }

    private void getLearnRecordCalendarData() {
        Map<String, Object> mapParameter = new HashMap<>();

        // startTime is the selected year and month passed through DateUtil.fromatDate with
        // FORMAT_Y_M, and endTime is what DateUtil.getNextMonth returns for the first day of that
        // month.
        String startTime = DateUtil.fromatDate(year + "-" + month, DateUtil.FORMAT_Y_M);
        mapParameter.put("startTime", startTime);
        mapParameter.put("endTime", DateUtil.getNextMonth(startTime + "-01"));
        // Posted with an empty dialog message; any dialog opened by onMonthChange or initData is
        // closed by hideDialog in both callbacks.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getLearnRecordCalendarData(), LearnRecordCalendarDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        LearnRecordCalendarDataBean bean = (LearnRecordCalendarDataBean) result;

                        // Execute status 0 is the success code: days are marked first, then the
                        // day list is requested if the isClick field is false, so the list always
                        // follows the marks.
                        if (bean.getExecuteStatus() == 0) {
                            setCalendarPosition(bean.getValues());
                            if (!isClick) {
                                getLearnRecordList();
                            }

                        } else {
                            // With isInstance set, failures are toasted; otherwise the loading
                            // layout shows status 3 with the message, and its tips click retries
                            // this request.
                            if (isInstance) {
                                ToastUtil.showCustomToast(mContext, bean.getErrorMsg());

                            } else {
                                lyLoad.setLoadStatus(3, bean.getErrorMsg());
                            }
                        }

                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        if (isInstance) {
                            ToastUtil.showCustomToast(mContext, message);

                        } else {
                            lyLoad.setLoadStatus(3, message);
                        }
                        hideDialog();
                    }

                });
    }

    private void getLearnRecordList() {
        // Only a load-more continues from the next page; any other load starts the day at page 1.
        if (!isLoadMore) {
            pageNumber = 1;
        }
        // Builds a one-day window from 00:00:00 to 23:59:59 of the selected date, formatted with
        // FORMAT_YMD.
        String time = DateUtil.fromatDate(year + "-" + month + "-" + day, DateUtil.FORMAT_YMD);
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("endTime", time + " 23:59:59");
        mapParameter.put("startTime", time + " 00:00:00");
        mapParameter.put("flag", "true");

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false,
                RequestUrlManager.getLearnRecordList(), LearnRecordDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        LearnRecordDataBean bean = (LearnRecordDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // mList is cleared on every successful response except a load-more
                            // response, whose records are appended to the earlier pages.
                            if (!isLoadMore) {
                                mList.clear();
                            }
                            // pageNumber is taken from the server's nextPage rather than
                            // incremented locally, so the next load-more asks for the page the
                            // server named.
                            isNextPage = bean.getValues().isHasNext();
                            pageNumber = bean.getValues().getNextPage();
                            // loadMoreComplete or loadMoreEnd is called only when this page
                            // returned records.
                            if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                                mList.addAll(bean.getValues().getResult());

                                if (isNextPage)
                                    mAdapter.loadMoreComplete();
                                else
                                    mAdapter.loadMoreEnd();
                            }

                            // The only place the month arrows are enabled.
                            flCalendarLeft.setEnabled(true);
                            flCalendarRight.setEnabled(true);
                            // The whole accumulated list is handed to the adapter each time, not
                            // just the new page.
                            mAdapter.setNewData(mList);
                            lyLoad.setLoadStatus(4);
                            // With no records the calendar is expanded, set back to gesture mode 2
                            // and the no-data view replaces the list; with records, mode 0 is set
                            // and the list is shown.
                            if (DataUtils.isListEmpty(mList)) {
                                calendarLayout.expand();
                                calendarLayout.setGestureMode(2);
                                llNoData.setVisibility(View.VISIBLE);
                                rvData.setVisibility(View.GONE);
                            } else {
                                calendarLayout.setGestureMode(0);
                                rvData.setVisibility(View.VISIBLE);
                                llNoData.setVisibility(View.GONE);
                            }
                        } else {
                            // loadMoreFail is used only when rows are already shown and isInstance
                            // is set; every other failure replaces the content with status 3,
                            // whose tips click reloads from the calendar request.
                            if (!DataUtils.isListEmpty(mList) && isInstance) {
                                mAdapter.loadMoreFail();
                            } else {

                                lyLoad.setLoadStatus(3, bean.getErrorMsg());
                            }

                        }

                        // The flags are reset after every response, whether it succeeded or
                        // failed.
                        isClick = false;
                        isInstance = false;
                        isLoadMore = false;
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        // Same fallback as a failed status code, except that the dialog is hidden
                        // first.
                        hideDialog();
                        if (!DataUtils.isListEmpty(mList) && isInstance) {
                            mAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, message);
                        }
                        isClick = false;
                        isInstance = false;
                        isLoadMore = false;
                    }

                });

    }

    /**
     * 根据返回的时间来设置显示日历位置
     */
    private void setCalendarPosition(ArrayList<LearnProjectBean> list) {
        //标记位置
        calendarView.clearSchemeDate();

        // The marks were cleared above, so a month with no records shows no marks.
        if (!DataUtils.isListEmpty(list)) {
            Map<String, Calendar> map = new HashMap<>();
            // Each record's getTime is read as a day of the current year and month fields, keyed
            // by the calendar's toString; "07" becomes day 7 through startingWith0.
            for (LearnProjectBean learnProjectBean : list) {
                map.put(getSchemeCalendar(Integer.valueOf(year),
                        Integer.valueOf(month), startingWith0(learnProjectBean.getTime())).toString(),
                        getSchemeCalendar(Integer.valueOf(year),
                                Integer.valueOf(month), startingWith0(learnProjectBean.getTime())));
            }
            calendarView.setSchemeDate(map);
        }
    }

    /**
     * Parses a day-of-month string, dropping one leading zero: "07" gives 7 and "15" gives 15. A
     * null or empty string yields day 1, and a non-numeric one makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int startingWith0(String str) {
        int day = 1;
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("0")) {
                String s = str.substring(1, str.length());
                day = Integer.valueOf(s);
            } else {
                day = Integer.valueOf(str);
            }
        }
        return day;
    }

    @Override
    protected void onDismissDialog() {
        super.onDismissDialog();
        // Closing the dialog also cancels every OkGo request tagged with mContext.
        OkGo.getInstance().cancelTag(mContext);
    }
}
