/*
 * Shows one lecturer's details screen. It reads the lecturer id and type from the intent and
 * inflates an internal or external header into the frame. It then requests the details, and the
 * response fills the header and builds the tab pager. The three static fields are shared state:
 * initData resets them, the response sets them, and onDestroy clears them. The answering and
 * article tabs exist only when the response carries a non-empty user id. Order matters:
 * lecturerType and view binding must be set before the header is inflated, and initData needs the
 * header's tag list view.
 */
package com.evberio.clm.activity.lecturer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.adapter.lecturer.LecturerTagAdapter;
import com.evberio.clm.bean.lecturer.LecturerDetailsValuesBean;
import com.evberio.clm.bean.lecturer.LecturerDomainBean;
import com.evberio.clm.fragment.lecturer.LecturerAnsweringQuestionsFragment;
import com.evberio.clm.fragment.lecturer.LecturerArticleFragment;
import com.evberio.clm.fragment.lecturer.LecturerCertificateFragment;
import com.evberio.clm.fragment.lecturer.LecturerCourseFragment;
import com.evberio.clm.fragment.lecturer.LecturerIntroductionFragment;
import com.evberio.clm.fragment.lecturer.LecturerTrainingFragment;
import com.evberio.clm.request.LecturerHttpRequest;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CaterpillarIndicator;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.course.view.RatingView;

import java.util.ArrayList;

/**
 * 讲师详情
 */

public class LecturerDetailsActivity extends BaseCommActivity {

    /**
     * Intent extra key for the lecturer id string; it is also passed to the details and sentiment
     * requests and to the tab fragments.
     */
    public static final String LECTURER_ID = "lecturerId";

    /**
     * Intent extra key for the type; when it is absent, the default of 1 selects the internal
     * header.
     */
    public static final String LECTURER_TYPE = "lecturerType";

