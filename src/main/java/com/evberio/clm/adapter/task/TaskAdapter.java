/*
 * Binds each task group row: it picks which header shows from the row position and list size,
 * styles the remaining-days badge by position, and fills a nested list of the group's tasks
 * through a TaskInfoAdapter. The nested adapter is created once per row view and kept in the
 * view's tag, so recycled rows reuse it and only get new data. The last row tells its nested
 * adapter that it is last, which decides the separator under its final task.
 */
package com.evberio.clm.adapter.task;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.task.TaskValuesBean;
import com.evberio.clm.service.weight.MyRecyclerView;

public class TaskAdapter extends BaseQuickAdapter<TaskValuesBean, BaseViewHolder> {


    public TaskAdapter() {
        super(R.layout.item_enterprise_task, null);
    }


    @Override
    protected void convert(final BaseViewHolder helper, TaskValuesBean item) {


        FrameLayout fl_item_start = helper.getView(R.id.fl_item_start);
        TextView tv_date_start = helper.getView(R.id.tv_date_start);

        FrameLayout fl_item = helper.getView(R.id.fl_item);
        TextView tv_date = helper.getView(R.id.tv_date);
        View v_line = helper.getView(R.id.v_line);


        MyRecyclerView rv_data = helper.getView(R.id.rv_data);
        // With more than one group, only row 0 uses the start header; with 3 groups, rows 1 and 2
        // show the dated header and the line. A single group always uses the start header.
        if (getData().size() > 1) {
            if (helper.getLayoutPosition() == 0) {
                fl_item_start.setVisibility(View.VISIBLE);
                fl_item.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            } else {
                fl_item_start.setVisibility(View.GONE);
                fl_item.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
            }
        } else {
            fl_item_start.setVisibility(View.VISIBLE);
            fl_item.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }

        // White is reset on every bind because positions 3 and above switch to a dark color, and a
        // recycled row would otherwise keep it.
        tv_date.setTextColor(Color.parseColor("#ffffff"));
        switch (helper.getLayoutPosition()) {
            case 0:
                // The start header's label is set only here, since only row 0 shows that header.
                tv_date_start.setText("剩" + item.getDays() + "天");
                tv_date.setBackgroundResource(R.mipmap.icon_enterprise_task_1day);
                break;
            case 1:
                tv_date.setBackgroundResource(R.mipmap.icon_enterprise_task_5day);
                break;
            case 2:
                tv_date.setBackgroundResource(R.mipmap.icon_enterprise_task_6day);
                break;
            default:
                tv_date.setTextColor(Color.parseColor("#ff27323f"));
                tv_date.setBackgroundResource(R.mipmap.icon_enterprise_task_10day);
                break;
        }

        tv_date.setText("剩" + item.getDays() + "天");


        TaskInfoAdapter adapter = (TaskInfoAdapter) rv_data.getTag();
        if (null == adapter) {
            adapter = new TaskInfoAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rv_data.setLayoutManager(linearLayoutManager);
            rv_data.setAdapter(adapter);
            rv_data.setTag(adapter);
        }
        // True only for the final row; with 3 groups, only position 2 passes true.
        adapter.setData(getData().size() - 1 == helper.getLayoutPosition() ? true : false, item.getContent());

    }


}
