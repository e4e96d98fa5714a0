/*
 * Builds a simple notice dialog entirely in code: a title, a message the caller supplies through
 * setMessage, and a confirm line that closes the dialog. The card is white with rounded corners
 * and is four fifths of the screen width.
 */
package com.evberio.clm.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.clmbusiness.R;

/**
 * 兑换提示对话框：显示服务器返回的不能兑换的原因
 */
public class ExchangeHintDialog extends Dialog {

    private final TextView tvMessage;

    public ExchangeHintDialog(Context context) {
        super(context, R.style.dialog);
        // Every size is given in dp and converted to pixels through dp(), so the layout scales
        // with screen density; at density 3.0, for example, 20 dp becomes 60 px.
        int padding = dp(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, dp(context, 10));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        layout.setBackgroundDrawable(background);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("提示");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        layout.addView(tvTitle);

        tvMessage = new TextView(context);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setTextColor(Color.parseColor("#666666"));
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(0, padding, 0, padding);
        layout.addView(tvMessage);

        TextView tvConfirm = new TextView(context);
        tvConfirm.setText("我知道了");
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvConfirm.setTextColor(Color.parseColor("#1E90FF"));
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setPadding(0, dp(context, 10), 0, dp(context, 10));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(tvConfirm);

        // The width comes from the screen size in pixels, for example 1080 * 4 / 5 = 864 px; the
        // height wraps the three text views.
        setContentView(layout, new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The message view already exists once the constructor finishes, so this can be called before
     * or after show().
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * applyDimension returns a float and the cast truncates it: 2.5 dp at density 1.5 gives 3.75,
     * which becomes 3 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
