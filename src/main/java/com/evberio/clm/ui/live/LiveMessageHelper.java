/*
 * Builds the display text for a live chat row from a LiveMessage's type and body. Group chat rows
 * read "name : content" with the content in white. Like rows are a localized tip followed by a
 * star icon. Online and leave rows are plain localized tips, local rows show the body content, and
 * any other type gives an empty string. The clickable span, the colour span and the star bounds
 * are each created once and reused for every message.
 */
package com.evberio.clm.ui.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.core.text.VerticalImageSpan;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.service.live.entity.LiveMessageBody;

public final class LiveMessageHelper {
    /**
     * This character is appended to the like text so that the star image span can replace it.
     */
    private static final String LIKE_IMAGE_FILL_SYMBOL = "#";

    private static final String TAG = "LiveMessageHelper";

    /**
     * The star bounds are computed from the first Resources passed in and kept from then on.
     */
    private static Rect sLikeStarRect;

    private static ForegroundColorSpan sContentSpan;

    private static ClickableSpan sUserClickableSpan;

    private LiveMessageHelper() {

    }

    public static CharSequence buildLiveMessageText(Context context, LiveMessage message) {
        CharSequence spanned = "";
        int messageType = message.getMessageType();
        Resources res = context.getResources();
        LiveMessageBody liveMessageBody = message.getBodyContext();
        if (messageType == LiveMessage.MSG_GROUP_CHAT) {
            spanned = createGroupChatSpanned(liveMessageBody);
        } else if (messageType == LiveMessage.MSG_LIKE) {
            spanned = createLikeSpanned(res, liveMessageBody);
        } else if (messageType == LiveMessage.MSG_ONLINE) {
            spanned = res.getString(R.string.live_go_tip, liveMessageBody.getUserName());
        } else if (messageType == LiveMessage.MSG_LEAVE) {
            spanned = res.getString(R.string.live_leave_tip, liveMessageBody.getUserName());
        } else if (messageType == LiveMessage.MSG_LOCAL) {
            spanned = String.valueOf(liveMessageBody.getContext());
        }
        return spanned;
    }

    private static Spanned createGroupChatSpanned(LiveMessageBody liveMessageBody) {
        Spanned spanned;
        String format = String.format("%s : %s", liveMessageBody.getUserName(), liveMessageBody.getContext());
        SpannableString spannableString = new SpannableString(format);
        setUserNameSpanned(spannableString, liveMessageBody);
        // The content span starts at the first colon, so it covers the separator too. For user
        // "Ann" and content "hi" the text is "Ann : hi", the colon is at index 4, and indices 4 to
        // 8 (": hi") turn white.
        int indexOf = format.indexOf(":");
        spannableString.setSpan(getContentSpan(), indexOf, format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanned = spannableString;
        return spanned;
    }

    private static Spannable createLikeSpanned(Resources res, LiveMessageBody liveMessageBody) {
        String format = res.getString(R.string.live_like_tip, liveMessageBody.getUserName());
        SpannableString spannableString = new SpannableString(format + LIKE_IMAGE_FILL_SYMBOL);
        setUserNameSpanned(spannableString, liveMessageBody);
        setLikeStarImageSpan(res, spannableString);
        return spannableString;
    }

    private static ClickableSpan getClickableSpan() {
        if (sUserClickableSpan == null) {
            // One instance is reused for every message's user name; its click does nothing.
            sUserClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keep the text style unchanged (no link color or underline)
                }
            };
        }
        return sUserClickableSpan;
    }

    private static ForegroundColorSpan getContentSpan() {
        if (sContentSpan == null) {
            sContentSpan = new ForegroundColorSpan(Color.WHITE);
        }
        return sContentSpan;
    }

    private static void setLikeStarImageSpan(Resources res, SpannableString spannableString) {
        if (sLikeStarRect == null) {
            sLikeStarRect = new Rect(0, 0, res.getDimensionPixelOffset(R.dimen.live_like_star_width), res.getDimensionPixelOffset(R.dimen.live_like_star_height));
        }
        Drawable drawable = res.getDrawable(R.drawable.icon_live_like_star);
        // A new drawable is fetched on each call but is given the shared cached bounds.
        drawable.setBounds(sLikeStarRect);
        String temp = spannableString.toString();
        // The image span runs from the first "#" to the end; because "#" is appended last, it
        // normally covers just that one character.
        spannableString.setSpan(new VerticalImageSpan(drawable), temp.indexOf(LIKE_IMAGE_FILL_SYMBOL), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void setUserNameSpanned(SpannableString spannableString, LiveMessageBody liveMessageBody) {
        // Only the first occurrence of the user name gets the span; in the like tip, where that
        // falls depends on the string resource.
        int start = spannableString.toString().indexOf(liveMessageBody.getUserName());
        int end = start + liveMessageBody.getUserName().length();
        spannableString.setSpan(getClickableSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
