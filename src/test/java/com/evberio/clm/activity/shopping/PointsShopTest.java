/*
 * Robolectric tests drive the points shop through the app's own screens against a test server,
 * then check both what the screens show and what the server's store holds. Each test reaches the
 * shop through shop(). good() opens a good's detail page, and exchangeDialog() with shown() picks
 * out whichever dialog the exchange button opens. Balances, stock and order counts are read from
 * the store before the UI acts, so the asserts afterwards can check exact differences. A refusal
 * is proven by an unchanged orders() count, and a success by the counts moving by exactly one
 * order and the good's price.
 */
package com.evberio.clm.activity.shopping;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.MeEntries;
import com.evberio.clm.service.dialog.ExchangeGoodDialog;
import com.evberio.clm.service.dialog.ExchangeHintDialog;
import com.evberio.clm.service.dialog.ScoreDialog;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me → 积分商城: points, goods, exchanging a good, my orders, exchange records, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

    /**
     * Logs in, taps the 积分商城 row in the Me tab's rv_other list, and returns the opened shop only
     * once its rv_data shows 积分兑换, so callers can look up the shop's rows at once.
     */
    private static LearnShoppingActivity shop(String account, String password) {
        ClmMainActivity main = MeEntries.me(account, password);
        MeEntries.tap(main, R.id.rv_other, "积分商城");
        LearnShoppingActivity shop = MeEntries.opened(main, LearnShoppingActivity.class);
        MainScreens.waitForText(shop.findViewById(R.id.rv_data), "积分兑换");
        return shop;
    }

    /** Taps the row of an inner list (goods grid, function grid) that shows the text. */
    private static void tapRow(View root, String text) {
        View v = MainScreens.waitForText(root, text);
        // Climbs from the matched text view to the view whose parent is the RecyclerView, which is
        // the row item itself, so the click goes to the row and not to the label inside it; text
        // with no RecyclerView ancestor makes the walk end in an exception.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets work posted by the click run before the caller looks for the next screen or dialog.
        Screens.idle(200);
    }

    /**
     * Opens the named good from the shop's own list, waits for its name on the detail page, then
     * waits up to 10 seconds for tv_exchange to be enabled, so the tap in exchangeDialog reaches
     * an enabled button.
     */
    private static ExchangeGoodDetailsActivity good(LearnShoppingActivity shop, String name) {
        tapRow(shop.findViewById(R.id.rv_data), name);
        ExchangeGoodDetailsActivity details = MeEntries.opened(shop, ExchangeGoodDetailsActivity.class);
        MainScreens.waitForText(details.findViewById(R.id.tv_good_name), name);
        App.waitFor(() -> details.findViewById(R.id.tv_exchange).isEnabled(), 10000);
        return details;
    }

    /** The points the 积分学分查询 dialog shows. */
    private static String shownPoints(LearnShoppingActivity shop) {
        tapRow(shop.findViewById(R.id.rv_data), "积分学分查询");
        final Dialog[] d = {shown(ScoreDialog.class)};
        // Reads the score only once tv_score has text, so the comparison is never made against an
        // empty string while the dialog is still filling.
        App.waitFor(() -> ((TextView) d[0].findViewById(R.id.tv_score)).getText().length() > 0, 10000);
        String points = ((TextView) d[0].findViewById(R.id.tv_score)).getText().toString();
        // Closing the dialog matters: shown() keeps only dialogs that are still showing, so a
        // later shownPoints call cannot pick up this old ScoreDialog.
        d[0].findViewById(R.id.iv_close).performClick();
        return points;
    }

    /** The showing dialog of the class (the loading dialog may be on top of it for a moment). */
    private static Dialog shown(final Class<? extends Dialog> cls) {
        final Dialog[] d = new Dialog[1];
        App.waitFor(() -> {
            // getShownDialogs lists every dialog shown so far, including dismissed ones, so both
            // the class and isShowing are checked; the last match in the list wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(dialog) && dialog.isShowing()) {
                    d[0] = dialog;
                }
            }
            return d[0] != null;
        }, 10000);
        // A short idle after the match gives the dialog time to bind before the caller reads its
        // views.
        Screens.idle(200);
        return d[0];
    }

    /** Taps 兑换 and returns the dialog it opens: the address dialog, or the hint with the server's refusal. */
    private static Dialog exchangeDialog(ExchangeGoodDetailsActivity details, Class<? extends Dialog> cls) {
        // The caller names the dialog class it expects, so one tap serves both the success path
        // (ExchangeGoodDialog) and the refusal path (ExchangeHintDialog); naming the wrong class
        // leaves shown() waiting with no match.
        details.findViewById(R.id.tv_exchange).performClick();
        return shown(cls);
    }

    /**
     * Counts shopOrders rows whose userId equals the given id; a row without userId reads as 0 and
     * matches no real user. Taking the count before and after an action gives the number of orders
     * that action placed.
     */
    private static int orders(long userId) {
        int n = 0;
        for (JsonObject o : App.server().store().list("shopOrders")) {
            if (Json.lng(o, "userId", 0) == userId) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void exchangingAGoodTakesItsPriceOffThePointsAndShowsInMyOrders() {
        LmsServer server = App.server();
        JsonObject user = server.store().user(10001);
        // Both values are read before any UI step, so the later asserts check exact differences:
        // with 1000 points before, the store must hold 800 afterwards and the dialog must show
        // "800".
        int before = Json.integer(user, "integral", 0);
        int stock = Json.integer(server.store().find("shopGoods", "id", 2001), "stock", 0);

        LearnShoppingActivity shop = shop("lms/zhangwei", "zw123456");
        // The dialog text must equal the plain decimal string of the stored value, so any extra
        // formatting of the number fails here.
        assertEquals(String.valueOf(before), shownPoints(shop));

        // 积分兑换 → 更多: every good paid with points
        MainScreens.waitForText(shop.findViewById(R.id.rv_data), "更多");
        shop.findViewById(R.id.tv_integral_more).performClick();
        MoreGoodActivity more = MeEntries.opened(shop, MoreGoodActivity.class);
        View goods = more.findViewById(R.id.rv_data);
        for (String name : new String[]{"蓝牙耳机", "移动电源", "定制保温杯", "无线鼠标"}) {
            MainScreens.waitForText(goods, name);
        }
        // The more-goods list must not contain 双肩背包, which shows that the list is filtered rather
        // than holding every good.
        assertEquals(null, Screens.findText(goods, "双肩背包"));

        // 定制保温杯, 200 积分, picked up at one of the addresses
        ExchangeGoodDetailsActivity details = good(shop, "定制保温杯");
        MainScreens.waitForText(details.findViewById(R.id.tv_score), "200积分");
        Dialog dialog = exchangeDialog(details, ExchangeGoodDialog.class);
        MainScreens.waitForText(dialog.getWindow().getDecorView(), "北京市海淀区中关村大街1号 总部大厦一层前台");
        // Confirming in the address dialog places the order; the result screen must then be opened
        // from the details activity.
        dialog.findViewById(R.id.tv_score_exchange).performClick();

        ExchangeGoodResultActivity result = MeEntries.opened(details, ExchangeGoodResultActivity.class);
        MainScreens.waitForText(result.findViewById(R.id.tv_score), "本次消耗200积分");
        MainScreens.waitForText(result.findViewById(R.id.tv_good_name), "定制保温杯");

        // the server took the points and one piece off the stock
        assertEquals(before - 200, Json.integer(server.store().user(10001), "integral", 0));
        // This passes only if good 2001, whose stock was read at the start, is the 定制保温杯 just
        // exchanged.
        assertEquals(stock - 1, Json.integer(server.store().find("shopGoods", "id", 2001), "stock", 0));
        // The shop is still below the result screen, and reopening its score dialog must show the
        // new balance.
        assertEquals(String.valueOf(before - 200), shownPoints(shop));

        // 订单查询: the order is the newest one
        tapRow(shop.findViewById(R.id.rv_data), "订单查询");
        ExchangeGoodOrderActivity orders = MeEntries.opened(shop, ExchangeGoodOrderActivity.class);
        // The pager holds the order tabs; 兑换成功 and 兑换失败 must both be visible in its pages besides
        // the new order.
        View all = orders.findViewById(R.id.view_pager);
        MainScreens.waitForText(all, "定制保温杯");
        MainScreens.waitForText(all, "兑换成功");
        MainScreens.waitForText(all, "兑换失败");

        // 兑换记录: grouped by month, newest first
        tapRow(shop.findViewById(R.id.rv_data), "兑换记录");
        ExchangeRecordActivity records = MeEntries.opened(shop, ExchangeRecordActivity.class);
        View rows = records.findViewById(R.id.rv_data);
        MainScreens.waitForText(rows, "定制保温杯");
        // Besides the new exchange, the records list must also show 《高效能人士的七个习惯》.
        MainScreens.waitForText(rows, "《高效能人士的七个习惯》");
    }

    @Test
    public void aGoodThePointsDoNotCoverIsRefusedWithTheServersMessage() {
        // Counted before logging in, so an equal count at the end shows that the refusal left no
        // order.
        int before = orders(10001);
        LearnShoppingActivity shop = shop("lms/zhangwei", "zw123456");
        ExchangeGoodDetailsActivity details = good(shop, "蓝牙耳机");
        Dialog hint = exchangeDialog(details, ExchangeHintDialog.class);
        // The balance is read from the store and built into the expected message: with 300 points
        // the hint must read "…兑换需要800积分，当前积分300".
        int points = Json.integer(App.server().store().user(10001), "integral", 0);
        MainScreens.waitForText(hint.getWindow().getDecorView(), "您的积分不足，兑换需要800积分，当前积分" + points);
        assertEquals(before, orders(10001));
    }

    @Test
    public void aGoodOutOfStockIsRefusedWithTheServersMessage() {
        // The same refusal check as above, with a different user (10002) and a good that is out of
        // stock.
        int before = orders(10002);
        LearnShoppingActivity shop = shop("lms/lina", "ln123456");
        ExchangeGoodDetailsActivity details = good(shop, "笔记本套装");
        Dialog hint = exchangeDialog(details, ExchangeHintDialog.class);
        MainScreens.waitForText(hint.getWindow().getDecorView(), "该商品已兑完，库存不足");
        assertEquals(before, orders(10002));
    }

    @Test
    public void anEmptyAddressFieldKeepsTheDialogOpenAndPlacesNoOrder() {
        int before = orders(10002);
        LearnShoppingActivity shop = shop("lms/lina", "ln123456");
        // 无线鼠标 is sent by mail only: the dialog asks for the delivery details
        ExchangeGoodDetailsActivity details = good(shop, "无线鼠标");
        Dialog dialog = exchangeDialog(details, ExchangeGoodDialog.class);
        ((EditText) dialog.findViewById(R.id.et_mobile)).setText("13800000002");
        ((EditText) dialog.findViewById(R.id.et_address)).setText("北京市朝阳区建国路88号");
        dialog.findViewById(R.id.tv_score_exchange).performClick();
        // Gives the toast time to post before lastToast is read.
        Screens.idle(300);
        assertEquals("请填写收货人姓名", Screens.lastToast());
        // The dialog staying open, together with the final count being exactly one more, shows
        // that the first tap placed no order.
        assertTrue(dialog.isShowing());

        // with the name the order goes through, sent to that address
        ((EditText) dialog.findViewById(R.id.et_username)).setText("李娜");
        dialog.findViewById(R.id.tv_score_exchange).performClick();
        ExchangeGoodResultActivity result = MeEntries.opened(details, ExchangeGoodResultActivity.class);
        MainScreens.waitForText(result.findViewById(R.id.rv_address), "北京市朝阳区建国路88号");
        // Exactly one order for 10002, the one from the second tap.
        assertEquals(before + 1, orders(10002));
        List<JsonObject> all = App.server().store().list("shopOrders");
        // The last row of shopOrders is taken as the new order, so this relies on the store adding
        // rows at the end.
        JsonObject last = all.get(all.size() - 1);
        assertEquals("李娜", Json.str(last, "consignee", ""));
        // Json.str defaults to "", so a missing consignee or site field fails these checks rather
        // than passing.
        assertEquals("0", Json.str(last, "site", ""));
    }

    @Test
    public void aBannerWithoutAGoodOpensNothingOnTheMoreGoodsPage() {
        LearnShoppingActivity shop = shop("lms/zhangwei", "zw123456");
        shop.findViewById(R.id.tv_integral_more).performClick();
        MoreGoodActivity more = MeEntries.opened(shop, MoreGoodActivity.class);
        // the seeded shop banners link to no good (url "")
        final ViewPager pager = (ViewPager) ((ViewGroup) more.findViewById(R.id.banner_view)).getChildAt(0);
        App.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1, 10000);
        MainScreens.relayout(pager);
        // The middle of the pager in scroll coordinates: pages lie side by side, so the child that
        // spans this x is the page on screen.
        int middle = pager.getScrollX() + pager.getWidth() / 2;
        boolean tapped = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() <= middle && middle < page.getRight()) {
                // performClick returns true only when a click listener ran, so tapped proves that
                // the page handled the tap.
                tapped = page.performClick();
            }
        }
        Screens.idle(200);
        assertTrue(tapped);
        // The tap was handled, yet no activity was started and the page did not finish.
        assertEquals(null, shadowOf(more).getNextStartedActivity());
        assertTrue(!more.isFinishing());
    }
}
