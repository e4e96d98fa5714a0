/*
 * Collects resource-browse events and delivers them to the server, keeping them in a private file
 * while they cannot be sent. Callers build a JSON target and post it as an MSG_PREPARE message to
 * a single background HandlerThread. On that thread, prepareData reads any pending records from
 * the file, appends the new event to them and either writes the whole array back to the file when
 * offline or uploads it when online. A failed upload re-queues the array as MSG_SAVE_LOCAL, and a
 * successful one deletes the file. init must run before any record call, because the handler it
 * creates is used without a null check.
 */
package com.evberio.clm.service.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.app.biz.IAppBiz;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.util.Logger;
import com.evberio.networklib.ResponseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseRecordHelp {

    private static final String TAG = BrowseRecordHelp.class.getSimpleName();
    /**
     * Created eagerly, but the file, context and handler stay null until init runs.
     */
    private static BrowseRecordHelp sInstance = new BrowseRecordHelp();

    private static final String USER_ID = "userId";
    private static final String ACCESS_TARGET = "accessTarget";
    private static final String ACCESS_TIME = "accessTime";
    private static final String DEVICE_ID = "devId";

    private static final String ANDROID = "Android";
    private static final String USER_MOBCLICK_FILE_NAME = "mobclick";

    private static final int BUFFER_SIZE = 1024;

    private static final int MSG_PREPARE = 0;
    private static final int MSG_SAVE_LOCAL = 1;

    private Context mContext;
    private File mRecordFile;
    /**
     * Stays 0 until setUserId is called. It is read on the worker thread when each message is
     * handled, so a record carries the id current at processing time, not at the time of the call.
     */
    private long mUserId;
    private IAppBiz mAppBiz = AppBizImpl.getInstance();
    /**
     * Volatile so that a handler assigned in init on one thread is seen by callers on other
     * threads.
     */
    private volatile Handler mStatisticsHandler;

    private BrowseRecordHelp() {
    }

    public static BrowseRecordHelp getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        // A repeated init keeps the first file, and startStatisticsThread keeps the first thread,
        // so only the stored context is replaced.
        if (mRecordFile == null) {
            mRecordFile = new File(context.getFilesDir(), USER_MOBCLICK_FILE_NAME);
        }
        startStatisticsThread();
    }

    private void startStatisticsThread() {
        if (mStatisticsHandler == null) {
            HandlerThread statisticsThread = new HandlerThread("Statistics");
            statisticsThread.start();
            mStatisticsHandler = new StatisticHandler(statisticsThread.getLooper());
        }
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    /**
     * Builds an object with the three given keys as the access target, for example resourceId
     * "12", originType "share" and resourceType "course". A JSON failure is only logged, and the
     * event is dropped.
     */
    public void recordResourceBrowse(String resourceId, String resourceType, String originType) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("originType", originType);
            jsonObject.put("resourceType", resourceType);
            sendOrSaveBrowseRecord(jsonObject.toString());
        } catch (Exception e) {
            Log.e(TAG, "Json put error");
        }
    }

    public void sendOrSaveBrowseRecord(String data) {

        // Null or empty data is ignored without queuing anything.
        if (!TextUtils.isEmpty(data)) {
            Message message = mStatisticsHandler.obtainMessage(MSG_PREPARE);
            message.obj = data;
            mStatisticsHandler.sendMessage(message);
        }
    }

    private class StatisticHandler extends Handler {

        public StatisticHandler(Looper handlerLooper) {
            super(handlerLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PREPARE:
                    prepareData((String) msg.obj);
                    break;

                case MSG_SAVE_LOCAL:
                    saveRecordToLocal((String) msg.obj);
                    break;
            }
        }

        private void prepareData(String browseInfo) {

            try {
                JSONArray jArrayObject;
                // This returns an empty string when no file exists, which starts a fresh array.
                // Otherwise the pending records are merged with the new one.
                String lastSaveJson = collectLocalRecord();
                if (TextUtils.isEmpty(lastSaveJson)) {
                    jArrayObject = new JSONArray();
                } else {
                    // If the stored text is not a JSON array, the exception reaches the catch
                    // below and the new event is lost as well.
                    jArrayObject = new JSONArray(lastSaveJson);
                }
                JSONObject itemObject = new JSONObject();
                itemObject.put(DEVICE_ID, ANDROID);
                itemObject.put(USER_ID, mUserId);
                itemObject.put(ACCESS_TIME, System.currentTimeMillis());
                // Example: a file holding [A] and a new event B give [A, B], and this whole array
                // is what gets saved or sent.
                itemObject.put(ACCESS_TARGET, new JSONObject(browseInfo));
                jArrayObject.put(itemObject);
                String jsonString = jArrayObject.toString();
                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    saveRecordToLocal(jsonString);
                } else {
                    sendRecordToServer(jsonString);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        private void sendRecordToServer(String recordStr) {

            try {
                CommonRequestBuilder<Response<Void>> builder = new CommonRequestBuilder<Response<Void>>();
                Response<Void> response = builder.url(RequestUrlManager.getBrowseRecordUrl())
                        .addParam("token", LoginUserUtils.getToken(mContext))
                        .addParam("accessData", recordStr)
                        .converter(new BaseCallConverter<Void>() {
                        }).build().execute();
                Logger.e(">>>>sendRecordToServer()", String.format("url=%s, params:%s", builder.build().getUrl(), builder.build().getParams()));
                // A null response or a non-zero execute status counts as failure. The full merged
                // array is queued to be written after this message finishes, so overwriting the
                // file keeps the older records.
                if (response == null || response.getExecuteStatus() != 0) {
                    Message message = mStatisticsHandler.obtainMessage(MSG_SAVE_LOCAL);
                    message.obj = recordStr;
                    sendMessage(message);
                } else {
                    // Every pending record was part of this upload, so the file is cleared and the
                    // next event starts a new array.
                    if (mRecordFile.exists()) {
                        mRecordFile.delete();
                    }
                }
            } catch (ResponseException e) {
                Log.d(TAG, "Upload record failed.", e);
            }
        }

        private String collectLocalRecord() {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            String localRecord = "";
            try {
                fis = new FileInputStream(mRecordFile);
                baos = new ByteArrayOutputStream();
                IOUtils.writeStream(fis, baos, BUFFER_SIZE);
                // The bytes are decoded as UTF-8. An empty file yields an empty string, the same
                // as a missing one.
                localRecord = new String(baos.toByteArray(), Charset.forName("UTF-8"));
            } catch (FileNotFoundException e) {
                Log.i(TAG, "Not find record file.");
            } finally {
                IOUtils.closeQuietly(fis);
                IOUtils.closeQuietly(baos);
            }
            return localRecord;
        }

        private void saveRecordToLocal(String record) {
            FileWriter fileWriter = null;
            try {
                // Opened without the append flag, so the file content is replaced by the given
                // array rather than added to.
                fileWriter = new FileWriter(mRecordFile);
                fileWriter.write(record);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                IOUtils.closeQuietly(fileWriter);
            }
        }
    }
}
