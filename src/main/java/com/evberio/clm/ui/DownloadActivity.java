/*
 * Shows the device's downloads on two swipeable pages: finished items grouped by course in an
 * expandable list, and unfinished items in a flat list. onCreate builds the views in init and
 * starts a check every 5 seconds that shows or hides the lianwan banner according to NetworkUtils.
 * Each onResume calls refreshContent, which draws the storage bar, reloads the records from
 * DownloadStatusDao and sets each status from the file size on disk. It then splits the records
 * into downloading and downloaded, groups the finished ones by course into downarrayed, and
 * rebuilds both adapters in setview. sehview moves one chapter from downloading into its course
 * group and posts to handler so both adapters redraw.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.Download;
import com.evberio.clm.listener.CoursePageChangeListener;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.adapter.DownloadedAdapter;
import com.evberio.clm.ui.adapter.DownloadingAdapter;
import com.evberio.clm.ui.view.RectProgressView;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.download.plugin.DownloadStatusDao;
import com.evberio.util.NetworkUtils;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DownloadActivity extends Activity {
    private TextView textbian;
    /**
     * Both lists are cleared and refilled on every refreshContent call; setview hands downloading
     * to the second page's adapter.
     */
    public List<Download> downloading = new ArrayList<Download>();
    public List<Download> downloaded = new ArrayList<Download>();
    private DownloadedAdapter firstAdapter;
    private DownloadingAdapter twoadapter;
    private LinearLayout firstView;
    private View view;
    private ExpandableListView firstList;
    private RelativeLayout lianwan;
    private RectProgressView rectprogress;
    private ImageView imgshan;
    private ListView list;
    private int width;
    /**
     * One map per course group, holding the course name under "name", the string "false" under
     * "ischeck", and under "down" the sorted list of that course's finished downloads.
     */
    public ArrayList<HashMap<String, Object>> downarrayed = new ArrayList<HashMap<String, Object>>();

    private LinearLayout mTopTabArea;
    private ViewPager mViewPager;
    private List<View> mListViews = new ArrayList<View>();
    private Intent intent = new Intent();
    /**
     * Re-posts itself every 5 seconds until onDestroy removes it from mHandlerVideo.
     */
    CountTimeRunnable countTimeRunnable = new CountTimeRunnable();
    private View contentArea1;
    private View contentArea2;
    private View loadingView1;
    private View loadingView2;

    /**
     * Set to the newest instance in onCreate; being public and static, it lets code outside this
     * class reach the activity's public lists and methods.
     */
    public static DownloadActivity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ic_tab_download);
        ActivityManager.getInstance().add(this);
        init();
        context = this;
        // The first timed check runs 5 seconds after creation, because onResume already sets the
        // banner straight away.
        mHandlerVideo.postDelayed(countTimeRunnable, 5 * 1000);
    }

    class CountTimeRunnable implements Runnable {
        @Override
        public void run() {
            mHandlerVideo.sendEmptyMessage(1);
            // Re-posting from inside run keeps the loop going; without it the banner would be
            // checked only once.
            mHandlerVideo.postDelayed(this, 5 * 1000);
        }
    }

    private Handler mHandlerVideo = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
                case 1:
                    // A NetworkUtils value of 9 shows the lianwan banner and any other value hides
                    // it; the same test is repeated in onResume.
                    if (NetworkUtils.getNetworkInfo(DownloadActivity.this) == 9)
                        lianwan.setVisibility(View.VISIBLE);
                    else
                        lianwan.setVisibility(View.GONE);

                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
        if (NetworkUtils.getNetworkInfo(DownloadActivity.this) == 9)
            lianwan.setVisibility(View.VISIBLE);
        else
            lianwan.setVisibility(View.GONE);
        // Opened here and closed in onPause under the same page name, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("LiveActivity");
    }

    public void refreshContent() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getAbsolutePath());
        int iAvailableBlock = stat.getAvailableBlocks(); //获取可用的磁盘区块的数目
        int totalBlock = stat.getBlockCount();//磁盘全部区块数量
        float singleBlockSize = stat.getBlockSize();
        //单个区块数据量
        float size = iAvailableBlock * singleBlockSize;
        // The total is rounded to whole GB and the free space to one decimal. Example: 12.6 GB
        // total gives 13, and 3.27 GB free gives round(32.7)/10 = 3.3, so 9.7 GB is shown as used
        // and the bar gets (int)(970/13) = 74.
        float zongsize = Math.round(totalBlock * singleBlockSize / (1024 * 1024 * 1024));
        float keyongsize = Math.round((size / (1024 * 1024 * 1024)) * 10) / 10.0f;
        float zhanyongsize = zongsize - keyongsize;
        rectprogress.setmMax(100);
        rectprogress.setmInitColor(Color.rgb(153, 153, 153));
        rectprogress.setmProgressColor(Color.rgb(51, 51, 51));
        // Rounding the total down can make it smaller than the free space (a 0.4 GB total rounds
        // to 0 while 0.4 stays free), so a negative used amount is clamped to 0.
        if (zhanyongsize <= 0) {
            zhanyongsize = 0;
        }
        rectprogress.setmProgress((int) ((100 * zhanyongsize) / zongsize));
        rectprogress.setmTextColor(Color.WHITE);
        // The used amount goes through %.1f and the free amount through float-to-string;
        // subZeroAndDot then trims both, so 10.0 is shown as 10.
        rectprogress.setmText("SD卡：已占用" + subZeroAndDot(String.format("%.1f", zhanyongsize)) + "GB,剩余" + subZeroAndDot(keyongsize + "") + "GB");
        // Clearing first keeps repeated onResume calls from adding the same records again.
        downloaded.clear();
        downloading.clear();
        downarrayed.clear();
        try {
            List<Download> downloads = DownloadStatusDao.getInstance().getdownload();
            if (downloads != null) {
                // catedown sets each status from the bytes on disk, so the 100 test below reflects
                // the file rather than the stored value.
                downloads = catedown(downloads);
                for (int i = 0; i < downloads.size(); i++) {
                    // Every record gets a Course built from its own name, id and origin type; only
                    // unfinished records also get a Chapter.
                    Course cs = new Course();
                    cs.setName(downloads.get(i).getCoursename());
                    cs.setId(downloads.get(i).getCourseId());
                    cs.setOriginType(downloads.get(i).getOriginType());
                    downloads.get(i).setCourse(cs);
                    if (downloads.get(i).getStatu() == 100) {
                        downloaded.add(downloads.get(i));
                    } else {
                        Chapter chapter = new Chapter();
                        chapter.setId(downloads.get(i).getChapterId());
                        chapter.setName(downloads.get(i).getChaptername());
                        chapter.setPlayUrl(downloads.get(i).getPlayUrl());
                        chapter.setContentType(downloads.get(i).contentType);
                        downloads.get(i).setChapter(chapter);
                        downloading.add(downloads.get(i));
                    }
                }
            }
            // Groups finished items by course id in one pass. An item marked by flag was already
            // taken by an earlier group and is skipped. Example: courses A, B, A give group A with
            // items 0 and 2, then group B with item 1.
            if (downloaded.size() > 0) {
                for (int i = 0; i < downloaded.size(); i++) {
                    if (!downloaded.get(i).isFlag()) {
                        downloaded.get(i).setFlag(true);
                        List<Download> downeds = new ArrayList<Download>();
                        downeds.add(downloaded.get(i));
                        downloaded.get(i).setIscheck(false);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("name", downloaded.get(i).getCoursename());
                        map.put("ischeck", "false");
                        for (int j = i + 1; j < downloaded.size(); j++) {
                            if (downloaded.get(i).getCourseId().equals(downloaded.get(j).getCourseId())) {
                                downloaded.get(j).setFlag(true);
                                downeds.add(downloaded.get(j));
                                downloaded.get(j).setIscheck(false);
                            }
                        }
                        // Sorts using Download's own Comparable ordering, so each group's order
                        // doesn't depend on the order the records were read in.
                        Collections.sort(downeds);
                        map.put("down", downeds);
                        downarrayed.add(map);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while loading still falls through to setview, which shows whatever had
            // been built before the exception.
            e.printStackTrace();
        }
        setview();
    }

    /**
     * Any message refreshes both adapters; the handler is created with the activity, so the redraw
     * runs on the thread that created it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (firstAdapter != null)
                firstAdapter.refresh();
            if (twoadapter != null)
                twoadapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Finds downloading items whose chapter id matches, then looks for a group with the same
     * course name (the groups were built by course id). On a match, the item joins that group's
     * list unsorted. Otherwise it is added to downloaded and wrapped in a new one-item group.
     * Either way it leaves downloading.
     */
    public void sehview(String chpaterId) {
        boolean isremove = false;
        for (int i = 0; i < downloading.size(); i++) {
            if (downloading.get(i).getChapterId().equals(chpaterId)) {
                String name = downloading.get(i).getCoursename();
                for (int j = 0; j < downarrayed.size(); j++) {
                    String coursename = (String) downarrayed.get(j).get("name");
                    downloading.get(i).setFlag(true);
                    downloading.get(i).setIscheck(false);
                    if (name.equals(coursename)) {
                        isremove = true;
                        ((List) downarrayed.get(j).get("down")).add(downloading.get(i));
                        downloading.remove(i);
                        break;
                    }
                }
                if (!isremove) {
                    List<Download> downeds = new ArrayList<Download>();
                    downeds.add(downloading.get(i));
                    downloaded.add(downloading.get(i));
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", downloading.get(i).getCoursename());
                    map.put("ischeck", "false");
                    map.put("down", downeds);
                    downarrayed.add(map);
                    downloading.remove(i);
                }
                // One refresh message is posted for each matching item.
                handler.sendMessage(new Message());
            }
        }

    }

    /**
     * Shows or hides the edit text at the right of the title, which opens DownloadElectActivity.
     */
    public void bianjiview(boolean flagview) {
        if (flagview)
            textbian.setVisibility(View.VISIBLE);
        else
            textbian.setVisibility(View.GONE);
    }

    /**
     * Sets each status as a percentage of the bytes on disk. A total of 0 gives 0, a negative
     * total gives 0 because any file size is at least that big, and a file at or past its total
     * gives 100. Example: 30 MB of a 120 MB total gives 25.
     */
    private List<Download> catedown(List<Download> downloads) {
        for (int i = 0; i < downloads.size(); i++) {
            Download download = downloads.get(i);
            int downloadSize = (int) DownloadManager.getInstance().getFileSdFile(download.getPlayUrl()).length();
            if (download.getTotalSize() != 0)
                if (downloadSize >= download.getTotalSize()) {
                    if (download.getTotalSize() < 0) {
                        download.setStatu(0);
                    } else {
                        download.setStatu(100);
                    }
                } else {
                    // Multiplying by 100L keeps the product in long; in int, downloadSize * 100
                    // would overflow once the file passes 21,474,836 bytes.
                    int progress = (int) (downloadSize * 100L / download.getTotalSize());
                    download.setStatu(progress);
                }
            else
                download.setStatu(0);
        }
        return downloads;
    }

    public void setview() {
        // A size is never negative, so this branch runs whenever downarrayed is not null, even
        // when it is empty.
        if (downarrayed != null && downarrayed.size() >= 0) {
            // New adapters are made on every call and stored in each list's R.id.adapter tag,
            // where they can be fetched from the list view.
            firstAdapter = new DownloadedAdapter(this, firstList);
            firstList.setAdapter(firstAdapter);
            firstList.setTag(R.id.adapter, firstAdapter);
            firstAdapter.setdownloaded(downarrayed);
            firstAdapter.refresh();
            contentArea1.setVisibility(View.VISIBLE);
            loadingView1.setVisibility(View.GONE);
        } else {
            contentArea1.setVisibility(View.GONE);
            loadingView1.setVisibility(View.VISIBLE);
        }
        if (downloading != null && downloading.size() > 0) {
            twoadapter = new DownloadingAdapter(this);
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

        // The edit text shows only when the visible page has items: groups on page 0, unfinished
        // downloads on page 1. gettabindex applies the same rule after a tab click.
        if (mViewPager.getCurrentItem() == 0) {
            if (downarrayed != null && downarrayed.size() > 0) {
                bianjiview(true);
            } else {
                bianjiview(false);
            }
        } else if (mViewPager.getCurrentItem() == 1) {
            if (downloading != null && downloading.size() > 0) {
                bianjiview(true);
            } else {
                bianjiview(false);
            }
        }
    }

    /**
     * Only when a dot appears after the first character are the trailing zeros removed, then a
     * trailing dot. Examples: "3.50" gives "3.5" and "10.0" gives "10", while "100" has no dot and
     * stays as it is.
     */
    public String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LiveActivity");
    }

    private void init() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        UiUtil.setTitle(this, getResources().getString(R.string.download));
        textbian = (TextView) findViewById(R.id.right_text);
        textbian.setVisibility(View.VISIBLE);
        textbian.setText(getResources().getString(R.string.editestring));
        textbian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                intent.setClass(DownloadActivity.this, DownloadElectActivity.class);
                startActivity(intent);
            }
        });
        rectprogress = (RectProgressView) findViewById(R.id.rectpro);
        mTopTabArea = (LinearLayout) findViewById(R.id.top_tab_area);
        // The first tab is marked selected to match page 0, which is set as the current page
        // below.
        mTopTabArea.getChildAt(0).setSelected(true);
        for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
            View view = mTopTabArea.getChildAt(i);
            // The child's index is stored as its tag; onTopTabClickListener reads it back to
            // choose the page.
            view.setTag(Integer.valueOf(i));
            view.setOnClickListener(onTopTabClickListener);
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        firstView = (LinearLayout) getLayoutInflater().inflate(R.layout.ic_list_downed, null);
        firstList = (ExpandableListView) firstView.findViewById(R.id.list);
        firstList.setTag(0);
        // This local width hides the field of the same name; the indicator bounds it sets sit 60
        // to 20 pixels from the right edge, and the indicator is then set to null.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        firstList.setIndicatorBounds(width - 60, width - 20);
        firstList.setGroupIndicator(null);
        mListViews.add(firstView);
        imgshan = (ImageView) firstView.findViewById(R.id.imgshan);
        // The banner is inside the first page. Tapping imgshan hides it only until the next
        // 5-second check, which can show it again.
        lianwan = (RelativeLayout) firstView.findViewById(R.id.relalianw);
        imgshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                lianwan.setVisibility(View.GONE);
            }
        });
        view = getLayoutInflater().inflate(R.layout.ic_list_down, null);
        list = (ListView) view.findViewById(R.id.list);
        list.setTag(1);
        mListViews.add(view);
        contentArea1 = firstView.findViewById(R.id.content_area1);
        loadingView1 = firstView.findViewById(R.id.loading_view);

        // Both page layouts use the same ids, but each lookup runs inside its own inflated view,
        // so the two pages get separate content and loading views.
        contentArea2 = view.findViewById(R.id.content_area1);
        loadingView2 = view.findViewById(R.id.loading_view);

        mViewPager.setAdapter(new CoursePageAdapter(mListViews));
        mViewPager.setCurrentItem(0);
        // The listener is given the tab views and the page views so that swiping can keep it in
        // step with them.
        CoursePageChangeListener changlistener = new CoursePageChangeListener(mTopTabArea, mListViews);
        changlistener.setflagmain(true);
        mViewPager.setOnPageChangeListener(changlistener);
    }

    private View.OnClickListener onTopTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the index stored by init. The page change and the edit-text update run inside
            // the loop, once for each child, with the same index every time.
            int tabIndex = (Integer) v.getTag();
            for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
                View view = mTopTabArea.getChildAt(i);
                if (i == tabIndex) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
                mViewPager.setCurrentItem(tabIndex);

                gettabindex(tabIndex);
            }
        }
    };

    /**
     * Returns 0 while the finished page is showing and 1 for the downloading page.
     */
    public int getcuttent() {
        return mViewPager.getCurrentItem();
    }

    public void gettabindex(int tabIndex) {
        if (tabIndex == 0) {
            if (downarrayed != null && downarrayed.size() > 0) {
                bianjiview(true);
            } else {
                bianjiview(false);
            }
        } else if (tabIndex == 1) {
            if (downloading != null && downloading.size() > 0) {
                bianjiview(true);
            } else {
                bianjiview(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable ends the 5-second loop, so no check is posted after the activity
        // is destroyed.
        mHandlerVideo.removeCallbacks(countTimeRunnable);
        ActivityManager.getInstance().remove(this);
        // The reload listener is cleared only when it is this activity, so a listener set by
        // another screen stays in place.
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the Activity's own key handling is skipped and
        // every key is reported as unhandled.
        return false;
    }

}
