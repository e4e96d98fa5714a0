/*
 * Lets the user select and delete items on two pages: finished downloads, grouped in an expandable
 * list, and downloads still in progress, in a plain list. On resume, refreshContent reads both
 * lists from the fields of DownloadActivity.context and setview builds a selection-mode adapter
 * for each page. init chooses a single page from DownloadActivity.context.getcuttent() and wires
 * each page's select-all and delete buttons. The flags flagelc and flagelc1 hold each page's
 * select-all state, and quxiao/queren and quxiao1/queren1 keep the delete button and the
 * select-all label in step with those flags.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.dto.Download;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.adapter.DownloadedAdapter;
import com.evberio.clm.ui.adapter.DownloadingAdapter;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载编辑页面：已下载和下载中列表的全选与删除
 */
public class DownloadElectActivity extends Activity {

    /**
     * Root of the in-progress page, inflated in init; firstView is the root of the finished page.
     */
    private View view;
    private TextView textque;
    private TextView textquxia;
    private TextView textque1;
    private TextView textquxia1;
    private DownloadingAdapter twoadapter;
    private DownloadedAdapter firstAdapter;
    private ListView list;
    private ExpandableListView firstList;
    private LinearLayout firstView;
    /**
     * Replaced in refreshContent by the list held on DownloadActivity.context, so the initial
     * empty list is only a placeholder until onResume.
     */
    private List<Download> downloading = new ArrayList<Download>();
    private List<View> mListViews = new ArrayList<View>();
    private LinearLayout mTopTabArea;
    private ViewPager mViewPager;
    private View contentArea1;
    private View loadingView1;
    private View contentArea2;
    private View loadingView2;
    /**
     * Each map is one group: key "ischeck" holds the string "true" or "false", and key "down"
     * holds that group's List of Download items.
     */
    public ArrayList<HashMap<String, Object>> downarrayed = new ArrayList<HashMap<String, Object>>();
    /**
     * True while the in-progress page is in the select-all state; flagelc1 plays the same role for
     * the finished page.
     */
    private boolean flagelc = false;
    private boolean flagelc1 = false;

