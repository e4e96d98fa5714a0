/*
 * Binds self-study LearnBean rows into a swipeable item_my_self_learn layout, opening a course or
 * plan on tap and deleting a task through a confirm dialog and a POST request. The delete button
 * stores the row position in currentPosition, and the dialog's confirm calls deletedSelfStudy,
 * which reads that position. A successful response removes the bean and refreshes the list. An
 * optional LoadingLayout, set through setLoadingLayout, shows the empty state once the last row is
 * deleted.
 */
package com.evberio.clm.adapter.home.learn;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.RvSlideLayout;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.LearnProgressBar;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class MySelfLearnAdapter extends BaseQuickAdapter<LearnBean, BaseViewHolder> {
    /**
     * Row position of the most recent delete tap; each tap overwrites it, so the value read on
     * confirmation belongs to the last button pressed.
     */
    private int currentPosition;
    /**
     * Stays null if setLoadingLayout is never called, and the empty-state update is then skipped.
     */
    private LoadingLayout loadingLayout;

    public MySelfLearnAdapter() {
        super(R.layout.item_my_self_learn);
    }

    public void setLoadingLayout(LoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LearnBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        LearnProgressBar pbLearnProgress = helper.getView(R.id.pb_learn_progress);
        FrameLayout flItem = helper.getView(R.id.fl_item);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTaskProgress = helper.getView(R.id.tv_task_progress);
        TextView tvScore = helper.getView(R.id.tv_score);
        RvSlideLayout slideLayout = helper.getView(R.id.slidlayout);
        TextView tvPeriodTime = helper.getView(R.id.tv_period_time);
        Button btnDele = helper.getView(R.id.btn_dele);
        slideLayout.initView(28f);

        btnDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open menu closes before the dialog shows. The row position is taken at tap
                // time and kept in one field; it is read when the deletion is confirmed, and a
                // success removes the item read then.
                closeOpenMenu();
                currentPosition = helper.getLayoutPosition();
                showDeletedSelfStudyDialog();
            }
        });

        tvTitle.setText(item.getName());
        tvTaskProgress.setText("完成" + item.getProgress_rate() + "%");
        // A taskType of course shows class hours in minutes; any other value, including null, gets
        // the no-time-limit text.
        if (!"course".equals(item.getTaskType())) {
            tvTime.setText("不限时间");
        } else {
            tvTime.setText("课时：" + item.getClassHour() + "分钟");
        }
        flItem.setBackgroundResource(R.drawable.view_round_white_background_4dp);

        flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a slide menu is open, a row tap only closes it and clears mOpenMenu, so
                // opening the row takes a second tap.
                if (mOpenMenu != null) {
                    if (mOpenMenu.isOpen()) {
                        mOpenMenu.closeMenu();
                        mOpenMenu = null;
                        return;
                    }
                }
                // Course rows pass course_id converted to a string, with a trailing 0, to the
                // course detail; every other taskType opens a plan with the T_P tag.
                if ("course".equals(item.getTaskType())) {
                    //课程
                    NavigationUtils.openLearnTaskCourseDetail(mContext, item.getZbxCourseId(), item.getCourse_id() + "", item.getOrigin_type(), 0);
                } else {
                    //计划
                    NavigationUtils.openPlanActivity(mContext, item.getCourse_id(), item.getOrigin_type(), "T_P");
                }
            }
        });

    }

    /**
     * 提示删除自学任务
     */
    private void showDeletedSelfStudyDialog() {
        DialogUtil.createAlertDialog(mContext, "确定要删除此条自学任务？", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                deletedSelfStudy();
            }
        });

    }

    /**
     * 删除自学任务
     */
    private void deletedSelfStudy() {
        // The bean is fixed here, at confirmation, so the success handler removes this object
        // rather than whatever sits at currentPosition when the response arrives.
        final LearnBean learnBean = getData().get(currentPosition);
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", learnBean.getCourse_id());
        mapParameter.put("originType", learnBean.getOrigin_type());
        String url;
        // The same course-versus-plan split as in convert picks the delete endpoint.
        if ("course".equals(learnBean.getTaskType())) {
            url = RequestUrlManager.deleteSelfStudyCourse();
        } else {
            url = RequestUrlManager.deleteSelfStudyPlan();
        }
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "删除中...", true, url, BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object resultBean) {
                BaseBean baseBean = (BaseBean) resultBean;
                // Only executeStatus 0 counts as success; any other value shows the server's error
                // message and leaves the list unchanged.
                if (baseBean.getExecuteStatus() == 0) {
                    getData().remove(learnBean);
                    notifyDataSetChanged();
                    if (DataUtils.isListEmpty(getData())) {
                        // Status 1 with the empty text is passed once the list has no rows left.
                        if (loadingLayout != null)
                            loadingLayout.setLoadStatus(1, "暂无任何自学~");
                    }
                } else {
                    ToastUtils.showCustomToast(mContext, baseBean.getErrorMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCustomToast(mContext, errorMsg);
            }
        });
    }
}
