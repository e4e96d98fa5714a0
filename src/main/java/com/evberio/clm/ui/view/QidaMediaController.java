/*
 * A FrameLayout that paints a filled sky-blue rectangle and a text label near its top-left corner
 * after its normal drawing.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.evberio.clm.R;

public class QidaMediaController extends FrameLayout {
    private Paint mPaint = new Paint();
    public QidaMediaController(Context context) {
        super(context);
        mPaint.setColor(getResources().getColor(R.color.skyblue));
        // Without this, FrameLayout skips onDraw and nothing custom is painted.
        setWillNotDraw(false);
    }


    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        canvas.drawRect(10,10,100,100,mPaint);
        canvas.drawText("sdakflkasdjflk",10,10,mPaint);

    }

}
