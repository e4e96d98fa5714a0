/*
 * Turns the status and progress of the held DownloadStatus into shapes each time onDraw runs, and
 * setDownloadStatus swaps in a new one and calls invalidate so the next frame shows it. One Paint,
 * RectF and Path are reused for every shape, with style and colour set again in each branch. All
 * sizes scale with the smaller side of the view, and the stroke width is fixed at 2dp.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evberio.download.plugin.DownloadStatus;

/**
 * Round download button of a chapter row. It draws the state of its DownloadStatus: a grey ring
 * with a down arrow when not started or stopped, a blue arc of the progress with a pause mark
 * while downloading, the arc with a play mark when paused, the arc with three dots while waiting,
 * and a filled circle with a check mark when finished (status 9). isExam is set by the list for
 * exam chapters, whose file is opened rather than played once downloaded.
 */
public class RoundProgressBar extends View {

    /**
     * Compared with DownloadStatus.getStatus(); any value other than these four falls to the
     * down-arrow branch of onDraw.
     */
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_PAUSED = 2;
    private static final int STATUS_WAITING = 3;
    private static final int STATUS_FINISHED = 9;

    private static final int RING_COLOR = Color.rgb(204, 204, 204);
    private static final int PROGRESS_COLOR = Color.rgb(31, 146, 237);

    public boolean isExam = false;
    /**
     * setDownloadStatus replaces null with a fresh DownloadStatus, so onDraw can call getStatus
     * and getProgress without a null check.
     */
    public DownloadStatus downloadStatus = new DownloadStatus();

    /**
     * Shared by every shape, so each branch sets style, colour and stroke before drawing; a FILL
     * style or colour left by the previous branch or frame would otherwise carry over.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mPath = new Path();
    private final float mStrokeWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2dp in pixels, e.g. 2px at density 1 or 6px at density 3; it is also the inset of the
        // ring from the edge and the radius of the waiting dots.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public void setDownloadStatus(DownloadStatus status) {
        downloadStatus = status == null ? new DownloadStatus() : status;
        // Schedules onDraw; without it the old state stays on screen until something else redraws
        // the view.
        invalidate();
    }

    /**
     * @return 下载进度(0-100)
     */
    public int getProgress() {
        return downloadStatus.getProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view that has not been laid out yet has size 0 and draws nothing.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring's stroke is centred on the radius, so insetting by the stroke width keeps it
        // inside the view, e.g. a 48px view with a 2px stroke gives radius 22.
        float radius = size / 2f - mStrokeWidth;
        int status = downloadStatus.getStatus();

        // The finished state returns early, so no grey ring, arc or other mark is drawn under the
        // filled circle.
        if (status == STATUS_FINISHED) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(PROGRESS_COLOR);
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(Color.WHITE);
            mPath.reset();
            // With radius 22 the check runs from (cx-9.9, cy) down to (cx-2.2, cy+7.7) and up to
            // (cx+9.9, cy-6.6); screen y grows downward.
            mPath.moveTo(cx - radius * 0.45f, cy);
            mPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            mPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            canvas.drawPath(mPath, mPaint);
            return;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);

        boolean started = status == STATUS_DOWNLOADING || status == STATUS_PAUSED || status == STATUS_WAITING;
        if (started) {
            mPaint.setColor(PROGRESS_COLOR);
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress is
            // clamped to 0..100, so 25 sweeps 90 degrees and 150 draws a full circle.
            canvas.drawArc(mOval, -90, 360f * Math.max(0, Math.min(100, getProgress())) / 100f, false, mPaint);
        }

        mPaint.setColor(started ? PROGRESS_COLOR : RING_COLOR);
        // Half-size of every inner mark, e.g. 8.8px for radius 22.
        float mark = radius * 0.4f;
        switch (status) {
            case STATUS_DOWNLOADING:
                mPaint.setStyle(Paint.Style.FILL);
                // Two bars from 0.25 to 0.7 of the mark on either side of the centre, each 2 marks
                // tall.
                canvas.drawRect(cx - mark * 0.7f, cy - mark, cx - mark * 0.25f, cy + mark, mPaint);
                canvas.drawRect(cx + mark * 0.25f, cy - mark, cx + mark * 0.7f, cy + mark, mPaint);
                break;
            case STATUS_PAUSED:
                mPaint.setStyle(Paint.Style.FILL);
                mPath.reset();
                // A filled triangle with its point to the right of the centre.
                mPath.moveTo(cx - mark * 0.6f, cy - mark);
                mPath.lineTo(cx + mark, cy);
                mPath.lineTo(cx - mark * 0.6f, cy + mark);
                mPath.close();
                canvas.drawPath(mPath, mPaint);
                break;
            case STATUS_WAITING:
                mPaint.setStyle(Paint.Style.FILL);
                float dot = mStrokeWidth;
                canvas.drawCircle(cx - mark, cy, dot, mPaint);
                canvas.drawCircle(cx, cy, dot, mPaint);
                canvas.drawCircle(cx + mark, cy, dot, mPaint);
                break;
            default:
                // Not started, partial or stopped: a down arrow.
                mPaint.setStyle(Paint.Style.STROKE);
                mPath.reset();
                mPath.moveTo(cx, cy - mark);
                mPath.lineTo(cx, cy + mark);
                mPath.moveTo(cx - mark * 0.7f, cy + mark * 0.3f);
                mPath.lineTo(cx, cy + mark);
                mPath.lineTo(cx + mark * 0.7f, cy + mark * 0.3f);
                canvas.drawPath(mPath, mPaint);
                break;
        }
    }
}
