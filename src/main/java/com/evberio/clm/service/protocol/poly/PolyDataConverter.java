/*
 * Converts a finished OkHttp response into a Response<T>. responseConverter rejects a null
 * response, sends unsuccessful status codes to PolyRequestFailed, and otherwise reads the body as
 * a JSON envelope. An errorId envelope is decoded with Gson here. An executeStatus envelope hands
 * the value under jsonKey to the subclass's onParseValueData. Outcomes, including parse failures,
 * are written into the single mResult, which is also what responseConverter and getResult return.
 */
package com.evberio.clm.service.protocol.poly;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.networklib.ResponseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PolyDataConverter<T> {

    /**
     * Static, so one Gson instance is shared by every converter and subclass.
     */
    protected static Gson mGson = new Gson();
    /**
     * Created once per converter and updated in place, so converting a second response with the
     * same instance overwrites fields of the object returned earlier.
     */
    private Response<T> mResult = new Response<T>();
    private Context context;
    private String dataLable= "";
    private String jsonKey = "";

    /**
     * Resolved once in the constructor from the runtime subclass, so T must be fixed by a concrete
     * subclass for Gson to know what to build.
     */
    private final Type returnType;

    public PolyDataConverter(Activity context,String jsonKey){
        returnType = ReturnType.getTypeParameter(getClass());
        this.context = context;
        this.jsonKey = jsonKey;
    }

    public PolyDataConverter(Activity context,String dataLable, String jsonKey){
        returnType = ReturnType.getTypeParameter(getClass());
        this.context = context;
        this.dataLable = dataLable;
        this.jsonKey = jsonKey;
    }

    /**
     * Throws ResponseException for a null or unsuccessful response; every other problem is
     * reported through executeStatus 1 and errorMsg on the returned object.
     */
    public Response<T> responseConverter(okhttp3.Response response) throws ResponseException {
        onHandleResponce(response);

        return mResult;
    }

    private void onHandleResponce(okhttp3.Response response) throws ResponseException {
        if(response==null){
            throw new ResponseException(-1, context.getString(R.string.net_error));
        }

        if (!response.isSuccessful()) {
            // PolyRequestFailed.handle throws for every status code, so execution only continues
            // past here for successful responses.
            PolyRequestFailed.handle(context, response.code());
        }

        if(response.isSuccessful()){
            // The body is read fully as UTF-8 text before any JSON parsing.
            String result = IOUtils.readString(response.body().byteStream(), 2048, "UTF-8");
            try {
                JSONObject returnObject = new JSONObject(result);
                // errorId is checked before executeStatus, so an envelope carrying both is handled
                // by this branch.
                if(returnObject.has("errorId")){
                    int executeStatus = returnObject.getInt("errorId");
                    if (executeStatus != 0) {
                        mResult.setExecuteStatus(1);
                        mResult.setErrorMsg(returnObject.getString("errorMsg"));
                    }else{
                        mResult.setExecuteStatus( 0);
                        // If jsonKey is absent the status stays 0 with no values set, which
                        // callers see as success with empty data.
                        if (returnObject.has(jsonKey)) {
                            String jsonString = returnObject.getString(jsonKey);
                            mResult.setValueString(jsonString);
                            try{

                                T values = mGson.fromJson(jsonString,getReturnType());
                                mResult.setValues(values);

                            }catch(Exception e){
                                mResult.setExecuteStatus(1);
                                mResult.setErrorMsg("jsonKey解析错误");
                            }

                        }
                    }
                }else if (returnObject.has("executeStatus")) {
                    int executeStatus = returnObject.getInt("executeStatus");
                    if (executeStatus != 0) {
                        mResult.setExecuteStatus(1);
                        mResult.setErrorMsg(returnObject.getString("errorMsg"));
                    }else{
                        mResult.setExecuteStatus(0);
                        if (returnObject.has(jsonKey)) {
                            String jsonString = returnObject.getString(jsonKey);
                            // Unlike the errorId branch, decoding here is left to the subclass,
                            // which may also fill a PageBean.
                            Response<T> response1 = onParseValueData(jsonString);
                            // A null value is always treated as failure, with the subclass message
                            // preferred and a generic one used when that message is empty.
                            if (response1.getValues() == null) { ////请求错误
                                mResult.setExecuteStatus( 1);
                                if(response1.getErrorMsg().equals("")){
                                    mResult.setErrorMsg("jsonKey解析错误");
                                }else{
                                    mResult.setErrorMsg(response1.getErrorMsg());
                                }
                                mResult.setValues(null);
                            } else {
                                mResult.setValues(response1.getValues());
                                mResult.setPageBean(response1.getPageBean());
                            }
                        }
                    }
                }else{
                    // Neither errorId nor executeStatus present means the body is not a recognised
                    // envelope.
                    mResult.setExecuteStatus( 1);
                    mResult.setErrorMsg("JSON数据错误");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mResult.setExecuteStatus(1);
                mResult.setErrorMsg("JSON解析错误");
            }
        }
    }

    /**
     * Must return a Response whose values are null on failure, since that is the signal the
     * executeStatus branch checks.
     */
    protected abstract Response<T> onParseValueData(String jsonString);

    protected Type getReturnType() {
        return returnType;
    }

    public Response<T> getResult() {
        return mResult;
    }

}
