/*
 * List row that shows a message date as the text from MessageHelper.findMessageDate. It uses the
 * first TextView child from the layout or, when there is none, creates a centred 12sp one.
 */
package com.evberio.clm.ui.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evberio.clm.ui.message.MessageHelper;

/**
 * 消息列表中的日期分隔行
 */
public class MessageDateTimeItem extends FrameLayout {

    private TextView mDateTimeView;

    public MessageDateTimeItem(Context context) {
        this(context, null);
    }

    public MessageDateTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessageDateTime(String dateTime) {
        // Null or empty input shows an empty string; unparseable input shows as given.
        getDateTimeView().setText(MessageHelper.findMessageDate(dateTime));
    }

    /**
     * 布局中已有 TextView 时使用它，否则创建一个居中的 TextView
     */
    private TextView getDateTimeView() {
        // The lookup runs only until a view is cached; later calls reuse it.
        if (mDateTimeView == null) {
            // The first TextView child found is used.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof TextView) {
                    mDateTimeView = (TextView) getChildAt(i);
                    return mDateTimeView;
                }
            }
            // Created only when the layout supplies no TextView; it is centred in the frame.
            mDateTimeView = new TextView(getContext());
            mDateTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(mDateTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return mDateTimeView;
    }
}
