/*
 * Binds TheTestBean items to exam task rows that show the name, a date and a coloured result
 * label. The type set through setType picks which date field is shown. The label text and colour
 * come from the static setExamTaskStatus, which other code can also call with any TextView.
 */
package com.evberio.clm.adapter.home.test;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.test.TheTestBean;

public class TheTestTaskListAdapter extends BaseQuickAdapter<TheTestBean, BaseViewHolder> {

    /**
     * Checked against "C" on every bind; null or any other value selects the end date instead of
     * the finished date.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public TheTestTaskListAdapter() {
        super(R.layout.item_the_test_task_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheTestBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        tvTitle.setText(item.getName());
        if ("C".equals(type)) {
            tvTime.setText(item.getFinishedDate());
        } else {
            tvTime.setText(item.getEndDate());
        }
        setExamTaskStatus(tvStatus, item.getPhaseStatus(), item.isPass());
    }

    /**
     * Codes 40 and 49 depend on isPass, while 45 shows the passed label whatever isPass is. Code
     * 35 shows the grading label and 99 the failure label. Any other code changes neither the text
     * nor the colour.
     */
    public static void setExamTaskStatus(TextView statusView, int status, boolean isPass) {
        if ((40 == status) || (49 == status)) {
            if (isPass) {
                statusView.setText("合格");
                statusView.setTextColor(Color.parseColor("#FA8841"));
            } else {
                statusView.setText("不合格");
                statusView.setTextColor(Color.parseColor("#ff0000"));
            }

        } else if (99 == status) {
            statusView.setText("失败");
            statusView.setTextColor(Color.parseColor("#A8ABBE"));
        } else if (35 == status) {
            statusView.setText("评卷中");
            statusView.setTextColor(Color.parseColor("#ff05bba4"));
        } else if (45 == status) {
            statusView.setText("合格");
            statusView.setTextColor(Color.parseColor("#FA8841"));
        }
    }
}
