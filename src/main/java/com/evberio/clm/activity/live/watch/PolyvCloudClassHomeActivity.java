package com.evberio.clm.activity.live.watch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 保利威云课堂观看页：以参与者身份进入频道的直播(isNormalLive 为普通直播/三分屏，rtcType 为连麦类型)
 */
public class PolyvCloudClassHomeActivity extends Activity {

    private static final String TAG = "PolyvCloudClassHome";

    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_IS_NORMAL_LIVE = "is_normal_live";
    private static final String KEY_IS_PARTICIPANT = "is_participant";
    private static final String KEY_RTC_TYPE = "rtc_type";
    private static final String KEY_NICKNAME = "nickname";

    /**
     * 以参与者身份观看直播
     *
     * @param context       启动页面的 Context
     * @param channelId     频道号
     * @param userId        保利威用户 id
     * @param isNormalLive  是否普通直播(频道场景为 alone)
     * @param isParticipant 是否参与者
     * @param rtcType       连麦类型
     * @param nickname      聊天室昵称
     */
    public static void startActivityForLiveWithParticipant(Context context, String channelId, String userId,
                                                           boolean isNormalLive, boolean isParticipant,
                                                           String rtcType, String nickname) {
        Intent intent = new Intent(context, PolyvCloudClassHomeActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_IS_NORMAL_LIVE, isNormalLive);
        intent.putExtra(KEY_IS_PARTICIPANT, isParticipant);
        intent.putExtra(KEY_RTC_TYPE, rtcType);
        intent.putExtra(KEY_NICKNAME, nickname);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String channelId = intent.getStringExtra(KEY_CHANNEL_ID);
        String nickname = intent.getStringExtra(KEY_NICKNAME);
        boolean isNormalLive = intent.getBooleanExtra(KEY_IS_NORMAL_LIVE, true);
        String rtcType = intent.getStringExtra(KEY_RTC_TYPE);
        Log.i(TAG, "enter live channel=" + channelId + ", user=" + intent.getStringExtra(KEY_USER_ID)
                + ", normalLive=" + isNormalLive + ", participant=" + intent.getBooleanExtra(KEY_IS_PARTICIPANT, false)
                + ", rtcType=" + rtcType + ", nickname=" + nickname);

        TextView info = new TextView(this);
        info.setGravity(Gravity.CENTER);
        info.setText("直播频道：" + channelId + "\n" + (isNormalLive ? "普通直播" : "三分屏直播")
                + (TextUtils.isEmpty(nickname) ? "" : "\n昵称：" + nickname));
        setContentView(info);
    }
}
