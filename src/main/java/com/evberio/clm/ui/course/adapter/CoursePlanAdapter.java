/*
 * Adapts a list of planned course resources into rows that all use the header layout and its
 * holder. Titles of recommended resources get an icon span drawn into a fixed-size rect computed
 * once in the constructor. Rows at positions 1 and 2 also show a corner label with their 1-based
 * rank, and every row shows the resource image and completion count through setItemInfo.
 */
package com.evberio.clm.ui.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * @description:课程学习路线的listview的内容展示
 * @classPath com.evberio.clm.ui.course.adapter.CoursePlanAdapter.java
 */
public class CoursePlanAdapter extends CommonAdapter<PlaneResourcesBean> {
    /**
     * Icon bounds shared by every recommended title; built once from dimension resources so
     * binding does no resource lookups for the size.
     */
    private final Rect mDrawableRect;
    /**
     * The first character of this prefix is the slot the image span covers; the following space
     * separates the icon from the name.
     */
    private static final String PREFIX_STR = "# ";

    private static final int HEAD_TYPE = 0;
    private static final int ITEM_TYPE = 1;

    public CoursePlanAdapter(Context context, List<PlaneResourcesBean> datas) {
        super(context, datas);
        // Width uses getDimensionPixelSize, which rounds and keeps a non-zero size at least 1px,
        // while height uses getDimensionPixelOffset, which truncates.
        mDrawableRect = new Rect(0, 0, getResources().getDimensionPixelSize(R.dimen.course_item_recommend_icon_width),
                getResources().getDimensionPixelOffset(R.dimen.course_item_recommend_icon_height));
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        getItemViewType(position);
        // every row, the first included, uses the header layout
        ViewHolder holder = new PlanHeadHolder(View.inflate(getContext(), R.layout.course_plan_header_layout, null));
        // The holder is a PlanHeadHolder, and onBindView casts to that type for every position.
        return holder;
    }

    @Override
    protected void onBindView(int position, ViewHolder t, PlaneResourcesBean bean) {
        getItemViewType(position);
        CharSequence title;
        // Only the recommended case changes the text; the other branches show the plain resource
        // name.
        if (bean.isRecommend()) {
            title = PREFIX_STR + bean.resourceName;
            // The span covers characters 0 to 1 of "# name", so the icon takes the place of the
            // '#'.
            title = SpannedUtils.createImageSpanned(title, getResources()
                            .getDrawable(R.drawable.icon_recommend), mDrawableRect, 0,
                    1);
        } else if (bean.isNew()) {
            title = bean.resourceName;
        }
        else {
            // NOT OF ANY TYPE
            // USE PLAIN TEXT.
            title = bean.resourceName;
        }
        // Position 0 never touches the corner view, so it stays as the layout inflated it.
        if (position == 0) {
            PlanHeadHolder planHeadHolder = (PlanHeadHolder) t;
            setItemInfo(bean, title, planHeadHolder.titleView, planHeadHolder.courseImg, planHeadHolder.planCountView);
        } else {
            PlanHeadHolder planHolder = (PlanHeadHolder) t;
            // Positions 1 and 2 show corner labels "2" and "3" (position + 1); from position 3 on
            // the label is hidden.
            if(position<=2){
                ViewUtils.showView(planHolder.courseCornerView);
                planHolder.courseCornerView.setText(String.valueOf(position+1));
            }else{
                ViewUtils.hideView(planHolder.courseCornerView);
            }
            setItemInfo(bean, title, planHolder.titleView, planHolder.courseImg, planHolder.planCountView);
        }
    }

    /**
     * Sets the shared fields of a row: title text, image loaded from imgPath, and the user count
     * formatted into the course_plan_user_count string.
     */
    private void setItemInfo(PlaneResourcesBean planeResourcesBean, CharSequence title, TextView titleView, ImageView courseImg, TextView planCountView) {
        titleView.setText(title);
        ImageLoaderUtlis.displayImage(mContext, planeResourcesBean.imgPath, courseImg);
        // completeNumber is boxed so it can fill the placeholder in the format string.
        planCountView.setText(getResources().getString(R.string.course_plan_user_count, Integer.valueOf(planeResourcesBean.completeNumber)));
    }

    private class PlanHeadHolder extends ViewHolder {
        private ImageView courseImg;
        private TextView titleView;
        private TextView planCountView;
        private TextView line;
        public TextView courseCornerView;

        /**
         * The constructor casts the context to Activity, so the adapter must be created with an
         * Activity context.
         */
        public PlanHeadHolder(View view) {
            super(view);
            courseImg = (ImageView) view.findViewById(R.id.course_plan_head_img);
            titleView = (TextView) view.findViewById(R.id.course_plan_head_name);
            planCountView = (TextView) view.findViewById(R.id.course_plan_user_count);
            courseCornerView = (TextView) view.findViewById(R.id.course_corner);
            WindowManager wm = ((Activity) getContext()).getWindowManager();
            int ScreenWidth = wm.getDefaultDisplay().getWidth();
            // Image height is 15/32 of the screen width, for example 1080 * 15 / 32 = 506 with
            // integer division.
            int height = ScreenWidth * 15 / 32;
            // The cast requires the image's parent in course_plan_header_layout to be a
            // FrameLayout.
            FrameLayout.LayoutParams imgViewParams = (FrameLayout.LayoutParams) courseImg.getLayoutParams();
            imgViewParams.height = height;
            courseImg.setLayoutParams(imgViewParams);
        }

    }

    private class PlanHolder extends ViewHolder {

        private TextView titleView;
        public ImageView imgView;
        public TextView planCountView;
        public TextView courseCornerView;

        public PlanHolder(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.item_course_plan_img);
            titleView = (TextView) view.findViewById(R.id.item_course_plan_title);
            planCountView = (TextView) view.findViewById(R.id.course_plan_user_count);
            courseCornerView = (TextView) view.findViewById(R.id.course_corner);
        }
    }

}
