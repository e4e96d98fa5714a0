/*
 * Binds each TheTestBean to an exam list row built from item_the_test, filling in the title, the
 * exam duration in minutes, a remaining-time label and a status label. The remaining time is
 * turned from an hours count into days and hours, and the numeric phase status is mapped to fixed
 * text.
 */
package com.evberio.clm.adapter.home.test;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.test.TheTestBean;

public class TheTestAdapter extends BaseQuickAdapter<TheTestBean,BaseViewHolder>{

    public TheTestAdapter() {
        super(R.layout.item_the_test);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheTestBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTheRemainingTime = helper.getView(R.id.tv_the_remaining_time);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        tvTime.setText("考试时长" + item.getPaperTime() + "分钟");
        // When the remaining time is null, the remaining-time view is cleared for this row.
        if (item.getRemainDay()!=null){
            // the first colon-separated part of the remaining time is the number of hours
            String[] time = item.getRemainDay().split(":");
            StringBuilder textTime = new StringBuilder();
            // Integer.valueOf throws NumberFormatException if the first part is not a whole
            // number, so only numeric hour counts reach the formatting below.
            int hour = Integer.valueOf(time[0]);
            if (hour<24){
                textTime.append(hour + "小时");
            }else{
                // Whole days drop the hour part, so 48 gives "2天". For 50, 50/24 is 2 and 50 minus
                // 48 leaves 2, giving "2天2小时".
                if (hour%24 == 0){
                    textTime.append(hour / 24 + "天");
                }else {
                    textTime.append(hour/24 + "天" + (hour - (hour/24) * 24) + "小时" );
                }
            }
            tvTheRemainingTime.setText("剩余" + textTime.toString());
        }else {
            tvTheRemainingTime.setText("");
        }
        tvTitle.setText(item.getName());
        // Codes 10 and 15 share one label, and codes outside the five listed leave the status text
        // as it was.
        switch (item.getPhaseStatus()){
            case 10:
            case 15:
                tvStatus.setText("未开始");
                break;
            case 19:
                tvStatus.setText("已开始");
                break;
            case 25:
                tvStatus.setText("继续考试");
                break;
            case 99:
                tvStatus.setText("考试失败");
                break;
        }
    }
}
