/*
 * Shows one of two stored strings, chosen with a radio group between rb_integral and rb_credits,
 * and reports which one was chosen. initDialog inflates the layout and wires the radio group,
 * which sets type and displays the matching string. setScore stores both strings and displays the
 * one for the current type. Confirming passes type to OnItemClickListener and always dismisses the
 * dialog.
 */
package com.evberio.clm.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.util.DisplayUtils;

public class ScoreDialog extends Dialog {

    private Context mContext;

    public TextView tvScore;
    private TextView tvScoreExchange;
    public RadioGroup rbScore;
    public ImageView ivClose;
    private RadioButton rbIntegral;
    private RadioButton rbCredits;
    OnItemClickListener onItemClickListener;
    /**
     * This is 0 while rb_integral is checked and 1 for rb_credits. It starts at 0, so setScore
     * shows score until the user switches.
     */
    private int type;
    /**
     * Both strings start as "0" and are displayed only after a radio change or a setScore call.
     */
    String score = "0";
    String itegral = "0";

    public ScoreDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        // Back presses and outside touches are ignored, so the close icon and the exchange button
        // are the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window w = getWindow();
        w.setContentView(R.layout.dialog_score);
        tvScore = w.findViewById(R.id.tv_score);
        tvScoreExchange = w.findViewById(R.id.tv_score_exchange);
        rbScore = w.findViewById(R.id.rb_score);
        ivClose = w.findViewById(R.id.iv_close);
        rbIntegral = w.findViewById(R.id.rb_integral);
        rbCredits = w.findViewById(R.id.rb_credits);
        // For example, after setScore("120", "30"), checking credits sets type 1 and shows "30",
        // and going back to integral shows "120".
        rbScore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_integral) {
                    type = 0;
                    setRadioButtonLayout(false);
                    tvScore.setText(score);
                } else if (checkedId == R.id.rb_credits) {
                    type = 1;
                    setRadioButtonLayout(true);
                    tvScore.setText(itegral);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvScoreExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler always dismisses, even with no listener set. The first callback
                // argument is always null and the last is always 0.
                if(onItemClickListener!=null){
                    onItemClickListener.onItmeClick(null,type,0);
                }
                dismiss();
            }
        });
    }

    /**
     * The parameters come in the order score, then itegral. This must run after onCreate, because
     * tvScore is assigned in initDialog.
     */
    public void setScore(String score, String itegral) {
        this.itegral = itegral;
        this.score = score;
        if (type == 0) {
            tvScore.setText(score);
        } else {
            tvScore.setText(itegral);
        }
    }

    /**
     * Follows the same pattern as the exchange dialog's layout switch with larger sizes. The
     * button named by the flag gets a fixed 42dp height, and the other gets MATCH_PARENT height
     * with a 6dp bottom margin; both have weight 1.
     */
    public void setRadioButtonLayout(boolean isBottomCredits) {
        if (isBottomCredits) {
            RadioGroup.LayoutParams layoutParamsIntegral = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            RadioGroup.LayoutParams layoutParamsCredits = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(mContext, 42));
            layoutParamsIntegral.bottomMargin = DisplayUtils.dip2px(mContext, 6);
            layoutParamsIntegral.weight = 1;
            layoutParamsCredits.weight = 1;
            rbIntegral.setLayoutParams(layoutParamsIntegral);
            rbCredits.setLayoutParams(layoutParamsCredits);
        } else {
            RadioGroup.LayoutParams layoutParamsIntegral = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(mContext, 42));
            RadioGroup.LayoutParams layoutParamsCredits = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParamsCredits.bottomMargin = DisplayUtils.dip2px(mContext, 6);
            layoutParamsIntegral.weight = 1;
            layoutParamsCredits.weight = 1;
            rbIntegral.setLayoutParams(layoutParamsIntegral);
            rbCredits.setLayoutParams(layoutParamsCredits);
        }
    }

    /**
     * Replaces any earlier listener. With none set, confirming only closes the dialog.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
