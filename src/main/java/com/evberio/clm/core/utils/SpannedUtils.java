/*
 * Builds styled text for Android views. It wraps a string in a SpannableString and adds a color,
 * text-appearance, image or clickable span over a given range, or it fills an HTML font tag and
 * parses it with Html.fromHtml. The format helpers run a regular expression over the text, make
 * each match clickable and colored, and hand the matched text to a LickClickableSpan callback.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.evberio.clm.core.text.VerticalImageSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannedUtils {

    public static final String HTTP_REGULAR = "\\b(([\\w-]+://?|www[.])[^\\s()<>]+(?:\\([\\w\\d]+\\)|([^[:punct:]\\s]|/)))";

    /**
     * An optional prefix, then 7 to 14 digits. The prefix is a 3-4 digit code in parentheses, a
     * 3-4 digit code followed by a hyphen, or one whitespace character. It is part of the match,
     * so "(0755)12345678" reaches the callback whole.
     */
    public static final String TEL_REGULAR = "(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{7,14}";

    public static final String AT_REGULAR = "@[^@\\s]+";

    public static final String EMAL_REGULAR = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    /**
     * The four slots are: text before the tag, font color, colored text, text after. For example
     * "Total: ", "#ff0000", "5", " items" gives Total: <font color=#ff0000>5</font> items.
     */
    private static final String FONT_HTML = "%s<font color=%s>%s</font>%s";


    private SpannedUtils() {
    }

    public static SpannableString convertSpannedString(String str) {
        // Rejects both null and "". Every String-based span helper here builds on this method, so
        // each of them needs non-empty text.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("str arg cannot is null.");
        }
        return new SpannableString(str);
    }

    /**
     * The length argument is passed as the end offset, so it must lie between start and
     * text.length().
     */
    public static Spannable createImageSpanned(CharSequence text, Drawable d, Rect bounds, int start, int length) {
        SpannableString builder = new SpannableString(text);
        d.setBounds(bounds);
        builder.setSpan(new VerticalImageSpan(d), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Colors from start (inclusive) to end (exclusive). Both must fit inside the string, or
     * setSpan throws IndexOutOfBoundsException.
     */
    public static Spannable convertSpanned(String str, int color, int start, int end) {
        SpannableString spannableString = convertSpannedString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static Spannable convertTextAppearanceSpan(Context context, String str, @StyleRes int textAppearance, int start, int end) {
        SpannableString spannableString = convertSpannedString(str);
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(context, textAppearance);
        spannableString.setSpan(appearanceSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The color starts at the first occurrence of startStr and ends at index endLength. For
     * "Price: 20" with startStr "20" and endLength 9, the range is 7 to 9. A startStr that is
     * absent gives start -1, which setSpan rejects.
     */
    public static Spannable convertSpanned(String str, int color, String startStr, int endLength) {
        return convertSpanned(str, color, str.indexOf(startStr), endLength);
    }

    public static Spanned convertHtmlSpannedSuffix(String suffixStr, String fontStr, String color) {
        return Html.fromHtml(convertHtmlStringSuffix(suffixStr, fontStr, color));
    }

    public static String convertHtmlStringSuffix(String suffixStr, String fontStr, String color) {
        return String.format(Locale.getDefault(), FONT_HTML, "", color, fontStr, suffixStr);
    }

    public static Spanned convertHtmlSpannedPrefix(String prefixStr, String fontStr, String color) {
        return Html.fromHtml(convertHtmlStringPrefix(prefixStr, fontStr, color));
    }

    public static String convertHtmlStringPrefix(String prefixStr, String fontStr, String color) {
        return String.format(Locale.getDefault(), FONT_HTML, prefixStr, color, fontStr, "");
    }

    public static Spanned convertHtmlSpanned(String prefixStr, String suffixStr, String fontStr, String color) {
        return Html.fromHtml(convertHtmlString(prefixStr, suffixStr, fontStr, color));
    }


    /**
     * The strings go in unescaped, so any markup in them is parsed by Html.fromHtml in the Spanned
     * variants.
     */
    public static String convertHtmlString(String prefixStr, String suffixStr, String fontStr, String color) {
        return String.format(Locale.getDefault(), FONT_HTML, prefixStr, color, fontStr, suffixStr);
    }

    public static String convertHtmStringNoPrefixSuffix(String color, Object text) {
        return String.format(Locale.getDefault(), FONT_HTML, "", color, text.toString(), "");
    }

    public static Spanned convertHtmlSpannedNoPrefixSuffix(String color, Object text) {
        return Html.fromHtml(convertHtmStringNoPrefixSuffix(color, text));
    }


    /**
     * For each match of the telephone pattern, a click starts an ACTION_VIEW intent for a tel: URI
     * built from the matched text.
     */
    public static SpannableString formatTel(SpannableString spannableString, final Context context, int telColor) {
        formatUri(TEL_REGULAR, spannableString, new LickClickableSpan() {
            @Override
            public void onClick(String str, View v) {
                Uri uri = Uri.parse("tel:" + str);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }, telColor);

        return spannableString;
    }

    public static SpannableString formatEmail(SpannableString spannableString, final Context context, int emailColor) {
        formatUri(EMAL_REGULAR, spannableString, new LickClickableSpan() {
            @Override
            public void onClick(String str, View v) {
                Uri uri = Uri.parse("mailto:" + str);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }, emailColor);
        return spannableString;
    }

    /**
     * Web matches have no built-in action. The given callback decides what a click does, and a
     * null callback leaves the matches colored but inert.
     */
    public static SpannableString formatHttp(SpannableString spannableString, Context context, int httpColor, final LickClickableSpan lickClickableSpan) {
        formatUri(HTTP_REGULAR, spannableString, lickClickableSpan, httpColor);
        return spannableString;
    }


    /**
     * Compiles the pattern on every call and scans the whole text. Each match gets a ClickableSpan
     * and a ForegroundColorSpan over the same range, added to the passed-in SpannableString, which
     * is also the return value.
     */
    public static SpannableString formatUri(String regular, SpannableString spannableString, final LickClickableSpan clickableSpan, int color) {
        Pattern emailPattern = Pattern.compile(regular);
        Matcher matcher = emailPattern.matcher(spannableString);
        while (matcher.find()) {
            // Captured per match so that each span reports its own text rather than the matcher's
            // later state.
            final String match = matcher.group();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickableSpan != null) {
                        clickableSpan.onClick(match, widget);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    public interface LickClickableSpan {
        void onClick(String str, View v);
    }

}
