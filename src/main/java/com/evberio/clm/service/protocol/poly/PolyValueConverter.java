/*
 * Decodes the whole value string straight into T with Gson, with no paging data.
 */
package com.evberio.clm.service.protocol.poly;

import android.app.Activity;

import com.google.gson.JsonSyntaxException;
import com.evberio.clm.service.protocol.Response;

public class PolyValueConverter<T> extends PolyDataConverter<T> {

    protected PolyValueConverter(Activity context, String jsonKey) {
        super(context, jsonKey);
    }

    protected PolyValueConverter(Activity context, String dataLable, String jsonKey) {
        super(context, dataLable, jsonKey);
    }

    @Override
    protected Response<T> onParseValueData(String jsonString) {
        Response<T> response = new Response<T>();
        try {
            // The entire jsonKey value is the payload, unlike PolyPageConverter, which reads a
            // nested result field.
            T valueObject = mGson.fromJson(jsonString, getReturnType());
            response.setValues(valueObject);
        } catch (JsonSyntaxException e) {
            // Malformed JSON leaves null values, which PolyDataConverter turns into failure status
            // 1.
            response.setValues(null);
        }

        return response;
    }
}
