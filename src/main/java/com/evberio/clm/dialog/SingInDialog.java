/*
 * Dialog that shows a sign-in result with a close button. The layout is loaded in onCreate, on a
 * transparent window that ignores taps outside it, and setSignInText fills in the points text
 * afterwards.
 */
package com.evberio.clm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;

public class SingInDialog extends Dialog {
    ImageView ivClose;
    TextView tvSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }


    public SingInDialog(@NonNull Context context) {
        super(context);
    }


    private void initDialog() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);//取消白框
        window.setContentView(R.layout.dialog_sign_in);//载入布局
        setCanceledOnTouchOutside(false);
        ivClose = (ImageView) window.findViewById(R.id.iv_close);
        tvSignIn = (TextView) window.findViewById(R.id.tv_sign_in);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * tvSignIn is bound only once onCreate has run, so this must be called after the dialog is
     * shown; an argument of 5 puts the number 5 between the two fixed text pieces.
     */
    public void setSignInText(int signIntger) {
        tvSignIn.setText("签到成功+" + signIntger + "积分");
    }


}
