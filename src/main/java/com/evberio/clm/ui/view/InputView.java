/*
 * Input bar composed of an edit text, a send control, a left image and a custom container, all
 * inflated from input_layout into this layout. It keeps an isOpen flag in step with the soft
 * keyboard. open and close show and hide the keyboard, and close can also hide the bar. init
 * watches a root view's layout for a large bottom-edge shift to learn that the keyboard appeared
 * or left. Clicks on the send control and the image are routed through onClick to the matching
 * listener.
 */
package com.evberio.clm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.AnimationUtils;

public class InputView extends LinearLayout implements View.OnClickListener {

    private static final long ENLARGE_ANIMATION_DURATION = 600;
    private OnSendClickListener mOnSendClickListener;
    private OnLeftClickListener mOnLeftClickListener;
    private OnStatusChangeListener mOnStatusChangeListener;

    private LinearLayout mLLCustom;
    private EditText mEtInput;
    private TextView mSendView;

    private ImageView mPraiseTopicView;
    private InputMethodManager imm;
    /**
     * Starts true, so open() has no effect until close() has run at least once.
     */
    private boolean isOpen = true;
    /**
     * When true, close() also makes the whole bar invisible. It is set by init.
     */
    private boolean mHideFlag = false;
    /**
     * Bottom-edge shift, in pixels, that counts as the keyboard opening or closing. It is a third
     * of the display height, or 0 when the context is not an Activity.
     */
    private int mKeyHeight;
    private int mScreenHeight;
    private CharSequence mHintText;

    public InputView(Context context) {
        super(context);
        initView();
        initData();
        initEvent();
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initEvent();
    }

    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search this view's own children.
        View view = View.inflate(getContext(), R.layout.input_layout, this);
        mLLCustom = (LinearLayout) view.findViewById(R.id.input_custom);
        mEtInput = (EditText) view.findViewById(R.id.input_et);
        mSendView = (TextView) view.findViewById(R.id.input_send);
        mPraiseTopicView = (ImageView) view.findViewById(R.id.praise_topic_view);
    }

    private void initData() {
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getContext() instanceof Activity) {
            mScreenHeight = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getHeight();
            // With a 1920-pixel display this threshold is 640.
            mKeyHeight = mScreenHeight / 3;
        }
    }

    private void initEvent() {
        mSendView.setOnClickListener(this);
        mPraiseTopicView.setOnClickListener(this);
    }

    public CharSequence getText() {
        return mEtInput.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSendView.setEnabled(enabled);
        mEtInput.setEnabled(enabled);
        mPraiseTopicView.setEnabled(enabled);
        // A new touch listener is installed on every setEnabled call, replacing the last one.
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the field while closed restores the last hint given to setHintText and
                // counts the bar as open. Returning false lets the touch go on to the edit text so
                // focus and the caret still work.
                if (!isOpen) {
                    setHintText(mHintText);
                    isOpen = true;
                }
                return false;
            }
        });

    }

    public void setPraiseTopicStatus(int resId) {
        mPraiseTopicView.setImageResource(resId);
    }

    public void clear() {
        mEtInput.setText("");
    }

    public void setMaxLength(int maxLength) {
        // Replaces any existing input filters with a single length limit.
        mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setHintText(CharSequence hintText) {
        // Stored so the touch handler can restore it.
        mHintText = hintText;
        mEtInput.setHint(hintText);
    }

    /**
     * Only the one-argument form is redirected into the custom container. Other addView overloads
     * still add to this layout itself.
     */
    @Override
    public void addView(View child) {
        mLLCustom.addView(child);
    }

    public void setButtonText(CharSequence text) {
        mSendView.setText(text);
    }

    public void setButtonBackgroundResource(int resid) {
        mSendView.setBackgroundResource(resid);
    }

    public void setButtonBackgroundColor(int color) {
        mSendView.setBackgroundColor(color);
    }

    public void setButtonBackgroundDrawable(Drawable background) {
        mSendView.setBackgroundDrawable(background);
    }

    public void setEditBackgroundResource(int resid) {
        mEtInput.setBackgroundResource(resid);
    }

    public void setEditBackgroundDrawable(Drawable background) {
        mEtInput.setBackgroundDrawable(background);
    }

    public void show() {
        setVisibility(View.VISIBLE);

    }

    public void hide() {
        // INVISIBLE keeps the bar's space in the layout.
        setVisibility(INVISIBLE);
    }

    public void open() {
        if (!isOpen) {
            // Focus comes first so the keyboard toggled next attaches to this field.
            mEtInput.requestFocus();
            show();
            showSoftInput();
            isOpen = true;
        }
    }

    public void close() {
        if (isOpen) {
            if (mHideFlag) {
                hide();
            }
            hideSoftInput();
            isOpen = false;
        }

    }

    private void showSoftInput() {
        // toggleSoftInput flips the current keyboard state instead of forcing it shown. Its second
        // argument is the hide flag used if the keyboard is already up.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSoftInput() {
        // Clears focus before hiding so the field stops being the keyboard's target.
        mEtInput.clearFocus();
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isInputActive() {
        return mEtInput.isInputMethodTarget();
    }

    public boolean isOpen() {
        // Also counts as open while the edit text is the input method's target, even if the flag
        // says closed.
        return isOpen || isInputActive();
    }

    public void init(View rootView, boolean hideFlag) {
        mHideFlag = hideFlag;
        rootView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero bottoms are skipped so the first layout pass does not register. With a
                // 640-pixel threshold, a bottom moving from 1920 to 1000 reports onOpen.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > mKeyHeight)) {
                    if (mOnStatusChangeListener != null) {
                        mOnStatusChangeListener.onOpen();
                    }
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > mKeyHeight)) {
                    if (mOnStatusChangeListener != null) {
                        mOnStatusChangeListener.onClose();

                    }
                    close();
                }
            }
        });
    }

    public void init(View rootView) {
        init(rootView, false);
    }

    public void setOnSendClickListener(OnSendClickListener onButtonClickListener) {
        this.mOnSendClickListener = onButtonClickListener;
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.mOnLeftClickListener = onLeftClickListener;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.mOnStatusChangeListener = onStatusChangeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_send:
                if (mOnSendClickListener != null) {
                    // Sends the trimmed text and leaves the field's contents unchanged. Callers
                    // clear it with clear().
                    mOnSendClickListener.onText(mEtInput.getText().toString().trim());
                }
                break;
            case R.id.praise_topic_view:
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick();
                }
                break;
        }

    }

    public void playEnlargeAnimation() {
        // Scales the image from 1x to 2x on both axes around its own center.
        Animation scaleAnimation = AnimationUtils.createSelfCenterScaleAnimation(1.000f, 2.000f, 1.000f, 2.000f);
        // The image snaps back to normal size when the 600 ms animation ends.
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setDuration(ENLARGE_ANIMATION_DURATION);
        mPraiseTopicView.startAnimation(scaleAnimation);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (insets != null) {
            // Zeroes only the top inset before the normal handling, so no status-bar padding is
            // added at the top. The other sides pass through unchanged.
            insets.top = 0;
        }
        return super.fitSystemWindows(insets);
    }

    public interface OnSendClickListener {
        void onText(String text);
    }

    public interface OnStatusChangeListener {
        void onClose();

        void onOpen();
    }

    public interface OnLeftClickListener {
        void onClick();
    }

}
