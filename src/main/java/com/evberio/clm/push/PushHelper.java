/*
 * Connects the push service to the app. startOrStopPush turns the settings switch into starting or
 * stopping that service. onMessageClick opens a screen chosen by the message type, and
 * onRegisterPush sends the returned user and channel ids to the server, but only when a user is
 * logged in. Every screen opened from a message carries the FROM_RECEIVER flag, which
 * isMessagePushStart reads back so that screen can tell it was started by a tap on a message.
 */
package com.evberio.clm.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.MainActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsDetailActivity;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.rank.activity.RankActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.evberio.push.MessageListener;
import com.evberio.push.PushMessage;
import com.evberio.push.RegisterListener;
import com.evberio.push.RegisterResult;
import com.evberio.push.baidu.BaiduRegisterResult;

public final class PushHelper implements MessageListener, RegisterListener {

    /**
     * Extra key set to true on each intent that onMessageClick starts; an intent without it reads
     * as false in isMessagePushStart.
     */
    private static final String FROM_RECEIVER = "from_receiver";

    private final Context mContext;

    public PushHelper(Context context) {
        mContext = context;
    }

    /**
     * 唤起的页面是由消息唤起的
     */
    public static boolean isMessagePushStart(Intent intent) {
        return intent.getBooleanExtra(FROM_RECEIVER, false);
    }

    /**
     * 按设置里的“消息推送”开关开启(登录后)或关闭推送服务；开启后推送服务回报的绑定结果
     * 经 onRegisterPush 存到服务器
     */
    public static void startOrStopPush(Context context) {
        if (AppSetting.getInstance(context).isReceivePush()) {
            // Starts with API-key login, using the key that MainActivity.readPushKey returns.
            PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, MainActivity.readPushKey(context));
        } else {
            PushManager.stopWork(context);
        }
    }

    private Intent newIntent(Class<?> cls) {
        return new Intent(mContext, cls);
    }

    @Override
    public final void onMessageClick(PushMessage pm) {
        // The type is matched ignoring case, so "t_d" and "T_D" both open the topic detail. "C"
        // and "T" open the same main screen. An unknown or null type leaves intent null, and
        // nothing is opened.
        final String type = pm.getType();
        Intent intent = null;
        if ("C".equalsIgnoreCase(type)) {
            intent = newIntent(ClmMainActivity.class);
        } else if ("T".equalsIgnoreCase(type)) {
            intent = newIntent(ClmMainActivity.class);
        } else if ("R".equalsIgnoreCase(type)) {
            intent = newIntent(RankActivity.class);
        } else if ("N".equalsIgnoreCase(type)) {
            intent = newIntent(MessageListActivity.class);
        } else if ("S".equalsIgnoreCase(type)) {
            intent = newIntent(ShareActivity.class);
        } else if ("T_D".equalsIgnoreCase(type)) {
            intent = newIntent(TopicsDetailActivity.class);
            // Only the two topic types copy the message extras, which give the detail and list
            // screens their arguments.
            intent.putExtras(pm.getExtras());
        } else if ("T_L".equalsIgnoreCase(type)) {
            intent = newIntent(GroupTopicActivity.class);
            intent.putExtras(pm.getExtras());
        }

        if (intent != null) {
            intent.putExtra(FROM_RECEIVER, true);
            // mContext may not be an Activity, and startActivity from a non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public final void onMessageReceive(PushMessage pm) {

    }

    @Override
    public final void onRegisterPush(RegisterResult result) {
        // The cast expects the Baidu result type; any other RegisterResult throws
        // ClassCastException. When no user is logged in, the ids are dropped and not saved.
        BaiduRegisterResult br = (BaiduRegisterResult) result;
        if (LoginUserUtils.isAlreadyLogin(mContext)) {
            AppBizImpl.getInstance().savePushInfo(br.getUserId(), br.getChannelId(), null);
        }
    }
}
