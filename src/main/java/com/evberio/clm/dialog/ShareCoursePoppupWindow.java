/*
 * Popup with three text actions that closes itself and tells a listener which action was tapped,
 * and that also shows whether a course is liked. initView binds the three TextViews and routes
 * their clicks to onClick. valuation takes a CourseGiveALikeStateDataBean and redraws the like
 * entry from its value, so it needs initView to have run first.
 */
package com.evberio.clm.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseGiveALikeStateDataBean;
import com.evberio.clm.listener.OnItemClickListener;
import com.evberio.clm.service.base.BasePopupwindow;
import com.evberio.clm.service.util.DisplayUtils;

public class ShareCoursePoppupWindow extends BasePopupwindow implements View.OnClickListener {

    private CourseGiveALikeStateDataBean aLikeStateDataBean;
    private TextView tvShare, tvNote, tvLike;
    /**
     * Set through setOnItemClickListener; onClick calls it with null data, an action index and
     * position 0, and skips the call when it is null.
     */
    public OnItemClickListener onItemClickListener;

    public ShareCoursePoppupWindow(Context mContext, View views) {
        super(mContext, views);
    }

    @Override
    public void initView(View layoutViews) {
        tvShare = (TextView) layoutViews.findViewById(R.id.tv_share);
        tvNote = (TextView) layoutViews.findViewById(R.id.tv_note);
        tvLike = (TextView) layoutViews.findViewById(R.id.tv_like);
        tvShare.setOnClickListener(this);
        tvNote.setOnClickListener(this);
        tvLike.setOnClickListener(this);
        setPopupwindowSize(DisplayUtils.dip2px(mContext, 67), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public int getLayoutId() {
        return R.layout.popupwindow_share_course;
    }

    @Override
    public View animationView() {
        return tvShare;
    }

    /**
     * The popup is dismissed before the switch, so any tap closes it even when no listener is set;
     * tv_share maps to index 0, tv_note to 1 and tv_like to 2.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.tv_share:
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(null, 0, 0);
                break;
            case R.id.tv_note:
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(null, 1, 0);
                break;
            case R.id.tv_like:
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(null, 2, 0);
                break;
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void valuation(Object data) {
        super.valuation(data);
        aLikeStateDataBean = (CourseGiveALikeStateDataBean) data;
        setLikeState();
    }

    /**
     * A value of exactly "-1" selects the white label with R.mipmap.icon_like. Any other value,
     * null included, selects the #ffff8f41 label with R.mipmap.icon_has_like.
     */
    private void setLikeState() {
        int resID = R.mipmap.icon_like;
        if ("-1".equals(aLikeStateDataBean.getValues())) {
            tvLike.setTextColor(Color.parseColor("#ffffff"));
            tvLike.setText("点赞");
        } else {
            tvLike.setTextColor(Color.parseColor("#ffff8f41"));
            tvLike.setText("已赞");
            resID = R.mipmap.icon_has_like;
        }
        Drawable drawable = mContext.getResources().getDrawable(resID);
        // setCompoundDrawables draws the drawable at its current bounds, so the bounds are set to
        // its minimum size first; without them the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLike.setCompoundDrawables(drawable, null, null, null);
        tvLike.setGravity(Gravity.CENTER_VERTICAL);
    }
}
