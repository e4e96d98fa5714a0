/*
 * Turns a raw server JSON reply into a Response. The root must carry executeStatus: 0 means
 * success, and then the values field is parsed; any other value records the server's errorCode and
 * errorMsg and throws them as a ResponseException. Subclasses hook in through calls made in this
 * order: onValuesSucceed, then onParseValueData for hand parsing, then a Gson fallback to the
 * return type, then onParseValueFinish. Each instance keeps a single mResult, so it serves one
 * response.
 */
package com.evberio.clm.service.protocol.converter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ServiceCode;
import com.evberio.networklib.Converter;
import com.evberio.networklib.ErrorCode;
import com.evberio.networklib.ResponseException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCallConverter<T> extends Converter<Response<T>> {

    private static final String TAG = BaseCallConverter.class.getSimpleName();

    /**
     * One static Gson instance, shared by all converters, including PageConverter's per-item
     * fallback.
     */
    protected static Gson mGson = new Gson();

    private Response<T> mResult;

    public BaseCallConverter() {
        super();
        mResult = new Response<>();
    }

    public BaseCallConverter(Class<?> returnType) {
        super(returnType);
        mResult = new Response<>();
    }

    @Override
    public Response<T> responseConverter(okhttp3.Response response, String result) throws ResponseException {
        onHandleResponse(result);

        return mResult;
    }

    /**
     * 处理服务器响应数据
     *
     * @param result 需要处理的数据
     */
    private void onHandleResponse(String result) throws ResponseException {
        // Rejects an empty body, and anything not starting with "{" such as a JSON array or an
        // HTML page, before parsing; the result is marked failed and a parser error is thrown.
        if (TextUtils.isEmpty(result) || !result.startsWith("{")) {
            mResult.setExecuteStatus(ServiceCode.FAIL);
            String errorMsg = "Invalid data.";
            mResult.setErrorMsg(errorMsg);
            throw new ResponseException(ErrorCode.PARSER_DATA_ERROR, errorMsg);
        }

        JSONObject root;
        try {
            root = onParseRootData(result);
            if (mResult.getExecuteStatus() == ServiceCode.SUCCEED) {
                onValuesSucceed();

                //如果有values字段则也当成json解析
                if (root.has("values")) {
                    // If values holds an object or array, it comes back as JSON text, which is
                    // then parsed again below.
                    String value = root.getString("values");
                    // 快速解析数据
                    T values = onParseValueData(value);
                    getReturnType();
                    // 未自行解析时按返回类型用Gson解析
                    if (values == null && !TextUtils.isEmpty(value)) {

                        try {
                            values = mGson.fromJson(value, getReturnType());
                        } catch (Exception e) {
                            e.printStackTrace();

                            String errorMsg = "JSON resolve fail:" + e.getMessage();
                            Log.e(TAG, "onHandleResponse: " + errorMsg);

                            mResult.setExecuteStatus(ServiceCode.FAIL);
                            mResult.setErrorMsg(errorMsg);
                            throw new ResponseException(ErrorCode.PARSER_DATA_ERROR, errorMsg);
                        }
                    }

                    // The finish hook receives the raw JSON and the parsed value, which may be
                    // null, before the value is stored.
                    onParseValueFinish(value, values);
                    mResult.setValues(values);
                }
            } else {

                Log.e(TAG, String.format("Server error code:%s,error message:%s", mResult.getErrorCode(), mResult.getErrorMsg()));
                // A non-zero status always throws, using the server's code and message; the code
                // keeps its default when the reply has no errorCode.
                throw new ResponseException(mResult.getErrorCode(), mResult.getErrorMsg());
            }
        } catch (JSONException e) {

            // Also reached when executeStatus is missing or not numeric, because onParseRootData
            // throws in that case.
            String errorMsg = "JSON resolve fail:" + e.getMessage();

            mResult.setExecuteStatus(ServiceCode.FAIL);
            mResult.setErrorMsg(errorMsg);
            throw new ResponseException(ErrorCode.PARSER_DATA_ERROR, errorMsg);
        }
    }

    protected void onParseValueFinish(String valuesJson, T values) {

    }

    protected final JSONObject onParseRootData(String result) throws JSONException {
        JSONObject root = new JSONObject(result);


        // getInt throws JSONException when the field is absent, and onHandleResponse turns that
        // into a parser error.
        int executeStatus = root.getInt("executeStatus");
        if (executeStatus == 0) {
            mResult.setExecuteStatus(ServiceCode.SUCCEED);
            // localTime is recorded only on success and only when present.
            if (root.has("localTime")) {
                mResult.setLocalTime(root.getLong("localTime"));
            }
        } else {
            //执行出错
            mResult.setExecuteStatus(ServiceCode.FAIL);
            //服务器返回错误码
            try {
                if (root.has("errorCode")) {
                    mResult.setErrorCode(root.getInt("errorCode"));
                }
            } catch (JSONException e) {
                // A non-integer errorCode is recorded as -1.
                mResult.setErrorCode(-1);
            }
            //服务器返回错误信息
            if (root.has("errorMsg")) {
                mResult.setErrorMsg(root.getString("errorMsg"));
            }
        }
        return root;
    }

    protected T onParseValueData(String values) throws JSONException {
        return null;
    }

    public void onValuesSucceed() {

    }


    @Override
    public Response<T> getResult() {
        return mResult;
    }
}
