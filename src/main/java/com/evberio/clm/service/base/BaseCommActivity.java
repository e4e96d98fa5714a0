/*
 * Base activity that places a subclass layout inside the shared activity_base frame, with an
 * optional title bar, a reusable loading dialog and paging fields. onCreate stores the saved
 * state, sets activity_base and then calls intentData, initView, initData and initEvent in that
 * order. initView sets mContext and inflates getLayoutId() into rl_layout, so an override must
 * call super before it uses its own views. setTitleBar looks up only the title views for the parts
 * it is given, and the later title setters rely on those lookups. onDestroy cancels OkGo requests
 * tagged with mContext and clears the static rlLayout.
 */
package com.evberio.clm.service.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.util.DisplayUtils;

import java.lang.ref.WeakReference;

public abstract class BaseCommActivity extends AppCompatActivity {
    protected RelativeLayout rlTitle;
    /**
     * Static, so all subclasses share one slot: each initView replaces it with its own rl_layout,
     * and each onDestroy sets it to null, after which it reads null until the next initView.
     */
    public static RelativeLayout rlLayout;
    protected FrameLayout flLeftBack, flRightGo;
    protected View layoutView;
    public Context mContext;
    protected TextView tvTitle, tvLeftText, tvRightText;
    protected ProgressBar pbLoad;
    private LinearLayout llLayout;
    /**
     * Paging values for subclasses: pages count from 1 with 12 items each. Nothing in this class
     * reads or changes them or the two flags that follow.
     */
    protected int pageNumber = 1;
    protected int pageSize = 12;
    protected boolean isLoadMore = false;
    protected boolean isNextPage = true;
    private View vLine;
    private LinearLayout vBar;
    protected Bundle savedInstanceState;
    private ProgressDialog progressDialog;
    protected boolean isInstance = true;

    /**
     * Holds the activity only weakly, so a queued message does not keep it reachable, and passes
     * every message to the static handleMessages.
     */
    public static class MyHandler extends Handler {

        WeakReference<Activity> mActivityReference;

