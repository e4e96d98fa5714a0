package com.evberio.clm.activity.achievements;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.MeEntries;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** Me → 我的成就: the count and rank, the badges, certificates and other achievements, a badge's awards, the rewards. */
@RunWith(RobolectricTestRunner.class)
public class MyAchievementsTest {

    @Test
    public void achievementsShowBadgesCertificatesAndRewards() {
        // 陈静: a badge and an other achievement (certificates: see the next test)
        ClmMainActivity main = MeEntries.me("lms/chenjing", "cj123456");
        MeEntries.tap(main, R.id.rv_learn_achievement, "我的成就");
        MyAchievementsActivity achievements = MeEntries.opened(main, MyAchievementsActivity.class);

        // 2 achievements; 李娜 and 张伟 have more, 3 of the other 5 users fewer
        MainScreens.waitForText(achievements.findViewById(R.id.tv_achievement_number), "2");
        MainScreens.waitForText(achievements.findViewById(R.id.tv_ranking), "成就排名：3");
        MainScreens.waitForText(achievements.findViewById(R.id.tv_beyond), "60");

        View obtained = achievements.findViewById(R.id.rv_to_obtain_data);
        MainScreens.waitForText(obtained, "胸章成就");
        MainScreens.waitForText(obtained, "考试达人");
        MainScreens.waitForText(obtained, "其他成就");
        MainScreens.waitForText(obtained, "学习分享者");

        // a badge lists what earned it
        View badge = MainScreens.waitForText(obtained, "考试达人");
        while (!(badge.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            badge = (View) badge.getParent();
        }
        badge.performClick();
        final Dialog[] dialog = new Dialog[1];
        com.evberio.clm.testing.App.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
                && dialog[0].isShowing(), 10000);
        View content = dialog[0].getWindow().getDecorView();
        MainScreens.relayout(content);
        MainScreens.waitForText(content, "信息安全知识考试学习时长累计达到1课时");
        dialog[0].dismiss();

        // the rewards page: points and credits earned, the daily sign-ins among them
        ((ViewPager) achievements.findViewById(R.id.view_pager)).setCurrentItem(1);
        Screens.idle(300);
        View rewards = achievements.findViewById(R.id.rv_reward_data);
        MainScreens.waitForText(rewards, "完成学习任务");
        MainScreens.waitForText(rewards, "完成课程");
        MainScreens.waitForText(rewards, "完成考试任务");
        assertNotNull(Screens.findText(rewards, "+20.0积分"));
    }

    @Test
    public void certificateRowShowsAndOpensTheCertificate() {
        // 张伟 holds the seeded 结业证书
        ClmMainActivity main = MeEntries.me("lms/zhangwei", "zw123456");
        MeEntries.tap(main, R.id.rv_learn_achievement, "我的成就");
        MyAchievementsActivity achievements = MeEntries.opened(main, MyAchievementsActivity.class);

        // the row: a shrunken certificate (its title in the assets font lishu.ttf) over the achievement's name
        View obtained = achievements.findViewById(R.id.rv_to_obtain_data);
        MainScreens.waitForText(obtained, "证书成就");
        TextView title = (TextView) MainScreens.waitForText(obtained, "结业证书");
        assertNotNull(title.getTypeface());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        MainScreens.waitForText(obtained, "张伟");
        View row = MainScreens.waitForText(obtained, "新员工入职培训结业");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }

        // tapping it opens the full certificate, which hides its loading overlay once the picture is in
        row.performClick();
        Dialog dialog = Screens.showingDialog();
        assertNotNull(dialog);
        final View content = dialog.getWindow().getDecorView();
        MainScreens.relayout(content);
        MainScreens.waitForText(content, "结业证书");
        MainScreens.waitForText(content, "张伟");
        MainScreens.waitForText(content, "    已完成新员工入职培训全部课程，成绩合格，特发此证。");
        MainScreens.waitForText(content, "示例科技有限公司");
        com.evberio.clm.testing.App.waitFor(
                () -> content.findViewById(R.id.ll_download).getVisibility() == View.GONE, 10000);
    }

    @Test
    public void shrunkenCertificateSitsAtTheBottomCentreOfItsCell() {
        ClmMainActivity main = MeEntries.me("lms/zhangwei", "zw123456");
        MeEntries.tap(main, R.id.rv_learn_achievement, "我的成就");
        MyAchievementsActivity achievements = MeEntries.opened(main, MyAchievementsActivity.class);
        View certificate = MainScreens.waitForText(achievements.findViewById(R.id.rv_to_obtain_data), "结业证书");
        while (certificate.getId() != R.id.rl_certificate_achievement) {
            certificate = (View) certificate.getParent();
        }
        MainScreens.relayout(achievements.getWindow().getDecorView());

        // on its first showing the certificate shrinks toward its bottom centre, into its cell
        Rect shown = new Rect();
        Rect cell = new Rect();
        certificate.getGlobalVisibleRect(shown);
        ((View) certificate.getParent()).getGlobalVisibleRect(cell);
        assertEquals(cell.bottom, shown.bottom);
        assertEquals(cell.centerX(), shown.centerX(), 1);
    }
}
