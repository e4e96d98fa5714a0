/*
 * Lays out the study content of one map part as a path of cards that alternate between right and
 * left by each item's position. Each card's colour and icons come from the item's status and lock
 * flag. Tapping either card title calls openTask, which refuses locked items with a toast and
 * otherwise opens a course or an exam, depending on the task type. The partId and mapTaskId fields
 * are set by the owner and used only for the exam route, so they must be assigned before an exam
 * card is tapped.
 */
package com.evberio.clm.adapter.me.learnMap;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnMapDetailsStudyContentBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.MyRoundLayout;
import com.evberio.clm.service.weight.TriangleView;

/**
 * 学习地图详情学习内容
 */

public class LearnMapDetailsAdapter  extends BaseQuickAdapter<LearnMapDetailsStudyContentBean,BaseViewHolder> {

    /**
     * Forwarded to the exam screen unchanged; it is null if never assigned.
     */
    public String partId;
    public String mapTaskId;

    public LearnMapDetailsAdapter() {
        super(R.layout.item_learn_map_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnMapDetailsStudyContentBean item) {
        ImageView mIvBackground = helper.getView(R.id.iv_background);
        ImageView mIvLocation = helper.getView(R.id.iv_location);
        LinearLayout mRigint_title = helper.getView(R.id.ll_right_title);
        ImageView mRigintIconState = helper.getView(R.id.iv_right_icon);
        TextView mIvRigintText = helper.getView(R.id.tv_right_text);
        LinearLayout mLeftTitle = helper.getView(R.id.ll_left_title);
        ImageView mLeftIconState = helper.getView(R.id.iv_left_icon);
        TextView mIvLeftText = helper.getView(R.id.tv_left_text);
        TriangleView mTvTriangView = helper.getView(R.id.tv_triang_view);

        MyRoundLayout mRigihtRound= helper.getView(R.id.rl_round_right);
        MyRoundLayout mLeftRound = helper.getView(R.id.rl_round_left);

        // Each item supplies its own background drawable resource, so the path image comes from
        // the data rather than from the row layout.
        mIvBackground.setBackgroundResource(item.getBackground());
        // Even positions show the right card and odd positions the left one; for example, position
        // 4 uses the right card and position 5 the left. The hidden side's views are not reset, so
        // only the visible side reflects this item.
        if (item.getPosition()%2==0){
            mRigihtRound.setVisibility(View.VISIBLE);
            mLeftRound.setVisibility(View.GONE);
            mRigintIconState.setVisibility(View.VISIBLE);
            mIvRigintText.setText(item.getResourceName());

        }else {
            mRigihtRound.setVisibility(View.GONE);
            mLeftRound.setVisibility(View.VISIBLE);
            mLeftIconState.setVisibility(View.VISIBLE);
            mIvLeftText.setText(item.getResourceName());
        }
        // The location marker depends only on status: "I", "N" and "F" each have their own icon,
        // and every other value, including null, falls through to the completed icon.
        if ("I".equals(item.getStatus())){
            //未学习
            mIvLocation.setImageResource(R.mipmap.icon_map_learn_current_location);
        }else if ("N".equals(item.getStatus())){
            //未完成
            mIvLocation.setImageResource(R.mipmap.icon_map_no_complete_current);
        }else if ("F".equals(item.getStatus())){
            //未通过
            mIvLocation.setImageResource(R.mipmap.icon_map_failurel_current);
        }else {
            //已完成
            mIvLocation.setImageResource(R.mipmap.icon_map_complete_current);
        }

        // Uses the same parity test as above, so colours and icons go to the card that is visible.
        // Both branches share the same four-way status split.
        if (item.getPosition()%2==0){
            // Within every status, a locked item shows the lock icon; the status-specific icon
            // appears only when the item is unlocked. For "I" and "N", the unlocked icon is the
            // same.
            if ("I".equals(item.getStatus())){
                //未学习
                mRigint_title.setBackgroundColor(Color.argb(204,21,104,213));
                // The triangle pointer gets the same colour as the title so the two read as one
                // shape. An alpha of 204 out of 255 keeps both partly see-through.
                mTvTriangView.setViewColor(Color.argb(204,21,104,213));
                //判断是否在锁中
                if (item.isInLock()) {
                    mRigintIconState.setImageResource(R.mipmap.icon_map_details_no_learn);
                } else {
                    mRigintIconState.setImageResource(R.mipmap.icon_learn_map_unlock);
                }

            }else if ("N".equals(item.getStatus())){
                //未完成
                mRigint_title.setBackgroundColor(Color.argb(204,63,61,86));
                mTvTriangView.setViewColor(Color.argb(204,63,61,86));
                //判断是否在锁中
                if (item.isInLock()){
                    mRigintIconState.setImageResource(R.mipmap.icon_map_details_no_learn);
                }else {
                    mRigintIconState.setImageResource(R.mipmap.icon_learn_map_unlock);
                }
            }else if ("F".equals(item.getStatus())){
                //未通过
                mRigint_title.setBackgroundColor(Color.argb(204,253,87,104));
                mTvTriangView.setViewColor(Color.argb(204,253,87,104));
                if (item.isInLock()) {
                    mRigintIconState.setImageResource(R.mipmap.icon_map_details_no_learn);
                } else {
                    mRigintIconState.setImageResource(R.mipmap.icon_map_learn_failure);
                }
            }else {
                //已完成
                mRigint_title.setBackgroundColor(Color.argb(204,251,165,41));
                mTvTriangView.setViewColor(Color.argb(204,251,165,41));
                if (item.isInLock()) {
                    mRigintIconState.setImageResource(R.mipmap.icon_map_details_no_learn);
                } else {
                    mRigintIconState.setImageResource(R.mipmap.icon_map_learn_complete);
                }
            }
        }else {
            // Mirrors the even branch for the left card, with identical colours and icons per
            // status. For example, position 3 with status "F" and unlocked gives the left title
            // and the triangle argb(204,253,87,104) and the failure icon.
            if ("I".equals(item.getStatus())){
                //未学习
                mLeftTitle.setBackgroundColor(Color.argb(204,21,104,213));
                mTvTriangView.setViewColor(Color.argb(204,21,104,213));
                //判断是否在锁中
                if (item.isInLock()){
                    mLeftIconState.setImageResource(R.mipmap.icon_map_details_no_learn);
                }else {
                    mLeftIconState.setImageResource(R.mipmap.icon_learn_map_unlock);
                }
            }else if ("N".equals(item.getStatus())){
                //未完成
                mLeftTitle.setBackgroundColor(Color.argb(204,63,61,86));
                mTvTriangView.setViewColor(Color.argb(204,63,61,86));
                //判断是否在锁中
                if (item.isInLock()){
                    mLeftIconState.setImageResource(R.mipmap.icon_map_details_no_learn);
                }else {
                    mLeftIconState.setImageResource(R.mipmap.icon_learn_map_unlock);
                }
            }else if ("F".equals(item.getStatus())){
                //未通过
                mLeftTitle.setBackgroundColor(Color.argb(204,253,87,104));
                mTvTriangView.setViewColor(Color.argb(204,253,87,104));
                //判断是否在锁中
                if (item.isInLock()){
                    mLeftIconState.setImageResource(R.mipmap.icon_map_details_no_learn);
                }else {
                    mLeftIconState.setImageResource(R.mipmap.icon_map_learn_failure);
                }

            }else {
                //已完成
                mLeftTitle.setBackgroundColor(Color.argb(204,251,165,41));
                mTvTriangView.setViewColor(Color.argb(204,251,165,41));
                //判断是否在锁中
                if (item.isInLock()){
                    mLeftIconState.setImageResource(R.mipmap.icon_map_details_no_learn);
                }else {
                    mLeftIconState.setImageResource(R.mipmap.icon_map_learn_complete);
                }

            }
        }
        // Both titles get listeners on every bind, even though only one is visible. Each closure
        // captures this bind's item, so a recycled row opens the item it now shows.
        mLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开任务
                openTask(item);

            }
        });
        mRigint_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开任务
                openTask(item);
            }
        });
    }
    /**
     * Locked items never navigate; they only show the not-unlocked toast.
     */
    private void openTask(LearnMapDetailsStudyContentBean item){
        //判断是否在锁中
        if (item.isInLock()){
            ToastUtils.showCustomToast(mContext,"当前任务还未解锁哦~");
        }else {
            // Task type 0 opens course details; any other value opens exam task details with the
            // fixed value 2 and the owner's partId and mapTaskId. The resource id and task id must
            // be numeric strings, because Long.valueOf and Integer.parseInt throw
            // NumberFormatException otherwise, including on null. The exam route casts the
            // adapter's context to Activity, so that context must be an Activity or the cast
            // throws.
            if (item.getTaskType()==0) {
                //课程
                NavigationUtils.openCourseDetailIfPublic(mContext, item.getZbxCourseId()
                        ,Long.valueOf(item.getResourceId())
                        ,item.getOriginType()
                        ,"T"
                        ,Integer.parseInt(item.getTaskId()));
            }else {
                //考试
                NavigationUtils.openExamTaskDetails((Activity) mContext
                        ,Long.valueOf(item.getTaskId()),2,partId,mapTaskId);
            }
        }
    }

}