        public MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            handleMessages(msg);

        }
    }

    protected static void handleMessages(Message msg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_base);
        // Order matters: extras are read before any view exists, views are built before data is
        // loaded, and listeners are attached last, so each hook can use what the earlier ones set
        // up.
        intentData();
        initView();
        initData();
        initEvent();
    }

    /**
     * 获取上个页面传过来的数据
     */
    public void intentData() {
    }

    /**
     * 初始化组件
     */
    public void initView() {
        // mContext is first assigned here, not in onCreate, so showDialog, startActivity and
        // onDestroy can use it only after this method has run through super.
        mContext = this;
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        vBar = (LinearLayout) findViewById(R.id.v_bar);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inflated with no parent, so the layout_ attributes on the subclass layout's root are
        // ignored and the match-parent params set next take their place.
        layoutView = View.inflate(mContext, getLayoutId(), null);
        layoutView.setLayoutParams(rp);
        rlLayout.addView(layoutView);

    }

    /**
     * 显示加载弹窗
     *
     * @param message 弹窗的标题(可以为null)
     */
    protected void showDialog(String message) {
        // Built once and reused, so the dismiss listener is attached a single time and later calls
        // only update the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, whether from hideDialog or the back key; the dialog
                    // stays cancelable by back even though outside touches are blocked below.
                    onDismissDialog();
                }
            });
        }
        progressDialog.setCanceledOnTouchOutside(false);
        String s = TextUtils.isEmpty(message) ? "正在加载中,请稍后..." : message;
        progressDialog.setMessage(s);
        progressDialog.show();
    }

    /**
     * 隐藏弹出窗
     */
    protected void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 关闭弹窗后回调
     */
    protected void onDismissDialog() {

    }

    public abstract int getLayoutId();


    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 各种事件绑定
     */
    public void initEvent() {

    }

    /**
     * @param textTitle    标题
     * @param leftText     左侧文字
     * @param rightText    右侧文字
     * @param leftDrawable 左侧图标
     * @param rightDrawable 右侧图标
     */
    protected void setTitleBar(final boolean isHideTitleBar, String textTitle, String leftText, String rightText, int leftDrawable, int rightDrawable,
                               View.OnClickListener rightOnClickListener) {
        // Hiding removes the title row and the v_line divider and skips every lookup below, so
        // tvTitle, tvLeftText, tvRightText and pbLoad are not found here for the later setters.
        if (isHideTitleBar) {
            rlTitle.setVisibility(View.GONE);
            vLine = findViewById(R.id.v_line);
            vLine.setVisibility(View.GONE);
        } else {
            pbLoad = (ProgressBar) findViewById(R.id.pb_load);
            // setTitleText, setTextTitleColor and setTitelRightDrawable use tvTitle, which is
            // found only when a non-null title is passed here.
            if (textTitle != null) {
                tvTitle = (TextView) findViewById(R.id.tv_title);
                tvTitle.setText(textTitle);
            }
            // The left view is found if text or an icon is given. If both are given, the icon is
            // drawn left of the text with 12 px padding; text alone gets 30 px side margins; an
            // icon alone becomes the background.
            if (leftDrawable != 0 || leftText != null) {
                tvLeftText = (TextView) findViewById(R.id.tv_left_text);
            }
            if (leftDrawable != 0 && leftText != null) {
                Drawable drawable = getResources().getDrawable(leftDrawable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLeftText.setCompoundDrawables(drawable, null, null, null);
                tvLeftText.setCompoundDrawablePadding(12);
                tvLeftText.setGravity(Gravity.CENTER);
                tvLeftText.setText(leftText);
                tvLeftText.setBackgroundResource(0);
            } else if (leftText != null) {
                // RelativeLayout.LayoutParams.MATCH_PARENT is the same constant inherited from
                // ViewGroup.LayoutParams, so the height fills the frame.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.leftMargin = 30;
                lp.rightMargin = 30;
                tvLeftText.setGravity(Gravity.CENTER);
                tvLeftText.setLayoutParams(lp);
                tvLeftText.setText(leftText);
                tvLeftText.setBackgroundResource(0);
            } else if (leftDrawable != 0) {
                tvLeftText.setBackground(getResources().getDrawable(leftDrawable));
            }
            // The right side uses the same three cases. Both given means 3 px icon padding; text
            // alone keeps the layout's params; an icon alone becomes the background, vertically
            // centred with a 30 px right margin.
            if (rightDrawable != 0 || rightText != null) {
                tvRightText = (TextView) findViewById(R.id.tv_right_text);
            }
            if (rightText != null && rightDrawable != 0) {
                Drawable drawable = getResources().getDrawable(rightDrawable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRightText.setCompoundDrawables(drawable, null, null, null);
                tvRightText.setCompoundDrawablePadding(3);
                tvRightText.setText(rightText);
            } else if (rightText != null) {
                tvRightText.setText(rightText);
            } else if (rightDrawable != 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.rightMargin = 30;
                tvRightText.setLayoutParams(lp);
                tvRightText.setBackgroundResource(rightDrawable);
            }
            flLeftBack = (FrameLayout) this.findViewById(R.id.fl_left_back);
            flLeftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hook runs before the keyboard is closed and the activity finishes, and
                    // it cannot stop the finish.
                    onLeftClick();
                    DisplayUtils.closeKeybord(v, mContext);
                    finish();
                }
            });
            if (rightOnClickListener != null) {
                flRightGo = (FrameLayout) this.findViewById(R.id.fl_right);
                flRightGo.setOnClickListener(rightOnClickListener);
            }
        }
    }

    /**
     * 点击标题栏左侧按钮的回调
     */
    public void onLeftClick() {

    }

    public void setTitleBackground(int BackgroundResource) {
        // Zero means no change; otherwise rlTitle and v_bar get the same resource.
        if (BackgroundResource != 0) {
            rlTitle.setBackgroundResource(BackgroundResource);
            vBar.setBackgroundResource(BackgroundResource);
        }
    }

    /**
     * 修改中间小标题的内容
     *
     * @param titles 内容
     */
    public void setTitleText(String titles) {
        if (titles != null) {
            tvTitle.setText(titles);
        }
    }

    /**
     * 修改右侧字体颜色
     *
     * @param color 十六进制颜色，例如 \#FF00FF
     */
    public void setTextRightColor(String color) {
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, for
            // example a colour without the leading #.
            tvRightText.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 修改右侧字体颜色
     *
     * @param colorId int值
     */
    public void setTextRightColor(int colorId) {
        // tvRightText exists only after setTitleBar got right text or a right icon, or after
        // setTextRightBackground ran.
        tvRightText.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 修改左侧字体颜色
     */
    public void setTextLeftColor(int colorId) {
        tvLeftText.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 修改标题字体颜色
     */
    public void setTextTitleColor(int colorId) {
        tvTitle.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 设置标题右侧图标
     *
     * @param drawableId int值
     */
    public void setTitelRightDrawable(int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, drawable, null);
        tvTitle.setCompoundDrawablePadding(3);
    }


    /**
     * 右侧有背景图的文字
     *
     * @param rightText    右边文字
     * @param rightDrawable 右边文字的背景图片
     */
    public void setTextRightBackground(String rightText, int rightDrawable) {
        // Acts only when both text and a non-zero drawable are given, and looks up tvRightText
        // itself if setTitleBar did not; an empty text keeps the current label.
        if (rightText != null && rightDrawable != 0) {
            Drawable drawable = getResources().getDrawable(rightDrawable);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (tvRightText == null) {
                tvRightText = (TextView) this.findViewById(R.id.tv_right_text);
            }
            tvRightText.setCompoundDrawables(drawable, null, null, null);
            tvRightText.setCompoundDrawablePadding(3);
            if (!TextUtils.isEmpty(rightText)) {
                tvRightText.setText(rightText);
            }
        }
    }

    /**
     * 隐藏标题栏
     */
    protected void hideTitle() {
        // Acts on v_bar, whereas setTitleBar's hide option acts on rlTitle; showTitle undoes only
        // this one.
        vBar.setVisibility(View.GONE);
    }

    protected void showTitle() {
        vBar.setVisibility(View.VISIBLE);
    }

    /**
     * used for pass data to fragment
     */
    public void setFunctionsForFragment(Object data) {

    }

    protected int titleHeight;

    /**
     * 获得屏幕标题高度
     */
    protected void getTitleHeight() {
        if (rlTitle == null)
            rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // The height is known only after layout, so it is read in the first global layout
        // callback, which then unregisters itself. titleHeight stays 0 until then, and later
        // layouts do not update it.
        ViewTreeObserver title = rlTitle.getViewTreeObserver();
        title.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleHeight = rlTitle.getMeasuredHeight();
                rlTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }


    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭沉浸式状态栏
        DisplayUtils.closeTransparencyStatusBar(mContext);
        // Requests started with this activity's context as their OkGo tag are cancelled along with
        // the screen.
        OkGo.getInstance().cancelTag(mContext);

        rlLayout = null;
    }

}
