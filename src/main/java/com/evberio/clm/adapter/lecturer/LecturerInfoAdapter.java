/*
 * Binds lecturer rows in a two-layout list, picking the internal or external layout from each
 * item's type and filling in photo, name, a two-size satisfaction label and up to three direction
 * lines. Type 2 rows then get an introduction text, while every other type gets a level line, four
 * counters and a ten-step rating. Tapping a row opens the lecturer detail screen with that row's
 * id and type. LecturerSortRightAdapter nests one instance of this adapter inside each of its own
 * rows.
 */
package com.evberio.clm.adapter.lecturer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.lecturer.LecturerDomainBean;
import com.evberio.clm.bean.lecturer.LecturerInfoBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.course.view.RatingView;

import java.util.ArrayList;

/**
 * 讲师信息适配器：类型 1 为内部讲师，类型 2 为外部讲师<br/>
 */
public class LecturerInfoAdapter extends BaseMultiItemQuickAdapter<LecturerInfoBean, BaseViewHolder> {

    /**
     * Item type 1 maps to the internal layout and type 2 to the external one, so each bean's
     * getItemType must return one of these two values.
     */
    public LecturerInfoAdapter(ArrayList<LecturerInfoBean> data) {
        super(data);
        addItemType(1, R.layout.item_lecturer_internal_info);
        addItemType(2, R.layout.item_lecturer_external_info);
    }

    /**
     * Lint flags the AppCompatTextView auto-size setters used below as restricted library API,
     * hence the suppression.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void convert(BaseViewHolder helper, final LecturerInfoBean item) {

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvName = helper.getView(R.id.tv_name);
        RatingView rvLevel = helper.getView(R.id.rv_level);
        TextView tvSentimentCount = helper.getView(R.id.tv_sentiment_count);
        TextView tvCourseCount = helper.getView(R.id.tv_course_count);
        TextView tvTrainingNumber = helper.getView(R.id.tv_training_number);
        TextView tvAnswerCount = helper.getView(R.id.tv_answer_count);
        LinearLayout llDirection = helper.getView(R.id.ll_direction);
        TextView tvIntroduction = helper.getView(R.id.tv_introduction);
        TextView tvLecturerSatisfaction = helper.getView(R.id.tv_lecturer_satisfaction);
        TextView tvLecturerLevel = helper.getView(R.id.tv_lecturer_level);

        String satisfactionPercentage = item.getSatisfaction() + "";
        String pasterWords = "\n满意度";

        // The number and the label share one span string. For a satisfaction of 95 the text is 95,
        // a newline, then the three-character label. Characters 0 to 2 get the 10 sp size and
        // characters 2 to 6 get 6 sp, because the label part is 4 characters long including the
        // newline.
        SpannableString builder = new SpannableString(satisfactionPercentage + pasterWords);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 10)), 0, satisfactionPercentage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 6)), satisfactionPercentage.length(), satisfactionPercentage.length() + pasterWords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLecturerSatisfaction.setText(builder, TextView.BufferType.SPANNABLE);


        // 加载主讲人照片
        ImageLoaderUtlis.displayImage(mContext, item.getPhoto(), R.drawable.image_vertical_default, ivPhoto);

        // 最多显示 3 个方向
        llDirection.removeAllViews();
        if (!DataUtils.isListEmpty(item.getDomain())) {
            // Counts the free slots. It drops only when a line is actually added, so blank domains
            // never use up a slot.
            int size = 3;
            for (LecturerDomainBean bean : item.getDomain()) {
                if (size == 0)
                    break;
                if (!TextUtils.isEmpty(bean.getDomain())) {
                    // The layout is cleared before each bind, so binding the same row again does
                    // not append duplicates.
                    LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    AppCompatTextView tv = new AppCompatTextView(mContext);
                    tv.setTextSize(10);
                    tv.setTextColor(Color.parseColor("#ff36363a"));
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setAutoSizeTextTypeWithDefaults(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    // Auto-size lets a long direction shrink from 10 sp down to 9 sp, in 1 sp
                    // steps, to fit its single line.
                    tv.setAutoSizeTextTypeUniformWithConfiguration(9, 10, 1, TypedValue.COMPLEX_UNIT_SP);
                    tv.setLayoutParams(childParams);
                    llDirection.addView(tv);
                    tv.setText(bean.getDomain());
                    size--;
                }
            }
        }


        tvName.setText(item.getName());

        // A new listener is set on every bind, so a tap always uses the item currently shown in
        // this recycled row.
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startLecturerDetails(mContext, item.getId(), item.getType());
            }
        });


        // Type 2 rows fill only the introduction. The counters, level and rating are set only for
        // other types.
        if (item.getItemType() == 2) {
            tvIntroduction.setText("主讲介绍：\n" + item.getProfessionalExperience());
        } else {
            // Visibility is set in both branches because a recycled row may still be hidden or
            // shown from an earlier item.
            if (TextUtils.isEmpty(item.getLevel())) {
                tvLecturerLevel.setVisibility(View.GONE);
            } else {
                tvLecturerLevel.setVisibility(View.VISIBLE);
                tvLecturerLevel.setText("讲师等级：" + item.getLevel());
            }

            //讲师内训（内部）独有
            tvSentimentCount.setText("人气：" + item.getHot());
            tvCourseCount.setText("课程：" + item.getResource());
            tvTrainingNumber.setText("培训：" + item.getOfflineCount());
            tvAnswerCount.setText("答疑：" + item.getMyAnswer());
            // The rating uses ten level icons, filled or empty. The grade is converted with
            // Integer.valueOf and passed to the rating view.
            rvLevel.setStarImages(R.mipmap.icon_lecturer_level, R.mipmap.icon_lecturer_unlevel, 0);
            rvLevel.setTotalNum(10);
            rvLevel.setRating(Integer.valueOf(item.getGrade()));
        }

    }


}
