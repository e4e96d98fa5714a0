/*
 * Parses a notification's custom content as a JSON object into a PushMessage. The "type" field
 * becomes the message type, and every other non-null field is copied into a Bundle entry typed
 * from its JSON value. Empty content, and content that fails to parse as JSON, still yield a
 * message with a null type and empty extras; only the parse failure is logged.
 */
package com.evberio.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * PushMessage 工厂：把推送通知的自定义内容(空或 json 字符串)解析为 PushMessage。
 * "type" 字段为消息类型，其余字段放入 extras。
 */
public final class PushMessageFactory {

    private static final String TAG = "PushMessage";
    private static final String KEY_TYPE = "type";

    private PushMessageFactory() {
    }

    public static PushMessage create(PushPlatform platform, String customContent) {
        String type = null;
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(customContent)) {
            try {
                JSONObject json = new JSONObject(customContent);
                // isNull is true for both a missing key and a JSON null, so either case leaves
                // type null.
                if (!json.isNull(KEY_TYPE)) {
                    type = json.getString(KEY_TYPE);
                }
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (KEY_TYPE.equals(key) || json.isNull(key)) {
                        continue;
                    }
                    putExtra(extras, key, json.get(key));
                }
            } catch (JSONException e) {
                Log.w(TAG, "custom content is not json: " + customContent, e);
            }
        }
        return new PushMessage(platform, type, extras);
    }

    /**
     * Checks run int, then long, then double: 5 stays an int, 3000000000 becomes a long and 1.5
     * becomes a double. Strings, nested objects and arrays are stored as their string form.
     */
    private static void putExtra(Bundle extras, String key, Object value) {
        if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Number) {
            extras.putDouble(key, ((Number) value).doubleValue());
        } else {
            extras.putString(key, String.valueOf(value));
        }
    }
}
