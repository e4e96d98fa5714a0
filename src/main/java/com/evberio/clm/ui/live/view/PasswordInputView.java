/*
 * An EditText that draws its text as fixed-length password cells. Each character is centred above
 * its own underline, and the real text is painted transparent. Attributes set the cell gap,
 * underline height and colour, and the number of cells, and a LengthFilter stops input at that
 * count. onTextChanged stores the text, notifies the listener when the text reaches full length,
 * and redraws. onDraw then splits the width into equal cells and reads characters through
 * indexOfPassword. Long press, drag and the default cursor movement are disabled, so the field
 * works only by typing and deleting.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evberio.clm.R;

/**
 * 直播间密码格式框
 */

public class PasswordInputView extends EditText {

    /**
     * Number of cells used when the attribute is absent.
     */
    private static final int DEFAULT_LENGTH = 4; // 默认密码长度

    private static final String DEFAULT_LINE_COLOR = "#FF8D2F"; // 默认密码line颜色

    private static final int DEFAULT_LINE_HEIGHT = 2; // 默认密码line高度

    private static final String TAG = "PasswordView";

    private Paint mPasswordLinePaint;

    private int mLineColor;

    private int mPasswordLineHeight;

    private int mPasswordSpaceWidth;

    /**
     * Drives the number of cells drawn, the width of each cell, and the full-input check in
     * onTextChanged.
     */
    private int mPasswordLength = 0;

    /**
     * A copy of the current text, updated in onTextChanged and read by onDraw.
     */
    private String mPasswordText = ""; // 密码字符串

    private OnPasswordInputListener mOnPasswordInputListener;

    private Paint mPasswordTextPaint;

    private final Rect mTextRect;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are converted from dp using the display density. For example, at density 2 the
        // default line height of 2dp becomes 4 px.
        int defaultLineHeight = dp2px(context, DEFAULT_LINE_HEIGHT);
        int defaultSpaceWidth = dp2px(context, 30);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
        // The attributes are read by position in the PasswordInputView styleable: 2 is the line
        // colour, 1 the line height, 0 the cell gap, and 3 the cell count.
        mLineColor = typedArray.getColor(2,
                Color.parseColor(DEFAULT_LINE_COLOR));
        mPasswordLineHeight = typedArray.getDimensionPixelOffset(1,
                defaultLineHeight);
        mPasswordSpaceWidth = typedArray.getDimensionPixelOffset(0,
                defaultSpaceWidth);
        mPasswordLength = typedArray.getInt(3, DEFAULT_LENGTH);

