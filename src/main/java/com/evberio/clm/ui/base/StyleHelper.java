/*
 * Applies the blue title style to a TitleBarLayout: a white back icon, selector text colours for
 * the back text and right menu, a theme-coloured bar, the normal title text colour and no bottom
 * line. The two overloads do the same steps for different activity types and differ only in how
 * the bar colour is set.
 */
package com.evberio.clm.ui.base;

import android.content.res.Resources;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

/**
 * 类描述:页面风格助手<p>
 */
public class StyleHelper {

    /**
     * Resources come from the activity; getColorStateList and getColor with one argument are the
     * older Resources calls that take no theme.
     */
    public static void applyBlueTitleStyle(BaseActivity baseActivity, TitleBarLayout titleBarLayout) {
        Resources resource = baseActivity.getResources();
        titleBarLayout.setBackIcon(R.drawable.icon_back_white_selector);
        titleBarLayout.setRightMenuTextColor(resource.getColorStateList(R.color.common_blue_titlebar_text_selector));
        titleBarLayout.setTitleBarColor(R.color.color_theme);
        titleBarLayout.setBackTextColor(resource.getColorStateList(R.color.common_blue_titlebar_text_selector));
        int textColor = resource.getColor(R.color.common_blue_title_bar_text_color_normal);
        titleBarLayout.setTitleColor(textColor);
        titleBarLayout.hideBottomLine();
    }

    public static void applyBlueTitleStyle(BaseCommActivity baseCommActivity, TitleBarLayout titleBarLayout) {
        Resources resource = baseCommActivity.getResources();
        titleBarLayout.setBackIcon(R.drawable.icon_back_white_selector);
        titleBarLayout.setRightMenuTextColor(resource.getColorStateList(R.color.common_blue_titlebar_text_selector));
        // The same colour is passed with an extra 0 argument, using the two-argument form of
        // setTitleBarColor.
        titleBarLayout.setTitleBarColor(R.color.color_theme,0);
        titleBarLayout.setBackTextColor(resource.getColorStateList(R.color.common_blue_titlebar_text_selector));
        int textColor = resource.getColor(R.color.common_blue_title_bar_text_color_normal);
        titleBarLayout.setTitleColor(textColor);
        titleBarLayout.hideBottomLine();
    }
}
