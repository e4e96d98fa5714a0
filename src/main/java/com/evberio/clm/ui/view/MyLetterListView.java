/*
 * Draws a fixed list of letters stacked in equal-height cells and maps touches back to cells. Both
 * onDraw and onTouchEvent use the same cell size (height divided by the letter count). The
 * listener is told about a letter only when a touch moves the selection. setSelectedLetter moves
 * the highlight from outside without calling the listener.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evberio.clm.R;

/**
 * Vertical letter index beside a contact list (letters from R.array.letter, evenly spaced over
 * the view's height). Touching or sliding over it reports the letter under the finger; the
 * selected letter (set by the list as it scrolls, or touched) is drawn highlighted.
 */
public class MyLetterListView extends View {

    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.rgb(31, 146, 237);

    /**
     * Loaded once in the constructor; every constructor reaches it through the three-argument one.
     */
    private final String[] mLetters;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no letter is highlighted.
     */
    private int mSelected = -1;

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLetters = getResources().getStringArray(R.array.letter);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /**
     * 高亮指定字母(不回调监听)
     */
    public void setSelectedLetter(String letter) {
        // A letter that is not in the list, or null, leaves the index at -1 and clears the
        // highlight.
        int index = -1;
        for (int i = 0; i < mLetters.length; i++) {
            if (mLetters[i].equals(letter)) {
                index = i;
                break;
            }
        }
        // The view is redrawn only when the selection changes, and the listener is never called
        // here.
        if (index != mSelected) {
            mSelected = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        // For example, a view 540 px high with 27 letters gets cells of 20 px each.
        float cellHeight = getHeight() / (float) mLetters.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.length; i++) {
            boolean selected = i == mSelected;
            mPaint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            mPaint.setFakeBoldText(selected);
            // The ascent is negative, so subtracting half of ascent plus descent puts the glyphs'
            // vertical centre at the centre of the cell.
            float y = cellHeight * i + cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mLetters[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The touch y becomes a fraction of the height scaled by the letter count. With y
                // = 105 on 540 px and 27 letters, that gives 5.25, so the index is 5. The clamp
                // handles a finger above or below the view.
                int index = (int) (event.getY() / getHeight() * mLetters.length);
                index = Math.max(0, Math.min(mLetters.length - 1, index));
                // Holding a finger still on one letter does not call the listener again.
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mLetters[index]);
                    }
                }
                return true;
            default:
                // Consuming every action, ACTION_DOWN included, keeps the rest of the gesture with
                // this view.
                return true;
        }
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
