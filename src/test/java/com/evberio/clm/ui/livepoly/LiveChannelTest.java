/*
 * Drives the Me → 直播任务 screen against the test server's channel data under Robolectric.
 * openChannels logs in, grants audio and camera permission, opens the entry and checks the
 * screen's type, and channelNames reads back what the list's adapter holds. The first test checks
 * which channels are offered and that clicking one starts the classroom with that channel's id.
 * The second marks every stored channel as ended, expects the empty-list text, and then restores
 * each old status in a finally block. Reads and writes of the stored channel objects are made
 * while holding the store's lock.
 */
package com.evberio.clm.ui.livepoly;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.evberio.clm.R;
import com.evberio.clm.activity.live.watch.PolyvCloudClassHomeActivity;
import com.evberio.clm.activity.me.MeEntries;
import com.evberio.clm.service.livepoly.entity.PolyChannelInfoBean;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.clm.ui.livepoly.activity.PolyChannelListActivity;
import com.evberio.clm.ui.view.XListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Me → 直播任务: the live bridge's channels, and joining one opens the Polyv classroom. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {

    /**
     * Permissions are granted before the entry is opened, so any permission check on the way in
     * already finds them allowed; any other screen than the channel list fails the test here.
     */
    private static PolyChannelListActivity openChannels(String account, String password) {
        ClmMainActivity main = MainScreens.login(account, password);
        Shadows.shadowOf(RuntimeEnvironmentHolder.app()).grantPermissions(
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        Activity live = MainScreens.openMeItem(main, R.id.rv_my_task, "直播任务");
        assertTrue(live instanceof PolyChannelListActivity);
        return (PolyChannelListActivity) live;
    }

    /**
     * Walks the adapter from 0 to getCount() - 1 and keeps only PolyChannelInfoBean items,
     * skipping every other item type, so the result is channel names in adapter order; an empty
     * adapter gives an empty list.
     */
    private static List<String> channelNames(final XListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PolyChannelInfoBean) {
                names.add(((PolyChannelInfoBean) item).getName());
            }
        }
        return names;
    }

    @Test
    public void joiningAChannelOpensTheClassroom() {
        PolyChannelListActivity channels = openChannels("lms/zhangwei", "zw123456");
        View root = channels.getWindow().getDecorView();
        // The wait returns the row view showing this title, and reaching it also means the list
        // has loaded before its adapter is read.
        View row = MainScreens.waitForText(root, "新产品发布培训");
        final XListView list = (XListView) channels.findViewById(R.id.xlv_channellist);
        List<String> names = channelNames(list);
        // The whole name list is the failure message, so a failed run shows what was listed
        // instead.
        assertTrue(names.toString(), names.contains("2027年度战略解读"));
        // 管理者领导力公开课 is only for its named users; the ended live is no longer offered
        assertFalse(names.contains("管理者领导力公开课"));
        assertFalse(names.contains("2026年终总结直播（已结束）"));
        // Stays -1 until a matching bean is found; the scan goes on to the end, so with several
        // matches the last one is kept.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PolyChannelInfoBean && "新产品发布培训".equals(((PolyChannelInfoBean) item).getName())) {
                position = i;
            }
        }
        Screens.idle(100);
        // The adapter position and the adapter's id for it are passed with the row view found by
        // the wait.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        PolyvCloudClassHomeActivity room = MeEntries.opened(channels, PolyvCloudClassHomeActivity.class);
        // The extra must be exactly the string "1830002"; the classroom then shows the same id in
        // its channel text.
        assertEquals("1830002", room.getIntent().getStringExtra(PolyvCloudClassHomeActivity.CHANNELID_KEY));
        MainScreens.waitForText(room.getWindow().getDecorView(), "直播频道：1830002");
    }

    @Test
    public void whenEveryLiveHasEndedTheListSaysSo() {
        // This is the store's own array, so changing its objects changes what the server returns
        // for the channel list.
        JsonArray channels = App.server().store().object("live").getAsJsonArray("channels");
        // Old statuses are saved by index, with "" for a channel that had none; the restore writes
        // that "" back rather than removing the property.
        List<String> before = new ArrayList<>();
        synchronized (App.server().store()) {
            for (JsonElement c : channels) {
                before.add(Json.str(c.getAsJsonObject(), "status", ""));
                c.getAsJsonObject().addProperty("status", "end");
            }
        }
        try {
            PolyChannelListActivity list = openChannels("lms/lina", "ln123456");
            MainScreens.waitForText(list.getWindow().getDecorView(), "暂无直播数据");
            assertTrue(channelNames((XListView) list.findViewById(R.id.xlv_channellist)).isEmpty());
        } finally {
            synchronized (App.server().store()) {
                // The restore pairs channels with saved statuses by index, which holds only while
                // the array keeps its order and size during the test.
                for (int i = 0; i < channels.size(); i++) {
                    channels.get(i).getAsJsonObject().addProperty("status", before.get(i));
                }
            }
        }
    }

    /** The application of the current test. */
    static final class RuntimeEnvironmentHolder {
        /**
         * Gives Robolectric's application for the running test, whose shadow is used to grant
         * permissions.
         */
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
