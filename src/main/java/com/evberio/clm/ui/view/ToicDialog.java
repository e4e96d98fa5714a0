/*
 * Shows a dialog with three text views from the dialog_topiclist layout, and can hide the second
 * one. The views are found in onCreate, which Dialog runs when the dialog is first created or
 * shown, so the text and click setters work only after that.
 */
package com.evberio.clm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;

public class ToicDialog extends Dialog {

    private Context context;

    private TextView tv1, tv2,tv3;

    /**
     * Only the two-argument constructor sets this; the constructor that takes a theme leaves it
     * false.
     */
    private boolean ishiden = false;

    public ToicDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ToicDialog(Context context,boolean ishiden) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.ishiden = ishiden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topiclist);

        init();

    }

    private void init() {
        tv1 = (TextView) findViewById(R.id.tv1_dialog_toic);
        tv2 = (TextView) findViewById(R.id.tv2_dialog_toic);
        // The second text view is hidden only here, at creation, with no way to show it again.
        if (ishiden){
            tv2.setVisibility(View.GONE);
        }
        tv3 = (TextView) findViewById(R.id.tv3_dialog_toic);

    }

    /**
     * 设置文字显示
     * 
     * @param str
     */
    public void setText1(String str) {
        // The concatenation turns a null argument into the text "null".
        tv1.setText("" + str);
    }

    public void setText2(String str) {
        tv2.setText("" + str);
    }
    public void setText3(String str) {
        tv3.setText("" + str);
    }

    /**
     * 设置点击事件
     * 
     * @param l
     */
    public void setText1ClickListener(View.OnClickListener l) {
        // Replaces any listener set earlier; each text view holds one listener.
        tv1.setOnClickListener(l);
    }

    public void setText2ClickListener(View.OnClickListener l) {
        tv2.setOnClickListener(l);
    }
    public void setText3ClickListener(View.OnClickListener l) {
        tv3.setOnClickListener(l);
    }

}
