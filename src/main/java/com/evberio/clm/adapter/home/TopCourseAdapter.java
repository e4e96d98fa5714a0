/*
 * Renders each CourseTopBean as a card with a heading, three fixed child slots filled from the
 * bean's values, and a "more" link. The card at layout position 0 gets the 企大 recommended heading
 * and every other card gets the internal popular heading. The same position test sets the
 * isQdCourse extra when "more" opens TopCourseListActivity. Card width and child photo size come
 * from DisplayUtils.getKSize.
 */
package com.evberio.clm.adapter.home;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.TopCourseListActivity;
import com.evberio.clm.bean.home.CourseTopBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;

import java.util.List;

public class TopCourseAdapter extends BaseQuickAdapter<CourseTopBean, BaseViewHolder> {


    public TopCourseAdapter() {
        super(R.layout.item_course_top);
    }

    /**
     * Created on the first bind and then shared by every card. A kSize of 0 means it has not been
     * computed yet.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int kSize = 0;

    @Override
    protected void convert(BaseViewHolder helper, CourseTopBean item) {

        if (kSize == 0) {
            kSize = DisplayUtils.getKSize(mContext, 887);
            layoutParams = new LinearLayout.LayoutParams(kSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        CardView cardView = helper.getView(R.id.cardLayout);
        // These margins are raw pixels, not dp.
        layoutParams.setMargins(8, 8, 8, 8);
        cardView.setLayoutParams(layoutParams);

        LinearLayout layout = helper.getView(R.id.itemLayout);

        TextView typeName = helper.getView(R.id.typeName);
        int position = helper.getLayoutPosition();
        // Layout position is used without subtracting header rows.
        if (position == 0) {
            typeName.setText("企大精品推荐TOP10");
        } else {
            typeName.setText("内部热门课程TOP10");
        }

        // The holder is recycled, so without clearing, each rebind would append three more child
        // views.
        layout.removeAllViewsInLayout();
        layout.removeAllViews();
        List<CourseTopBean.CourseTopValuesBean> list = item.values;
        int size = list.size();
        // At most three courses are shown. With 5 values, 3 slots are filled. With 2 values, the
        // third slot stays empty.
        int count = Math.min(size,3);

        int cHeight = DisplayUtils.getKSize(mContext, 207);
        int cWidth = DisplayUtils.getKSize(mContext, 369);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(cWidth, cHeight);
        // Three slots are always added. Unused ones are INVISIBLE rather than GONE, so they keep
        // their space and cards line up.
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(mContext, R.layout.item_course_top_child, null);

            LinearLayout ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

            ll_photo.setLayoutParams(lp1);

            if (i >= count) {
                view.setVisibility(View.INVISIBLE);
                layout.addView(view);
            } else {
                view.setVisibility(View.VISIBLE);
                CourseTopBean.CourseTopValuesBean subItem = list.get(i);
                ImageLoaderUtlis.displayImage(mContext, subItem.imgUrl, iv_photo);
                tv_title.setText(subItem.course_title);
                tv_desc.setText(subItem.keyword);
                tv_time.setText("课时:" + subItem.class_hour + "分钟");

                // Encodes the card position and child index, for example "1:0" for the second
                // card's first course. The click handler parses them back and reads the course
                // from the current getData().
                view.setContentDescription(position + ":" + i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] arr = v.getContentDescription().toString().split(":");
                        int position = Integer.parseInt(arr[0]);
                        int pos = Integer.parseInt(arr[1]);
                        System.out.println("tag---pos:"+arr[0]+"<>"+arr[1]);
                        CourseTopBean.CourseTopValuesBean subItem = getData().get(position).values.get(pos);
                        NavigationUtils.openCourseDetailIfPublic(mContext, subItem.zbxCourseId, Long.valueOf(subItem.id), subItem.originType, "C", 0);
                    }
                });
                layout.addView(view);
            }
        }

        View ll_more = helper.getView(R.id.moreLayout);
        // Captures the layout position at bind time. Position 0 opens the list with isQdCourse
        // true.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopCourseListActivity.class);
                intent.putExtra("isQdCourse", (position == 0));
                mContext.startActivity(intent);
            }
        });

    }
}
