/*
 * Header for the micro video list with a back button, a top image scaled to the screen width and a
 * topic description that collapses to three lines behind a toggle. Every constructor stores the
 * context and calls init. init inflates the layout into this view, makes this the click listener
 * for the back and toggle views, then calls stretch to size the image and install a one-time line
 * check. hasOpen and isFirst hold the toggle state and the first-draw state that onClick and that
 * check share.
 */
package com.evberio.clm.ui.studytogether.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

public class MicroVideoHead extends LinearLayout implements View.OnClickListener{
    private boolean hasOpen;
    private boolean isFirst = true;
    private ImageView iv_back;
    private ImageView iv_top;
    private TextView tv_desc_topic;
    private TextView tv_stretch;
    private Context context;
    public MicroVideoHead(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MicroVideoHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MicroVideoHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init(){
        View view = View.inflate(context, R.layout.head_micro_video,this);
        tv_stretch = (TextView) view.findViewById(R.id.tv_stretch);
        tv_desc_topic = (TextView) view.findViewById(R.id.tv_desc_topic);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_stretch.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        stretch(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                // Back finishes only when the header was created with an Activity context;
                // otherwise the click does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            case R.id.tv_stretch: // 展开
                // hasOpen starts false, so the first click expands to at most 100 lines and
                // switches the label; the next click collapses back to 3.
                if (hasOpen) {
                    tv_desc_topic.setMaxLines(3);
                    tv_stretch.setText("展开");
                } else {
                    tv_desc_topic.setMaxLines(100);
                    tv_stretch.setText("收起");
                }
                hasOpen = !hasOpen;
                break;
        }
    }


    /**
     * @param context
     *            设置图片和文字的效果
     */
    private void stretch(Context context) {
        ViewTreeObserver observer = tv_desc_topic.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The line count is only known once the text is laid out, so the check waits for a
                // pre-draw. Three lines or fewer hides the toggle, while four or more shows it and
                // clamps the text to 3. isFirst limits this to one run, though the listener stays
                // registered, and returning true lets every draw go ahead.
                if (isFirst) {
                    if (tv_desc_topic.getLineCount() < 4) {
                        tv_stretch.setVisibility(View.GONE);
                    } else {
                        tv_stretch.setVisibility(View.VISIBLE);
                        tv_desc_topic.setMaxLines(3);
                    }
                    isFirst = false;

                }
                return true;

            }
        });
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.yqsk);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);
        // 按屏幕宽度等比缩放顶部图片高度
        float scale = width / metric.widthPixels;
        height = (int) (height / scale);
        ViewGroup.LayoutParams params = iv_top.getLayoutParams();
        params.height = (int) height +1;
        iv_top.setLayoutParams(params);
    }
}
