/**
 * Part of the Polyv SDK stand-in (the Polyv cloud-class demo screens are not served by any
 * registry here): the live classroom screen, built in code. There is no Polyv live stream on
 * this host, so it shows the channel it was opened for (channel id, viewer, live type, co-host
 * engine) and plays nothing.
 */
package com.evberio.clm.activity.live.watch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;

public class PolyvCloudClassHomeActivity extends Activity {

    private static final String TAG = "PolyvCloudClassHome";

    public static final String CHANNELID_KEY = "channelid";
    public static final String USERID_KEY = "userid";
    public static final String NORMALLIVE = "normallive";
    public static final String PARTICIPANT = "participant";
    public static final String RTC_TYPE = "rtctype";
    public static final String NICKNAME = "nickname";

    public static void startActivityForLiveWithParticipant(Activity activity, String channelId, String userId,
                                                           boolean isNormalLive, boolean isParticipant,
                                                           String rtcType, String nickName) {
        Intent intent = new Intent(activity, PolyvCloudClassHomeActivity.class);
        intent.putExtra(CHANNELID_KEY, channelId);
        intent.putExtra(USERID_KEY, userId);
        intent.putExtra(NORMALLIVE, isNormalLive);
        intent.putExtra(PARTICIPANT, isParticipant);
        intent.putExtra(RTC_TYPE, rtcType);
        intent.putExtra(NICKNAME, nickName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The userid extra written by startActivityForLiveWithParticipant is never read in this
        // stub, so the viewer id has no effect on what is shown.
        Intent intent = getIntent();
        String channelId = intent.getStringExtra(CHANNELID_KEY);
        String nickName = intent.getStringExtra(NICKNAME);
        boolean normalLive = intent.getBooleanExtra(NORMALLIVE, true);
        boolean participant = intent.getBooleanExtra(PARTICIPANT, false);
        String rtcType = intent.getStringExtra(RTC_TYPE);
        PolyvCommonLog.d(TAG, "enter channel " + channelId + " as " + nickName);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);

        root.addView(line("直播频道：" + channelId, 18));
        root.addView(line("观看者：" + (nickName == null ? "" : nickName), 15));
        root.addView(line("直播类型：" + (normalLive ? "普通直播" : "三分屏直播"), 15));
        root.addView(line("参与者：" + (participant ? "是" : "否"), 15));
        root.addView(line("连麦方式：" + (rtcType == null ? "" : rtcType), 15));
        // No player is created here: this stub only prints a placeholder line, while the Polyv
        // cloud-class demo screen plays the channel's live stream in this place.
        root.addView(line("暂无直播画面", 15));

        TextView close = line("退出直播间", 16);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    private TextView line(String text, int sp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, dp(8), 0, dp(8));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
