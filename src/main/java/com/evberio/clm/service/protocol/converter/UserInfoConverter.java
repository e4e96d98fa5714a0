/*
 * Copies the top-level fields of a user-info JSON object into a map and, once parsing finishes,
 * hands that map to LoginUserUtils to store as the logged-in user's data, using the context given
 * at construction.
 */
package com.evberio.clm.service.protocol.converter;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoConverter extends BaseCallConverter<Map<String, Object>>{

    private Context mContext;

    public UserInfoConverter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    protected Map<String, Object> onParseValueData(String valueJSONObjectString) throws JSONException {
        JSONObject valueObj = new JSONObject(valueJSONObjectString);
        Map<String, Object> msg;
        // An empty object yields null rather than an empty map, and that null is what
        // onParseValueFinish later passes to saveLoginUserInfo.
        if (valueObj.length() > 0) {
            msg = new HashMap<>();
            Iterator<String> it = valueObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Values keep their org.json types, so nested objects stay JSONObject or JSONArray
                // instead of being converted to maps or lists.
                Object value = valueObj.get(key);
                msg.put(key, value);
            }
        } else {
            msg = null;
        }
        return msg;
    }

    @Override
    protected void onParseValueFinish(String jsonString, Map<String, Object> valueMap) {
        // The base class handling runs first, then the map is saved.
        super.onParseValueFinish(jsonString, valueMap);

        LoginUserUtils.saveLoginUserInfo(mContext, valueMap);
    }
}
