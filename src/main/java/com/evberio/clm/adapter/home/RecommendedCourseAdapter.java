/*
 * Binds each RecommendedCourseBean into one item_recommended_course row, showing the title,
 * description, post and position tags, duration, watch, like and comment counts, and an
 * add-to-self-study button. Tapping the button on a course whose favorite flag is not "Y" stores
 * that row's data index, course id and origin type in fields, then calls addLearning to post them.
 * When the server reports success, the bean's flag becomes "Y" and every row is rebound, so the
 * button switches to its joined look. The setters change only rows bound after they are called.
 */
package com.evberio.clm.adapter.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RecommendedCourseAdapter extends BaseQuickAdapter<RecommendedCourseBean, BaseViewHolder> {

    /** 是否显示 加入自学 */
    private boolean isShowAddLearn = true;

    public RecommendedCourseAdapter() {
        super(R.layout.item_recommended_course);
    }

    /**
     * Read only in convert, so rows already on screen change only when they are rebound, for
     * example after notifyDataSetChanged.
     */
    public void setShowAddLearn(boolean isShowAddLearn) {
        this.isShowAddLearn = isShowAddLearn;
    }

    /** 是否压缩图片 */
    private boolean isCompressImage = false;

    public void setCompressImage(boolean compressImage) {
        isCompressImage = compressImage;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendedCourseBean item) {

        ImageView iv_photo = helper.getView(R.id.iv_photo);//课程图片
        TextView tv_title = helper.getView(R.id.tv_title);//课程标题
        TextView tv_jobs = helper.getView(R.id.tv_jobs);// 岗位
        TextView tv_role = helper.getView(R.id.tv_role);// 职位
        TextView tv_content = helper.getView(R.id.tv_content);// 课程描述
        TextView tv_video_time = helper.getView(R.id.tv_video_time);// 课程时长
        TextView tv_look_number = helper.getView(R.id.tv_look_number);// 完成人数
        LinearLayout ll_add_learning = helper.getView(R.id.ll_add_learning);// 加入自学
        ImageView iv_add_learning = helper.getView(R.id.iv_add_learning);
        TextView tv_add_learning = helper.getView(R.id.tv_add_learning);// 加入自学/已加入

        TextView tv_like = helper.getView(R.id.tv_like);// 点赞数
        TextView tv_comments = helper.getView(R.id.tv_comments);// 评论人数

        tv_like.setText(item.getPraise() + "赞");
        tv_comments.setText(item.getRemarkNumber() + "人评论");

        ImageLoaderUtlis.displayImage(mContext, item.getLogoPath(), R.drawable.image_default, iv_photo);
        // Both branches set visibility because the holder is recycled and may still carry the
        // previous row's state. An empty or null value collapses the label with GONE.
        if (!TextUtils.isEmpty(item.getPost())) {
            tv_jobs.setVisibility(View.VISIBLE);
            tv_jobs.setText(item.getPost());
        } else {
            tv_jobs.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPosition())) {
            tv_role.setVisibility(View.VISIBLE);
            tv_role.setText(item.getPosition());
        } else {
            tv_role.setVisibility(View.GONE);
        }
        tv_title.setText(item.getCourseTitle());
        tv_content.setText(item.getDescription());
        tv_video_time.setText("视频时长：" + item.getClassHours() + "分钟");
        tv_look_number.setText(item.getCompleteNumber() + "人观看");

        // A new listener is attached on every bind and replaces the recycled row's one, so its
        // closure always refers to this row's item and helper.
        ll_add_learning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact "Y" blocks the request. Any other value, null included, posts the
                // add request.
                if ("Y".equals(item.getFavoriteCourse())) {
                    ToastUtil.showCustomToast(mContext, "当前课程您已加入自学");
                } else {
                    // Layout position counts header rows, so subtracting them gives the getData()
                    // index. For example, with one header, layout position 3 maps to data index 2,
                    // which the success callback later updates.
                    position = helper.getLayoutPosition() - getHeaderLayoutCount();
                    courseId = item.getId();
                    courseType = item.getOriginType();
                    addLearning();
                }
            }
        });

        if (isShowAddLearn) {
            iv_add_learning.setVisibility(View.VISIBLE);
            tv_add_learning.setVisibility(View.VISIBLE);
            // Only an exact "N" shows the add state. Any other value, null included, shows the
            // orange "已加入" state.
            if ("N".equals(item.getFavoriteCourse())) {
                iv_add_learning.setImageResource(R.mipmap.icon_add_learning);
                tv_add_learning.setTextColor(Color.parseColor("#ffa8abbe"));
                tv_add_learning.setText("加入自学");
            } else {
                iv_add_learning.setImageResource(R.mipmap.icon_has_add_learning);
                tv_add_learning.setTextColor(Color.parseColor("#ffff8f41"));
                tv_add_learning.setText("已加入");
            }
        }

        // The divider is 1dp high with a 14dp top margin. Its bottom margin is 0 only when the
        // layout position equals the data size, which is the last item when exactly one header
        // precedes the data (header plus 5 items puts the last one at position 5).
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 1));
        layoutParams.topMargin = DisplayUtils.dip2px(mContext, 14);
        if (helper.getLayoutPosition() == getData().size()) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 16);
        }
        helper.getView(R.id.v_line).setLayoutParams(layoutParams);
    }

    /**
     * The click listener sets these just before calling addLearning, and the method and its
     * callback read them. They hold the most recently tapped row.
     */
    private int position;
    private String courseId;
    private String courseType;

    /**
     * Posts courseId and originType through the shared HTTP helper with a "正在提交..." progress
     * message. A status of 0 marks the row as joined and rebinds all rows. Any other status shows
     * the server's error message, onError shows its message, and a null result is ignored.
     */
    private void addLearning() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("courseId", courseId);
        mapParameter.put("originType", courseType);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "正在提交...", true, RequestUrlManager.getAddCourseUrl(), BaseBean.class, mapParameter,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            BaseBean mResponseBean = (BaseBean) result;
                            if (mResponseBean.getExecuteStatus() == 0) {
                                // position is a data index with header rows already removed, so it
                                // addresses getData() directly.
                                getData().get(position).setFavoriteCourse("Y");
                                notifyDataSetChanged();
                                ToastUtil.showCustomToast(mContext, R.string.add_self_study_success);
                            } else {
                                ToastUtil.showCustomToast(mContext, mResponseBean.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showCustomToast(mContext, message);
                    }
                });
    }

}
