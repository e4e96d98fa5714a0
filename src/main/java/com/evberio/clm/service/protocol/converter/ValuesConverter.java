/*
 * Generic converter that keeps the base value parsing and replaces the finish hook without calling
 * the base version.
 */
package com.evberio.clm.service.protocol.converter;

import com.google.gson.JsonSyntaxException;

public class ValuesConverter<T> extends BaseCallConverter<T> {

    @Override
    protected void onParseValueFinish(String jsonString, T valuesObject) {
        try {
            mGson.fromJson(jsonString, getReturnType());
        } catch (JsonSyntaxException e) {
        }
    }
}
