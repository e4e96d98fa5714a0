/*
 * TextView still measures the text and breaks it into lines through its Layout, but onDraw paints
 * every line itself using those line bounds and baselines. Justified lines are drawn one character
 * at a time with equal extra space between characters. All other lines are drawn in a single call
 * from the left edge.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that justifies its text: every line except the last line of a paragraph is stretched
 * to the full width by spreading its characters evenly (两端对齐), which suits Chinese text.
 * Only plain text is drawn this way; spans are ignored.
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            // Before the first layout there are no line bounds, so the normal TextView drawing is
            // used.
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The paint color is taken from the current state color on every frame, because this path
        // skips TextView's own drawing.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            float y = top + layout.getLineBaseline(i);
            // A line that ends in a newline, or the final line, ends a paragraph and stays
            // left-aligned. Lines under two characters are also left-aligned, because the gap
            // divides by length - 1.
            boolean paragraphEnd = line.endsWith("\n") || i == layout.getLineCount() - 1;
            String drawn = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            if (paragraphEnd || drawn.length() < 2) {
                canvas.drawText(drawn, left, y, paint);
                continue;
            }
            float lineWidth = paint.measureText(drawn);
            // The leftover width is spread over the n - 1 gaps. With a width of 300, a line
            // measuring 280 px with 5 characters gets a 5 px gap, so the last character ends at
            // the right edge.
            float gap = (width - lineWidth) / (drawn.length() - 1);
            float x = left;
            for (int c = 0; c < drawn.length(); c++) {
                String ch = String.valueOf(drawn.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
