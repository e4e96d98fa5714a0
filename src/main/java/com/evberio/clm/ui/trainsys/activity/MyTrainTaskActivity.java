/*
 * Builds the "my training" screen as a ViewPagerTabHost, with one fragment page per MineTrainTab
 * value shown in the viewpage_mytrain pager. Each tab gets a custom indicator with a name and an
 * underline view. selectViews holds the underlines in the same order as the tabs, so a page
 * position indexes the right one.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.trainsys.MineTrainTab;
import com.evberio.clm.ui.view.ViewPagerTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的培训
 * 这里采用 ViewPagerTabHost 把我的培训切换效果放到 ViewPager
 */
public class MyTrainTaskActivity extends BaseStyleActivity {

    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_mytraintask_layout);
        setTitle("我的培训");
        initViewPager();
    }

    /**
     * Only delegates to the superclass.
     */
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViewPager() {
        //记录控制游标显示的控件
        final List<View> selectViews = new ArrayList<>();

        TabWidget tabWidget = ((TabWidget) this.findViewById(android.R.id.tabs));
        // Removes dividers so the custom indicators sit side by side.
        tabWidget.setDividerDrawable(null);
        //初始化tabhost
        ViewPagerTabHost tabHost = (ViewPagerTabHost) this.findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.viewpage_mytrain);
        MineTrainTab[] tabs = MineTrainTab.values();
        // A limit equal to the tab count keeps every page's fragment alive while switching.
        tabHost.setOffscreenPageLimit(tabs.length);
        for (MineTrainTab courseTab : tabs) {
            Class<?> cls = courseTab.getCls();
            // The fragment class name serves as the tab tag.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(cls.getName());

            View view = getLayoutInflater().inflate(R.layout.tab_tv_buttomdivide_layout, null);
            TextView tabName = (TextView) view.findViewById(R.id.tv_tabname);
            tabName.setText(courseTab.getNameRes());
            View viewSelect = view.findViewById(R.id.view_select);
            viewSelect.setVisibility(View.INVISIBLE);
            selectViews.add(viewSelect);

            tabSpec.setIndicator(view);

            tabHost.addTab(tabSpec, courseTab.getCls(), null);
        }

        // The first tab starts selected; this assumes MineTrainTab has at least one value.
        selectViews.get(0).setVisibility(View.VISIBLE);
        tabHost.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Hide every underline, then show only the selected page's one, so exactly one
                // stays visible.
                for (int i = 0; i < selectViews.size(); i++) {
                    selectViews.get(i).setVisibility(View.INVISIBLE);
                }
                selectViews.get(position).setVisibility(View.VISIBLE);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
