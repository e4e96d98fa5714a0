/*
 * Turns a JSON array string of id/value objects into a long-keyed sparse array of strings.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.core.utils.CustomLongSparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TryoutListConverter extends BaseCallConverter<CustomLongSparseArray<String>> {

    @Override
    protected CustomLongSparseArray<String> onParseValueData(String valueJSONArrayString) throws JSONException {
        JSONArray valueJSONArray = new JSONArray(valueJSONArrayString);
        int len = valueJSONArray.length();

        CustomLongSparseArray<String> valueArray = new CustomLongSparseArray<String>();
        // A missing id or value in any element throws JSONException out of the loop, so a single
        // bad element fails the whole list rather than being skipped.
        for (int i = 0; i < len; i++) {
            JSONObject valueJSONObject = valueJSONArray.getJSONObject(i);
            valueArray.put(valueJSONObject.getLong("id"), valueJSONObject.getString("value"));
        }
        return valueArray;
    }
}
