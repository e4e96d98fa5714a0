/*
 * Shows the newest announcement: its send date goes into a RightIndicatorView, and a tag is
 * colored by read state. Child views and both colors are resolved in onFinishInflate, so the
 * setters must be called only after inflation, because before it the view fields are null and the
 * colors are zero.
 */
package com.evberio.clm.ui.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.RightIndicatorView;

public class NewAnnouncementView extends LinearLayout {

    private TextView mNewNoticeTag;
    private RightIndicatorView mNewNoticeTime;

    private int mReadColor;
    private int mNoReadColor;

    public NewAnnouncementView(Context context) {
        super(context);
    }

    public NewAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNewNoticeTime = (RightIndicatorView) findViewById(R.id.new_notice_time);
        mNewNoticeTag = (TextView) findViewById(R.id.new_notice_tag);

        Resources resources = getResources();
        mReadColor = resources.getColor(R.color.message_read_color);
        mNoReadColor = resources.getColor(R.color.notice_noread_color);
    }

    public void setNoticeSendDate(String sendDate) {
        mNewNoticeTime.setIndicatorText(sendDate);
    }

    public void setNoticeRead(boolean readStatus) {
        // Read uses message_read_color and unread uses notice_noread_color, which is a different
        // resource from the message list's unread color.
        mNewNoticeTag.setTextColor(readStatus ? mReadColor : mNoReadColor);
    }
}