        // Input is capped at the cell count set here, so typing past it is dropped.
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(mPasswordLength)
        });

        initLinePaint();

        initTextPaint();

        mTextRect = new Rect();

        typedArray.recycle();

        // The long press is consumed, so the text selection and paste actions do not appear.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the character at index as a one-letter string, or "" when the text is empty or
     * shorter than index + 1. For example, with text "12", index 2 returns "".
     */
    private String indexOfPassword(int index) {
        if (TextUtils.isEmpty(mPasswordText)) {
            return "";
        } else if (mPasswordText.length() - 1 < index) {
            return "";
        } else {
            return String.valueOf(mPasswordText.charAt(index));
        }
    }

    /**
     * 初始化密码格式line画笔
     */
    private void initLinePaint() {
        mPasswordLinePaint = new Paint();
        mPasswordLinePaint.setColor(mLineColor);
        mPasswordLinePaint.setAntiAlias(true);
    }

    /**
     * 初始化密码格式文本画笔
     */
    private void initTextPaint() {
        // The original text colour is captured before the real text is made transparent. Only the
        // custom paint shows characters, in that original colour.
        int defaultColor = getTextColors().getDefaultColor();
        setTextColor(Color.TRANSPARENT);
        mPasswordTextPaint = new Paint();
        mPasswordTextPaint.setColor(defaultColor);
        mPasswordTextPaint.setAntiAlias(true);
        mPasswordTextPaint.setTextAlign(Paint.Align.CENTER);
        mPasswordTextPaint.setTextSize(getTextSize());
    }

    public void clearPassword() {
        setText("");
        invalidate();
    }

    /**
     * Returning null drops the arrow-key movement and selection that EditText installs by default.
     */
    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base EditText drawing is not called, so the only visible output is what this method
        // paints.
        canvas.save();

        int width = getWidth();
        int height = getHeight();

        // The gaps are subtracted and the remainder is split evenly. For example, width 400, gap
        // 60 and length 4 give (400 - 180) / 4 = 55 px per cell. Pixels lost to integer division
        // stay empty at the right edge.
        int passwordItemWidth = (width - mPasswordSpaceWidth * (mPasswordLength - 1)) / mPasswordLength;

        int left = 0;
        int right = passwordItemWidth;
        // The underline sits at the very bottom of the view and is mPasswordLineHeight thick.
        int top = height - mPasswordLineHeight;
        int bottom = height;

        for (int i = 0; i < mPasswordLength; i++) {
            canvas.drawRect(left, top, right, bottom, mPasswordLinePaint);

            String indexOfPassword = indexOfPassword(i);

            if (!TextUtils.isEmpty(indexOfPassword)) {
                mPasswordTextPaint.getTextBounds(indexOfPassword, 0, indexOfPassword.length(), mTextRect);
                // The character is centred horizontally on its cell. Its baseline sits above the
                // underline by the bottom padding.
                canvas.drawText(indexOfPassword, (left + right) >> 1, top - getPaddingBottom(), mPasswordTextPaint);
            }

            // Moves past the gap to the next cell.
            left = right + mPasswordSpaceWidth;
            right = left + passwordItemWidth;
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Under wrap_content (AT_MOST), the height is taken from the text paint's font metrics,
        // from top to bottom. Otherwise the given size is used. The width is always the given
        // size.
        if (modeHeight == MeasureSpec.AT_MOST) {
            Paint.FontMetrics fontMetrics = mPasswordTextPaint.getFontMetrics();
            heightSize = (int) (fontMetrics.bottom - fontMetrics.top);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // A null text is treated as empty, so indexOfPassword and the length check never see null.
        if (text != null) {
            mPasswordText = text.toString();
        } else {
            mPasswordText = "";
        }

        // Fires on every change that leaves the text at exactly the cell count, including setting
        // a full-length text again.
        if (mPasswordText.length() == mPasswordLength && mOnPasswordInputListener != null) {
            mOnPasswordInputListener.onInputFinish(mPasswordText);
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Move events are refused, so dragging does not move the cursor or select text.
            case MotionEvent.ACTION_MOVE: {
                return false;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Only the paint is changed; mLineColor keeps its original value.
     */
    public void setLineColor(int lineColor) {
        mPasswordLinePaint.setColor(lineColor);
        invalidate();
    }

    public void setOnPasswordInputListener(OnPasswordInputListener onPasswordInputListener) {
        mOnPasswordInputListener = onPasswordInputListener;
    }

    /**
     * Only the drawn cell count changes. The LengthFilter set in the constructor keeps the old
     * limit.
     */
    public void setPasswordLength(int passwordLength) {
        mPasswordLength = passwordLength;
        invalidate();
    }

    public void setPasswordTextColor(int passwordTextColor) {
        mPasswordTextPaint.setColor(passwordTextColor);
        invalidate();
    }

    /**
     * The gap is in pixels, not dp.
     */
    public void setSpaceWidth(int spaceWidth) {
        mPasswordSpaceWidth = spaceWidth;
        invalidate();
    }

    /**
     * 密码输入完成监听器
     */
    public interface OnPasswordInputListener {

        /**
         * 密码输入完成
         */
        void onInputFinish(String password);
    }
}
