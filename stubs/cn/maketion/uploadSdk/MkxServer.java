/**
 * Stand-in for the Maketion card-scan SDK's MkxServer (the vendor SDK is not served by any
 * registry here). There is no Maketion recognition service on this host: each call logs what
 * it would send and answers as the SDK does when the service cannot be reached (auth fails,
 * uploads fail with status 2, card queries return no card). Answers arrive on the main thread.
 */
package cn.maketion.uploadSdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MkxServer {

    private static final String TAG = "MkxServer";
    private static final int ERR_NO_SERVICE = -1;
    private static final String MSG_NO_SERVICE = "脉可寻服务不可用";

    private static MkxServer sServer;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean auth;
    private String sdcardPath;
    private MkxBackUpload uploadListener;

    private MkxServer(Application application) {
        this.application = application;
    }

    public static synchronized MkxServer getServer(Application application) {
        if (sServer == null) {
            sServer = new MkxServer(application);
        }
        return sServer;
    }

    public boolean isAuth() {
        return auth;
    }

    public void auth(String key, String secure, String name, final MkxBackAuth back) {
        Log.i(TAG, "auth app " + name + " key " + key);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                back.onBack(ERR_NO_SERVICE, MSG_NO_SERVICE);
            }
        });
    }

    /** Where (under external storage) the camera screen keeps its card photos. */
    public void setSdcardPath(String path) {
        this.sdcardPath = path;
    }

    public void setUploadListener(MkxBackUpload listener) {
        this.uploadListener = listener;
    }

    public void uploadImage(final String uuid) {
        Log.i(TAG, "upload card image " + uuid + " from " + sdcardPath);
        final MkxBackUpload listener = uploadListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBack(ERR_NO_SERVICE, MSG_NO_SERVICE, uuid, 2);
            }
        });
    }

    public void getDataWithUUID(String[] uuids, final MkxBackCards back) {
        Log.i(TAG, "query cards " + java.util.Arrays.toString(uuids));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                back.onBack(ERR_NO_SERVICE, MSG_NO_SERVICE, new MkxCard[0]);
            }
        });
    }
}
