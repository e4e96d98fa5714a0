/*
 * Shows badge achievements in a dialog whose pager, rvData, is fed by BadgeAchievementAdapter,
 * with left and right arrow icons that each step one page. Arrow visibility is the shared state.
 * setList sets it for the first page, the pager-change listener updates it on each page change,
 * and the click handlers refuse to move when an arrow is hidden or at an end. The views are found
 * in onCreate, so setList must follow show() or create().
 */
package com.evberio.clm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evberio.clm.R;
import com.evberio.clm.adapter.achievement.BadgeAchievementAdapter;
import com.evberio.clm.bean.achievement.AchievementToObtainBadgeBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.weight.VpRecyView;

import java.util.ArrayList;

/***
 * 徽章成就
 */
public class BadgeAchievementDialog extends Dialog {
    ImageView ivClose, ivLeftGo, ivRightGo;
    VpRecyView rvData;
    BadgeAchievementAdapter mAdapter;
    /**
     * Starts empty in initDialog so the listeners can read its size before setList supplies data;
     * setList then replaces it with the caller's list.
     */
    ArrayList<AchievementToObtainBadgeBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    public BadgeAchievementDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    private void initDialog() {
        mList = new ArrayList<>();
        // With both flags off, neither the back key nor a touch outside closes the dialog; only
        // ivClose does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setContentView(R.layout.dialog_badge_achievement);
        ivClose = window.findViewById(R.id.iv_close);
        rvData = window.findViewById(R.id.rv_badge_data);
        ivLeftGo = window.findViewById(R.id.iv_left_go);
        ivRightGo = window.findViewById(R.id.iv_right_go);
        mAdapter = new BadgeAchievementAdapter();
        rvData.setAdapter(mAdapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivRightGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward only while the position is below the last index and the arrow is
                // shown; with 3 items, position 2 is refused.
                if (rvData.getOnPagerPosition() < mList.size() - 1 && ivRightGo.getVisibility() == View.VISIBLE) {
                    rvData.scrollPosition(rvData.getOnPagerPosition() + 1);
                }
            }
        });

        ivLeftGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back only from position 1 or later, and only while the left arrow is
                // shown.
                if (rvData.getOnPagerPosition() > 0 && ivLeftGo.getVisibility() == View.VISIBLE) {
                    rvData.scrollPosition(rvData.getOnPagerPosition() - 1);
                }
            }
        });

        rvData.setOnPagerChageListener(new VpRecyView.onPagerChageListener() {
            @Override
            public void onPagerChage(int position) {
                // With one item or none, the arrows stay as setList left them. For 3 items,
                // position 0 hides the left arrow, position 2 hides the right, and position 1
                // shows both.
                if (mList.size() > 1) {
                    ivLeftGo.setVisibility(View.VISIBLE);
                    ivRightGo.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        ivLeftGo.setVisibility(View.INVISIBLE);
                    } else if (position == mList.size() - 1) {
                        ivRightGo.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public void setList(ArrayList<AchievementToObtainBadgeBean> mList) {
        // Null or empty input is ignored, leaving the previous list and arrows unchanged.
        if (!DataUtils.isListEmpty(mList)) {
            this.mList = mList;
            mAdapter.setNewData(mList);
            ivLeftGo.setVisibility(View.VISIBLE);
            ivRightGo.setVisibility(View.VISIBLE);
            // Several items start on page 0 with only the right arrow shown; a single item hides
            // both arrows.
            if (mList.size() > 1) {
                ivLeftGo.setVisibility(View.INVISIBLE);
            } else if (mList.size() == 1) {
                ivLeftGo.setVisibility(View.INVISIBLE);
                ivRightGo.setVisibility(View.INVISIBLE);
            }
            rvData.selectedPosition(0);
        }
    }
}
