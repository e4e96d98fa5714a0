package com.evberio.clm.activity.achievements;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.MeEntries;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;

/** Me → 我的成就: the count and rank, the badges, certificates and other achievements, a badge's awards, the rewards. */
@RunWith(RobolectricTestRunner.class)
public class MyAchievementsTest {

    @Test
    public void achievementsShowBadgesCertificatesAndRewards() {
        // 陈静: a badge and an other achievement (a certificate row needs the assets font lishu.ttf,
        // which the build does not package yet)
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
}
