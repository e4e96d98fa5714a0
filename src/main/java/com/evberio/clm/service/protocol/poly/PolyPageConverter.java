/*
 * Parses a paged payload object whose "result" field holds the items and whose "hasNext" flag says
 * whether more pages follow. It fills both the values and a PageBean for PolyDataConverter to copy
 * into its result.
 */
package com.evberio.clm.service.protocol.poly;

import android.app.Activity;

import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PolyPageConverter<T> extends PolyDataConverter<T> {
    protected PolyPageConverter(Activity context, String jsonKey) {
        super(context, jsonKey);
    }

    protected PolyPageConverter(Activity context, String dataLable, String jsonKey) {
        super(context, dataLable, jsonKey);
    }

    @Override
    protected Response<T> onParseValueData(String jsonString) {
        Logger.e(">>>>>>>>>>ParseValue", "PageConverter");
        Response<T> response = new Response<T>();
        PageBean<T> pageBean = null;
        T valueItems = null;
        try {
            JSONObject valueObj = new JSONObject(jsonString);
            // Without a "result" field the response keeps no values, which the parent reports as a
            // parse error.
            if(valueObj.has("result")){
                valueItems = mGson.fromJson(valueObj.getString("result"), getReturnType());
                pageBean = new PageBean<T>();
                // A missing or non-boolean hasNext throws before setValues runs, so the catch
                // below leaves the response without values even though the items decoded.
                pageBean.setHasNext(valueObj.getBoolean("hasNext"));
                response.setValues(valueItems);
                response.setPageBean(pageBean);
            }
        } catch (JSONException e) {
            response.setValues(null);
        }

        return response;
    }
}