    @BindView(R.id.fl_layout)
    FrameLayout flLayout;
    @BindView(R.id.cl_indicator)
    public CaterpillarIndicator cl_indicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tv_comments)
    TextView tvComments;
    @BindView(R.id.ll_comments)
    public LinearLayout llComments;
    private int lecturerType;//1 内部 2外部
    ImageView ivPhoto;
    TextView tvName;
    LinearLayout llDirection;
    TextView tvLecturerLevel;
    TextView tvSignIn;
    MyRecyclerView rvLecturerTag;
    TextView tvLecturerSatisfaction;
    /**
     * Assigned only when the internal header (type 1) is inflated, so it stays null with the
     * external layout, as do tvPosition and tvLecturerLevel.
     */
    RatingView rvLevel;
    TextView tvPosition;
    TextView tvLectureType;

    private LecturerIntroductionFragment mIntroductionFragment;
    private LecturerArticleFragment mArticleFragment;
    private LecturerCertificateFragment mCertificateFragment;
    private LecturerAnsweringQuestionsFragment mQuestionsFragment;
    private LecturerCourseFragment mCourseFragment;
    private LecturerTrainingFragment mTrainingFragment;

    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    private ArrayList<Fragment> mFragmentList;
    /**
     * Tab titles in the same order as the fragments added in onSuccess; entries 3 and 4 are
     * dropped from the indicator when the lecturer has no user id.
     */
    private String[] titles = {"简介", "课程", "面授", "答疑", "文章", "证书"};

    LecturerTagAdapter mLecturerTagAdapter;
    private ArrayList<String> mLecturerTagList;

    /**
     * Static, so these values outlive this instance; initData resets the first two before each
     * request, and onDestroy sets the ids to null rather than to "".
     */
    public static boolean isBindLecturer = false;
    public static String lecturerUserId = "";
    public static String lecturerId = "";
    LecturerDetailsValuesBean dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer_details;
    }

    @Override
    public void initView() {
        super.initView();
        lecturerId = getIntent().getStringExtra(LECTURER_ID);
        // Read before initLecturerDetailsLayoutView, because this value decides which header
        // layout is inflated.
        lecturerType = getIntent().getIntExtra(LECTURER_TYPE, 1);
        // Binding must come before the header is built, since the header is added to the bound
        // flLayout.
        ButterKnife.bind(this);
        initLecturerDetailsLayoutView();
        setTitleBar(false, "讲师介绍", null, null, 0, 0, null);
        // Created empty here and filled only in the details callback, so the pager has no pages
        // until the response arrives.
        mFragmentList = new ArrayList<>();

    }

    /**
     * 设置讲师详情的headview
     */
    private void initLecturerDetailsLayoutView() {
        View layoutView;
        // Only type 1 uses the internal layout, which alone has the rating, position and level
        // views; any other value uses the external layout.
        if (lecturerType == 1) {
            layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_lecturer_internal_details, null);
            rvLevel = layoutView.findViewById(R.id.rv_level);
            tvPosition = layoutView.findViewById(R.id.tv_position);
            tvLecturerLevel = layoutView.findViewById(R.id.tv_lecturer_level);
        } else {
            layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_lecturer_external_details, null);
        }

        ivPhoto = layoutView.findViewById(R.id.iv_photo);
        tvName = layoutView.findViewById(R.id.tv_name);
        llDirection = layoutView.findViewById(R.id.ll_direction);

        tvSignIn = layoutView.findViewById(R.id.tv_sign_in);
        rvLecturerTag = layoutView.findViewById(R.id.rv_lecturer_tag);
        tvLecturerSatisfaction = layoutView.findViewById(R.id.tv_lecturer_satisfaction);
        tvLectureType = layoutView.findViewById(R.id.tv_lecture_type);

        // Inflating with a null parent leaves no layout params, so full width and content height
        // are set explicitly before the header is added.
        layoutView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flLayout.addView(layoutView);
    }


    @Override
    public void initData() {
        super.initData();
        mLecturerTagList = new ArrayList<>();
        mLecturerTagAdapter = new LecturerTagAdapter();
        // Four columns; with at most 8 tags kept in onSuccess, the tag grid has at most two rows.
        rvLecturerTag.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvLecturerTag.setAdapter(mLecturerTagAdapter);
        // Cleared before the request so that values from an earlier lecturer do not linger until
        // the new response sets them.
        isBindLecturer = false;
        lecturerUserId = "";
        LecturerHttpRequest.getLecturerDetails(mContext, lecturerId, new MyLecturerHttpListener());
        // Fire-and-forget request; no listener is passed, so its result does not reach this
        // screen.
        LecturerHttpRequest.lecturerSentiment(mContext, lecturerId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        cl_indicator.setOnSelcetedListener(new CaterpillarIndicator.OnSelcetedListener() {
            @Override
            public void onSelected(int postion) {
                // With all six tabs, position 3 is the answering tab. With the four-tab bar,
                // position 3 is the certificate tab, mQuestionsFragment is null, and nothing is
                // done.
                if (postion == 3) {
                    if (mQuestionsFragment != null) {
                        mQuestionsFragment.showQuestionsView();
                    }
                } else {
                    // Any other tab hides the comment bar.
                    llComments.setVisibility(View.GONE);
                }
            }
        });

        tvComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuestionsFragment.showCommentPopupWindow("oneQuestions", 1, 0, 0, "输入文字");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isBindLecturer = false;
        lecturerUserId = null;
        lecturerId = null;
    }

    /**
     * 讲师网络请求
     */
    private class MyLecturerHttpListener implements LecturerHttpRequest.OnLecturerHttpListener {
        @SuppressLint("RestrictedApi")
        @Override
        public void onSuccess(Object data) {
            // A null response skips all filling, so the header stays empty and no tabs are
            // created.
            dataBean = (LecturerDetailsValuesBean) data;
            if (dataBean != null) {
                //图片和姓名
                ImageLoaderUtlis.displayImage(mContext, dataBean.getPhoto(), R.drawable.image_vertical_default, ivPhoto);
                tvName.setText(dataBean.getName());
                //签名
                tvSignIn.setText("讲师签名：" + dataBean.getSign());
                //标签
                for (LecturerDomainBean lecturerDomainBean : dataBean.getTags()) {
                    if (!TextUtils.isEmpty(lecturerDomainBean.getName()) && mLecturerTagList.size() < 8) {
                        mLecturerTagList.add(lecturerDomainBean.getName());
                    }
                }
                // The user id set here later decides whether the answering and article tabs are
                // built.
                isBindLecturer = dataBean.isBindLecturer(mContext);
                lecturerUserId = dataBean.getUserId();
                //满意比例
                String percentage = dataBean.getSatisfaction();
                // The suffix is 4 characters long, a newline plus three characters; it is drawn at
                // 6sp below the percentage, which is drawn at 10sp.
                String satisfaction = "\n满意度";
                SpannableString spannableStringPercentage = new SpannableString(percentage + satisfaction);
                // For a percentage of "98%", characters 0–3 get the large span and characters 3–7
                // get the small span.
                spannableStringPercentage.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 10)), 0, percentage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringPercentage.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 6)), percentage.length(), percentage.length() + satisfaction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLecturerSatisfaction.setText(spannableStringPercentage, TextView.BufferType.SPANNABLE);
                mLecturerTagAdapter.setNewData(mLecturerTagList);
                //专业方向
                if (!DataUtils.isListEmpty(dataBean.getDomain()) && llDirection.getChildCount() < 1) {
                    int childCount = 3;
                    for (LecturerDomainBean lecturerDomainBean : dataBean.getDomain()) {
                        if (childCount == 0) {
                            break;
                        }

                        if (!TextUtils.isEmpty(lecturerDomainBean.getDomain())) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            AppCompatTextView itemDirectionText = new AppCompatTextView(mContext);
                            itemDirectionText.setTextSize(12);
                            itemDirectionText.setTextColor(Color.parseColor("#ff36363a"));
                            itemDirectionText.setMaxLines(1);
                            itemDirectionText.setEllipsize(TextUtils.TruncateAt.END);
                            // Single-line text that auto-sizes between 11sp and 12sp in 1sp steps
                            // and is ellipsized at the end if it still does not fit.
                            itemDirectionText.setAutoSizeTextTypeWithDefaults(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                            itemDirectionText.setAutoSizeTextTypeUniformWithConfiguration(11, 12, 1, TypedValue.COMPLEX_UNIT_SP);
                            itemDirectionText.setLayoutParams(params);
                            llDirection.addView(itemDirectionText);
                            itemDirectionText.setText(lecturerDomainBean.getDomain());
                            childCount--;
                        }
                    }
                }
                // Branches on the type in the response, not on lecturerType; the rating, position
                // and level views exist only when the internal header was inflated.
                if (dataBean.getType() == 1) {//内部
                    //评级
                    rvLevel.setStarImages(R.mipmap.icon_lecturer_level, R.mipmap.icon_lecturer_unlevel, 0);
                    // Ten positions in total, so a grade of "7" fills 7 of 10 icons.
                    rvLevel.setTotalNum(10);
                    try {
                        rvLevel.setRating(Integer.valueOf(dataBean.getGrade()));
                    } catch (NumberFormatException e) {
                        // A grade that is not a whole number leaves the rating unset.
                    }
                    //职务
                    tvPosition.setText("职务：" + dataBean.getDuty());
                    //等级
                    if (TextUtils.isEmpty(dataBean.getLevel())) {
                        tvLecturerLevel.setVisibility(View.GONE);
                    } else {
                        tvLecturerLevel.setVisibility(View.VISIBLE);
                        tvLecturerLevel.setText("讲师等级：" + dataBean.getLevel());
                    }

                    //讲师类型
                    tvLectureType.setText("讲师类型：" + dataBean.getCategory());
                } else {
                    //外部
                    //讲师类型
                    tvLectureType.setText("类型：" + dataBean.getCategory());
                }

                // Without a user id, indices 3 and 4 are skipped, leaving 简介, 课程, 面授, 证书. This
                // matches the fragments added below.
                ArrayList<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
                for (int i = 0; i < titles.length; i++) {
                    if(TextUtils.isEmpty(lecturerUserId)){
                        if(i != 3 && i != 4){
                            titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
                        }
                    }else {
                        titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
                    }
                }

                // One bundle, holding only the lecturer id, is shared by every tab fragment except
                // the introduction, which is given the bean directly through setIntroduction.
                Bundle bundle = new Bundle();
                bundle.putString("lecturerId", lecturerId);
                mIntroductionFragment = new LecturerIntroductionFragment();
                mFragmentList.add(mIntroductionFragment);
                mCourseFragment = new LecturerCourseFragment();
                mCourseFragment.setArguments(bundle);
                mFragmentList.add(mCourseFragment);
                mTrainingFragment = new LecturerTrainingFragment();
                mTrainingFragment.setArguments(bundle);
                mFragmentList.add(mTrainingFragment);
                // Added under the same condition that keeps titles 3 and 4, so pager pages and
                // indicator tabs stay aligned.
                if(!TextUtils.isEmpty(lecturerUserId)){
                    mQuestionsFragment = new LecturerAnsweringQuestionsFragment();
                    mQuestionsFragment.setArguments(bundle);
                    mFragmentList.add(mQuestionsFragment);
                    mArticleFragment = new LecturerArticleFragment();
                    mArticleFragment.setArguments(bundle);
                    mFragmentList.add(mArticleFragment);
                }
                mCertificateFragment = new LecturerCertificateFragment();
                mCertificateFragment.setArguments(bundle);
                mFragmentList.add(mCertificateFragment);

                viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
                view_pager.setAdapter(viewPageFragmentAdapter);
                // The limit equals the page count (4 or 6), so every page is kept alive once it
                // has been created.
                view_pager.setOffscreenPageLimit(mFragmentList.size());
                // Links the indicator to the pager and starts it on the first tab.
                cl_indicator.init(0, titleInfos, view_pager);
                mIntroductionFragment.setIntroduction(dataBean);
                if (mArticleFragment != null) {
                    // The article fragment gets the response's user id, not the lecturer id that
                    // the other tabs receive in their bundle.
                    mArticleFragment.setLecturerId(dataBean.getUserId());
                }
            }
        }
    }
}
