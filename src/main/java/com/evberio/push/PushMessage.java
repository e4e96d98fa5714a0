/*
 * Holds one push notification's platform, message type and extra fields. Type may be null, but
 * extras never is.
 */
package com.evberio.push;

import android.os.Bundle;

/**
 * 推送消息：type 为消息类型(见 PushHelper: "C","T","R","N","S","T_D","T_L")，
 * extras 为自定义内容中的其余字段。
 */
public class PushMessage {

    private final PushPlatform platform;
    private final String type;
    private final Bundle extras;

    public PushMessage(PushPlatform platform, String type, Bundle extras) {
        this.platform = platform;
        this.type = type;
        // A null Bundle is replaced with an empty one, so readers can look up keys without null
        // checks.
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getType() {
        return type;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "PushMessage{platform=" + platform + ", type=" + type + ", extras=" + extras + "}";
    }
}