    /**
     * Reads the tab index from the Integer tag that init puts on each child of mTopTabArea, marks
     * only that tab as selected and moves the pager to that index.
     */
    private View.OnClickListener onTopTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tabIndex = (Integer) v.getTag();
            for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
                View view = mTopTabArea.getChildAt(i);
                if (i == tabIndex) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
                mViewPager.setCurrentItem(tabIndex);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ic_tab_downloadelec);
        ActivityManager.getInstance().add(this);
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
        MobclickAgent.onPageStart("LiveActivity");
    }

    public void refreshContent() {
        // Plain field assignment, so both lists are the same objects DownloadActivity holds, and
        // select-all changes made here are visible there.
        downloading = DownloadActivity.context.downloading;
        downarrayed = DownloadActivity.context.downarrayed;
        setview();
    }

    /**
     * Builds a new adapter on every call, so it runs again on each resume; a page with no items
     * shows its loading_view instead of its content area.
     */
    public void setview() {
        // download is over
        if (downarrayed.size() > 0 && downarrayed != null && downarrayed.size() > 0) {
            firstAdapter = new DownloadedAdapter(this, firstList);
            // Puts the adapter into selection mode.
            firstAdapter.setisselect(true);
            firstList.setAdapter(firstAdapter);
            // Stores the adapter on the list under R.id.adapter so it can be fetched back from the
            // view.
            firstList.setTag(R.id.adapter, firstAdapter);
            firstAdapter.setdownloaded(downarrayed);
            firstAdapter.refresh();
            contentArea1.setVisibility(View.VISIBLE);
            loadingView1.setVisibility(View.GONE);
        } else {
            contentArea1.setVisibility(View.GONE);
            loadingView1.setVisibility(View.VISIBLE);
        }

        // Same steps for the in-progress list.
        if (downloading.size() > 0 && downloading != null && downloading.size() > 0) {
            twoadapter = new DownloadingAdapter(this);
            twoadapter.setisselect(true);
            list.setAdapter(twoadapter);
            list.setTag(R.id.adapter, twoadapter);
            twoadapter.setdownloadeditem(downloading);
            twoadapter.notifyDataSetChanged();
            contentArea2.setVisibility(View.VISIBLE);
            loadingView2.setVisibility(View.GONE);

        } else {
            contentArea2.setVisibility(View.GONE);
            loadingView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LiveActivity");
    }

    /**
     * Must run before refreshContent, because setview uses the views and lists found here.
     */
    private void init() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        UiUtil.setTitle(this, getResources().getString(R.string.download));
        TextView textbian = (TextView) findViewById(R.id.right_text);
        textbian.setVisibility(View.VISIBLE);
        textbian.setText(getResources().getString(R.string.canlcestring));

        textbian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mTopTabArea = (LinearLayout) findViewById(R.id.top_tab_area);
        // The first tab starts selected; the page chosen below may change that.
        mTopTabArea.getChildAt(0).setSelected(true);
        for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
            View view = mTopTabArea.getChildAt(i);
            // Index tags read by onTopTabClickListener.
            view.setTag(i);
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        firstView = (LinearLayout) getLayoutInflater().inflate(R.layout.ic_list_downed, null);
        firstView.findViewById(R.id.relaneic).setVisibility(View.VISIBLE);
        firstView.findViewById(R.id.textlibt).setVisibility(View.VISIBLE);
        firstList = (ExpandableListView) firstView.findViewById(R.id.list);
        // Tags the two lists 0 and 1, matching their positions in mListViews.
        firstList.setTag(0);

        int w = getWindowManager().getDefaultDisplay().getWidth();
        firstList.setIndicatorBounds(w - 60, w - 20);
        firstList.setGroupIndicator(null);
        mListViews.add(firstView);

        view = getLayoutInflater().inflate(R.layout.ic_list_down, null);
        view.findViewById(R.id.relaneic).setVisibility(View.VISIBLE);
        view.findViewById(R.id.textlibt).setVisibility(View.VISIBLE);
        list = (ListView) view.findViewById(R.id.list);
        list.setTag(1);
        mListViews.add(view);

        // Both layouts use the same ids, so each lookup is scoped to its own inflated page.
        contentArea1 = firstView.findViewById(R.id.content_area1);
        loadingView1 = firstView.findViewById(R.id.loading_view);
        contentArea2 = view.findViewById(R.id.content_area1);
        loadingView2 = view.findViewById(R.id.loading_view);
        List<View> newlistviews = new ArrayList<View>();
        // Only an index inside mListViews counts. For example, cuttent 1 selects tab 1 and puts
        // only the in-progress page in the pager. Values 0, 2 or -1 fall back to the finished
        // page.
        int cuttent = DownloadActivity.context.getcuttent();

        if (cuttent > 0 && cuttent < mListViews.size()) {

            for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
                View view = mTopTabArea.getChildAt(i);
                if (i == cuttent) {
                    view.setSelected(true);
                    newlistviews.add(mListViews.get(cuttent));
                } else {

                    view.setSelected(false);
                }
            }
        } else {
            newlistviews.add(mListViews.get(0));
        }
        // The adapter receives only one page, so item 0 is always the chosen page.
        mViewPager.setAdapter(new CoursePageAdapter(newlistviews));
        mViewPager.setCurrentItem(0);
        // 禁止左右滑动切换页面
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                return true;
            }
        });

        textque = (TextView) view.findViewById(R.id.textque);
        textquxia = (TextView) view.findViewById(R.id.textshan);

        textquxia.setClickable(false);
        // Toggles select-all on the in-progress page and enables the delete button only while
        // everything is selected.
        textque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // twoadapter stays null when setview found no in-progress items, so the button
                // does nothing then.
                if (twoadapter == null) {
                    return;
                }
                // The label is set from the old flag. Starting from false, it becomes 取消全选, the
                // flag turns true, delete turns red and every row is selected.
                queren(flagelc);
                if (flagelc) {
                    flagelc = false;
                    quxiao(flagelc);
                    twoadapter.setselects(false);
                    twoadapter.notifyDataSetChanged();

                } else {
					MobclickAgent.onEvent(DownloadElectActivity.this, "count_chapter_select_all");
                    flagelc = true;
                    quxiao(flagelc);
                    twoadapter.setselects(true);
                    twoadapter.notifyDataSetChanged();
                }

            }
        });

        textquxia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				twoadapter.delecte();
                MobclickAgent.onEvent(DownloadElectActivity.this, "Count_DownloadDelete");
            }
        });
        // setOnClickListener makes the view clickable, so it is turned off again until select-all
        // enables it.
        textquxia.setClickable(false);


        textque1 = (TextView) firstView.findViewById(R.id.textque);
        textquxia1 = (TextView) firstView.findViewById(R.id.textshan);
        textquxia1.setClickable(false);

        // Same toggle for the finished page, but it writes the check state into the shared group
        // maps and Download items itself before refreshing the adapter.
        textque1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queren1(flagelc1);
                if (flagelc1) {
                    flagelc1 = false;
                    quxiao1(flagelc1);
                    for (int i = 0; i < downarrayed.size(); i++) {
                        // Clears the group-level flag and then every item in that group.
                        downarrayed.get(i).put("ischeck", "false");
                        List<Download> downeds = (List<Download>) downarrayed.get(i)
								.get(
										"down");

                        for (int j = 0; j < downeds.size(); j++) {
                            downeds.get(j).setIscheck(false);
                        }
                    }

                    firstAdapter.notifyDataSetChanged();

                } else {
                    flagelc1 = true;
                    quxiao1(flagelc1);
                    for (int i = 0; i < downarrayed.size(); i++) {
                        downarrayed.get(i).put("ischeck", "true");
                        List<Download> downeds = (List<Download>) downarrayed.get(i)
								.get(
										"down");

                    for (int j = 0; j < downeds.size(); j++) {
                        downeds.get(j).setIscheck(true);
                    }
                }

                    firstAdapter.notifyDataSetChanged();
                }

            }
        });

        textquxia1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				MobclickAgent.onEvent(DownloadElectActivity.this, "Count_DownloadDelete");
				firstAdapter.delecte();

            }
        });
        // Same reason as for textquxia: registering the listener made it clickable.
        textquxia1.setClickable(false);

    }

    /**
     * Enables the in-progress delete button in red when flag is true; otherwise disables it and
     * shows it in grey.
     */
    public void quxiao(boolean flag) {
        if (flag) {
            textquxia.setClickable(true);
            textquxia.setTextColor(Color.rgb(255, 51, 51));
        } else {
            textquxia.setClickable(false);
            textquxia.setTextColor(Color.rgb(144, 144, 144));
        }
    }

    /**
     * flag is the state before the toggle, so true (all selected) offers 全选 again, and false
     * offers 取消全选.
     */
    public void queren(boolean flag) {
        if (flag) {
            textque.setText("全选");

        } else {
            textque.setText("取消全选");
        }
    }

    public void quxiao1(boolean flag) {
        if (flag) {
            textquxia1.setClickable(true);
            textquxia1.setTextColor(Color.rgb(255, 51, 51));
        } else {
            textquxia1.setClickable(false);
            textquxia1.setTextColor(Color.rgb(144, 144, 144));
        }
    }

    /**
     * Enables the finished page's delete button when at least one Download in any group is
     * checked. For example, two groups with one checked item between them give red and clickable;
     * none checked gives grey.
     */
    public void refreshDeleteBtn(ArrayList<HashMap<String, Object>> processedDownloaded) {
        boolean hasOneSelect = false;
        for (HashMap<String, Object> map : processedDownloaded) {
            List<Download> course = (List<Download>) map.get("down");
            for (Download download : course) {
                if (download.isIscheck()) {
                    hasOneSelect = true;
                }
            }
        }
        quxiao1(hasOneSelect);
    }

    public void queren1(boolean flag) {
        if (flag) {
            textque1.setText("全选");

        } else {
            textque1.setText("取消全选");
        }
    }

    /**
     * Clears the manager's reload listener only when it still points at this activity, so a
     * listener that another screen registered stays in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }
}
