/*
 * Shows a ranking screen for one of three boards: study hours, points or credits. It reads the
 * board from the launching intent, sets a current-year date range, then fetches the user's own
 * rank and after that the top list. getRankData picks the URL by type, and getScoreData fills the
 * header and then calls getRankList, which fills the RecyclerView. The two requests therefore
 * always run in that order and share type, startTime, endTime and cycle. Tab clicks and the period
 * popup change those fields and restart the chain, while scrolling fades the title bar in and a
 * triangle image slides under the selected tab.
 */
package com.evberio.clm.activity.me;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.RankingAdapter;
import com.evberio.clm.bean.me.RankingBean;
import com.evberio.clm.bean.me.RankingDataBean;
import com.evberio.clm.dialog.RankScreeningPopupwindow;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.ObservableScrollView;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：排行榜
 */
public class RankingActivity extends BaseCommActivity {
    @BindView(R.id.iv_ranking_triangle)
    ImageView ivRankingTriangle;
    @BindView(R.id.iv_head_photo)
    CircleImageView ivHeadPhoto;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.rv_data)
    MyRecyclerView rvData;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.rl_title_text)
    RelativeLayout rlTitleText;
    @BindView(R.id.tv_ranking_hint)
    TextView tvRankingHint;
    /**
     * Adapter for the top list; it is handed mRankList each time a list response arrives.
     */
    private RankingAdapter mRankingAdapter;
    /**
     * Backing list for the adapter; cleared before every list request and refilled only when a
     * result is non-empty.
     */
    private ArrayList<RankingBean> mRankList;
    /**
     * Selected board, one of SCHOOL, INTEGRAL or CREDITS; read from the intent in initView and
     * replaced by tab clicks, it picks the URLs, the hint text and the triangle position.
     */
    private int type;

    public static final int SCHOOL = 0;  //学时排行榜
    public static final int INTEGRAL = 1; //积分排行榜
    public static final int CREDITS = 2; //学分排行榜
    //排行榜查询周期
    private String cycle;
    //排行榜查询开始时间
    private String startTime;
    //排行榜查询结束时间
    private String endTime;
    /**
     * Period label put in front of the hint text and used to mark the selected popup row; initData
     * sets the year label and the popup replaces it with the tapped item's data.
     */
    private String rankingDayNumber = "当月";

    /**
     * Screen width from initEvent; a sixth of it is the step used to place the triangle.
     */
    private float fullScreenWidth;
    //三角形图片的宽度
    private int imageWidth;
    /**
     * Created on the first filter click and then reused, keeping the same listener.
     */
    private RankScreeningPopupwindow mRankScreeningPopupwindow;

    /**
     * Tab views in board order, so index SCHOOL, INTEGRAL or CREDITS maps to the matching tab in
     * setTextStype.
     */
    private ArrayList<TextView> mTextViewList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding has to come before the setup below, which uses the bound fields.
        ButterKnife.bind(this);
        setTitleBar(true, "", "", "", 0, 0, null);
        //设置标题文本透明
        tvTitleText.setTextColor(Color.argb(0, 255, 255, 255));
        //设置状态栏渐变效果
        DisplayUtils.setStatusBarViewHeight(mContext, vStatusBar);
        DisplayUtils.setTransparencyStatusBar(this);
        // Without extras, type keeps its default 0, which is SCHOOL.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt(LoginUtils.TYPE);
        }
        mRankingAdapter = new RankingAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mRankingAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The tabs stay disabled until the first request chain ends and re-enables them.
        setButtonClick(false);
        mRankList = new ArrayList<>();

        mTextViewList = new ArrayList<>();
        mTextViewList.add(tvSchool);
        mTextViewList.add(tvIntegral);
        mTextViewList.add(tvCredits);

        // All three boards start with the same current-year range; cycle is not set here, so the
        // first requests send it as null.
        if (type == SCHOOL) {

            rankingDayNumber = "当年";
            startTime = DateUtil.getCurrYearFirst();
            endTime = DateUtil.getCurrYearLast();
        } else if (type == INTEGRAL) {
            rankingDayNumber = "当年";
            startTime = DateUtil.getCurrYearFirst();
            endTime = DateUtil.getCurrYearLast();
        } else {
            rankingDayNumber = "当年";
            startTime = DateUtil.getCurrYearFirst();
            endTime = DateUtil.getCurrYearLast();
        }
        // Starts the header request, which in turn triggers the list request.
        getRankData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //监听scrollview的滑动距离设置标题透明变渐渐变色
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int scrollY, int oldx, int oldy) {
                // Alpha grows linearly over the first 100 px: scrollY 50 gives a scale of 0.5 and
                // an alpha of 127.5, cast to 127. At 0 or less everything is transparent, and
                // above 100 it is fully opaque.
                if (scrollY <= 0) {
                    tvTitleText.setTextColor(Color.argb(0, 255, 255, 255));
                    vStatusBar.setBackgroundColor(Color.argb(0, 31, 146, 237));
                    rlTitleText.setBackgroundColor(Color.argb(0, 31, 146, 237));
                } else if (scrollY > 0 && scrollY <= 100) {
                    //滑动距离小于100，距离越大，透明度越大
                    float scale = scrollY / 100f;
                    float alpha = (255 * scale);
                    vStatusBar.setBackgroundColor(Color.argb((int) alpha, 31, 146, 237));
                    rlTitleText.setBackgroundColor(Color.argb((int) alpha, 31, 146, 237));
                    tvTitleText.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    vStatusBar.setBackgroundColor(Color.argb(255, 31, 146, 237));
                    rlTitleText.setBackgroundColor(Color.argb(255, 31, 146, 237));
                    tvTitleText.setTextColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
        //获取屏幕宽度
        fullScreenWidth = DisplayUtils.getScreenWidth(mContext);
        // The triangle's width is known only after layout, so it is read in a one-shot global
        // layout listener.
        ViewTreeObserver vto = ivRankingTriangle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                imageWidth = ivRankingTriangle.getMeasuredWidth();
                // Offsets of 1, 3 and 5 sixths of the screen width are the centres of three equal
                // thirds, so the triangle lines up under the board's tab.
                if (type == SCHOOL) {
                    setTextStype(0, 1);
                } else if (type == INTEGRAL) {
                    setTextStype(1, 3);
                } else {
                    setTextStype(2, 5);

                }
                // Removing the listener keeps later layouts from snapping the triangle back to the
                // initial board.
                ivRankingTriangle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        rvData.setNestedScrollingEnabled(false);
    }

    @OnClick({R.id.tv_integral, R.id.tv_credits, R.id.fl_back, R.id.tv_school, R.id.iv_rank_screen})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_integral:
                // Each tab click disables the tabs and reloads both requests for the new board;
                // the chosen period fields are kept.
                setButtonClick(false);
                type = INTEGRAL;
                getRankData();
                break;

            case R.id.tv_credits:
                setButtonClick(false);
                type = CREDITS;
                getRankData();
                break;
            case R.id.tv_school:
                setButtonClick(false);
                type = SCHOOL;
                getRankData();
                break;
            case R.id.iv_rank_screen://排行榜筛选

                if (mRankScreeningPopupwindow == null) {
                    mRankScreeningPopupwindow = new RankScreeningPopupwindow(mContext, view);
                    mRankScreeningPopupwindow.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItmeClick(Object data, int type, int position) {
                            // data is the tapped row's label, which becomes the hint prefix and
                            // the key for re-highlighting that row. Each case below sets a date
                            // range and a one-letter cycle code that is sent with both requests.
                            rankingDayNumber = (String) data;
                            switch (position) {
                                case 0://近一周
                                    startTime = DateUtil.getBeforeDayNumber(7);
                                    endTime = DateUtil.getBeforeDayNumber(1);
                                    cycle = "A";
                                    break;
                                case 1://近一月
                                    startTime = DateUtil.getBeforeDayNumber(30);
                                    endTime = DateUtil.getBeforeDayNumber(1);
                                    cycle = "B";
                                    break;
                                case 2: //近三月
                                    startTime = DateUtil.getBeforeDayNumber(90);
                                    endTime = DateUtil.getBeforeDayNumber(1);
                                    cycle = "C";
                                    break;
                                case 3://当月
                                    startTime = DateUtil.getCurrentMonthStartTime();
                                    endTime = DateUtil.getCurrentMonthEndTime();
                                    cycle = "D";
                                    break;
                                case 4://本季度
                                    startTime = DateUtil.getCurrentQuarterStartTime();
                                    endTime = DateUtil.getCurrentQuarterEndTime();
                                    cycle = "E";
                                    break;
                                case 5://当年
                                    startTime = DateUtil.getCurrYearFirst();
                                    endTime = DateUtil.getCurrYearLast();
                                    cycle = "F";
                                    break;
                                case 6://去年
                                    startTime = DateUtil.getLastYearFirst();
                                    endTime = DateUtil.getLastYearLast();
                                    cycle = "G";
                                    break;
                                // Positions outside 0 to 6 keep the previous range and cycle but
                                // still reload with the new label.
                                default:
                                    break;
                            }
                            getRankData();
                        }
                    });
                }
                // Highlights the current period before showing the popup, so reopening it reflects
                // the last choice.
                mRankScreeningPopupwindow.getRankScreeningAdapter().setSelectedPosition(rankingDayNumber);
                mRankScreeningPopupwindow.showAtBottom(view, -150,5);
                break;
            default:
                break;
        }
    }

    /***
     * 规定滚动文本样式
     */
    private void scorllTextScorll(final int position, final int offsetX) {
        // Uses the same formula as setTextStype: with a 1080 px screen and a 40 px image, offset 3
        // gives 180 * 3 - 20 = 520. imageWidth / 2 is integer division.
        final float scorllX = ((fullScreenWidth / 6) * offsetX - (imageWidth / 2));
        // When the triangle is already at the target, nothing runs, so setTextStype is not called
        // and the tab sizes stay as they are.
        if (scorllX != ivRankingTriangle.getTranslationX()) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(ivRankingTriangle, "translationX",
                    ivRankingTriangle.getTranslationX(), scorllX);
            //动画持续时间
            oa.setDuration(500);
            oa.start();
            //动画结束后切换文字样式
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setTextStype(position, offsetX);

                }
            });
        }

    }

    /***
     * 设置切换样式
     */
    private void setTextStype(int position, int offsetX) {
        // Resets every tab to 14sp before enlarging the selected one to 18sp, so only one tab
        // looks selected.
        for (int i = 0; i < mTextViewList.size(); i++) {
            mTextViewList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        mTextViewList.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        //重新改ImageView布局 移位
        float f = (int) (((fullScreenWidth / 6) * offsetX - (imageWidth / 2)));
        ivRankingTriangle.setTranslationX(f);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取排行榜数据
     */
    private void getRankData() {
        // The hint is set before the request, so it shows the new board and period even if the
        // request fails; an unmatched type sends nothing.
        switch (type) {
            case SCHOOL:
                tvRankingHint.setText(rankingDayNumber + "学时排行榜");
                getScoreData(RequestUrlManager.getSchoolRankUrl());
                break;
            case INTEGRAL:
                tvRankingHint.setText(rankingDayNumber + "积分排行榜");
                getScoreData(RequestUrlManager.getScoreRankUrl());
                break;
            case CREDITS:
                tvRankingHint.setText(rankingDayNumber + "学分排行榜");
                getScoreData(RequestUrlManager.getCreditsRankUrl());
                break;
            default:
                break;
        }
    }

    /**
     * 获取排行榜列表
     */
    private void getRankList() {

        // Stays empty for a type outside the three boards.
        String url = "";
        switch (type) {
            case SCHOOL:
                url = RequestUrlManager.getSchoolRankListUrl();
                break;
            case INTEGRAL:
                url = RequestUrlManager.getScoreRankListUrl();
                break;
            case CREDITS:
                url = RequestUrlManager.getCreditsRankListUrl();
                break;
            default:
                break;
        }
        Map<String, Object> mapParameter = new HashMap<>();
        // Always the first page of at most 50 rows; no further pages are requested.
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 50);
        mapParameter.put("startTime", startTime);
        mapParameter.put("endTime", endTime);
        mapParameter.put("cycle", cycle);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", false, url, RankingDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                RankingDataBean bean = (RankingDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    // An empty result leaves the list that getScoreData already cleared, so the
                    // screen shows no rows.
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        mRankList.clear();
                        mRankList.addAll(bean.getValues().getResult());
                        mRankingAdapter.setNewData(mRankList);
                    }
                } else {
                    ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                }
                // Both outcomes re-enable the tabs and close the loading dialog opened in
                // getScoreData, which ends the chain.
                setButtonClick(true);
                hideDialog();
            }

            @Override
            public void onError(String message) {
                setButtonClick(true);
                hideDialog();
                ToastUtil.showCustomToast(mContext, message);
            }
        });
    }

    /**
     * 获取个人排名及头像积分等
     *
     * @param url 请求网址
     */
    private void getScoreData(String url) {
        // The dialog opened here stays up across both requests; it is closed by getRankList's
        // callbacks or by a failure in this method.
        showDialog("加载中...");
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("startTime", startTime);
        mapParameter.put("endTime", endTime);
        mapParameter.put("cycle", cycle);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url, RankingDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                RankingDataBean bean = (RankingDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        // Only the first result row is used for the header.
                        RankingBean rankingBean = bean.getValues().getResult().get(0);
                        tvRanking.setText("第" + rankingBean.getOrder() + "名");
                        // Moves the triangle to the board whose data just arrived; the hint is
                        // made visible only for INTEGRAL.
                        switch (type) {
                            case INTEGRAL:
                                tvRankingHint.setVisibility(View.VISIBLE);
                                scorllTextScorll(1, 3);
                                break;
                            case CREDITS:
                                scorllTextScorll(2, 5);
                                break;
                            case SCHOOL:
                                scorllTextScorll(0, 1);
                                break;
                            default:
                                break;
                        }
                        tvScore.setText(DataUtils.formatIntegerNumber(rankingBean.getCredits()) + "分");
                        ImageLoaderUtlis.displayHeadImage(mContext, rankingBean.getPhotoId(), R.mipmap.icon_default_head, ivHeadPhoto);
                    }
                    // Clears old rows even when the header result was empty, so rows from another
                    // board are not shown while the list loads.
                    mRankList.clear();
                    mRankingAdapter.setNewData(mRankList);
                    getRankList();
                } else {
                    ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                    // On a failed status the list request is skipped, so the dialog has to be
                    // closed here.
                    hideDialog();
                }
            }

            @Override
            public void onError(String message) {
                // An error closes the dialog without a toast, and the list request is not sent.
                hideDialog();
            }
        });
    }

    @Override
    protected void onDismissDialog() {
        super.onDismissDialog();
        setButtonClick(true);
        OkGo.getInstance().cancelTag(mContext);
    }

    /***
     * 设置按钮点击 防止频繁点击
     */
    private void setButtonClick(boolean isClick) {
        tvIntegral.setEnabled(isClick);
        tvCredits.setEnabled(isClick);
    }
}
