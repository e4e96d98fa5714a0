/*
 * Lists live channels and opens the chosen one for watching. On create, and on each
 * pull-to-refresh or retry tap, getChannelList sends a fresh random key, decodes each returned
 * channel's app secret with it, fills the adapter and initialises the live client. Tapping a row
 * first asks for microphone and camera permission. It then points the Polyv SDK clients at that
 * channel's app id and secret and chains a live-status request into a class-detail request. The
 * detail's rtcType and the status string's alone flag go to the watch screen. channelId, userId
 * and verifyDispose carry state between these steps.
 */
package com.evberio.clm.ui.livepoly.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.chat.PolyvChatApiRequestHelper;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;
import com.evberio.clm.R;
import com.evberio.clm.activity.live.watch.PolyvCloudClassHomeActivity;
import com.evberio.clm.service.livepoly.biz.ILivePolyBiz;
import com.evberio.clm.service.livepoly.biz.LivePolyBizImp;
import com.evberio.clm.service.livepoly.entity.PolyChannelIdBean;
import com.evberio.clm.service.livepoly.entity.PolyChannelInfoBean;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.poly.PolyRequestBody;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.util.AndroidDes3Util;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.livepoly.adapter.PolyChannelAdapter;
import com.evberio.clm.ui.livepoly.sign.IPolyInfo;
import com.evberio.clm.ui.livepoly.sign.PolyInfoImp;
import com.evberio.clm.ui.util.ExceptionUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.PrefeUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PolyChannelListActivity extends BaseStyleActivity {

    private Activity context = this;

    /**
     * Shared business-layer instance that sends the backend channel requests.
     */
    private ILivePolyBiz iLivePolyBiz = LivePolyBizImp.getInstance();
    /**
     * Filled from the id-list reply in getIdList and sent as the request body in getInfoList.
     */
    private ArrayList<String> idList = new ArrayList<>();
    /**
     * Replaced wholesale by each successful channel reply, and the same list is handed to the
     * adapter.
     */
    private ArrayList<PolyChannelInfoBean> infoList = new ArrayList<>();
    private PolyChannelAdapter adapter;

    private IPolyInfo iPolyInfo = PolyInfoImp.getInstance();

    /**
     * userId and channelId are set in clickItemAction just before the status and detail requests
     * read them.
     */
    private String userId;
    private String channelId;
    /**
     * Generated anew by each getChannelList call. The reply handler reads this field when
     * decoding, so it must still hold the key that was sent with that request.
     */
    private String sKey;

    @BindView(R.id.xlv_channellist)
    XListView xListView;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Handle of the status or detail request currently running; the detail request disposes the
     * previous handle before replacing it.
     */
    private Disposable verifyDispose;

    /**
     * Both permissions must be granted; if either is refused, the tap ends at a toast.
     */
    private String[] mPermission = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};

    private UserInfoEntity userInfoEntity;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        // Any exception during setup, including layout inflation or view binding, is passed to
        // ExceptionUtil instead of escaping onCreate.
        try {
            super.onCreate(saveInstanceBundle);
            setContentView(R.layout.activity_poly_channellist);
            ButterKnife.bind(this);
            initView();
            // Status 0 shows loading until a channel reply sets 1 for empty, 3 for error or 4 for
            // content.
            lyLoad.setLoadStatus(0);
            getChannelList();
        } catch (Exception e) {
            ExceptionUtil.handleException(PolyChannelListActivity.this, e);
        }
    }

    private void initView() {
        setTitle("直播列表");
        userInfoEntity = CacheUtils.getUserInfo(this);
        adapter = new PolyChannelAdapter(this);
        xListView.setAdapter(adapter);
        // Only pull-to-refresh is used; loading more is disabled and its callback is empty.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getChannelList();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Tapping the loading layout's tip retries the channel load.
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getChannelList();
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The permission check runs before any SDK setup, so a refused tap configures
                // nothing.
                requestPermission(position);


            }
        });
    }

    private void clickItemAction(int position) {
        // Row positions are one ahead of adapter indices, so row 1 maps to item 0.
        PolyChannelInfoBean bean = adapter.getItem(position - 1);
        userId = iPolyInfo.getPolyUserId();
        channelId = bean.getChannelId();
        // All three SDK clients are given the tapped channel's app id and decoded secret before
        // requestLiveStatus runs.
        PolyvLinkMicClient.getInstance().setAppIdSecret(bean.getAppId(), bean.getAppSecret());
        PolyvLiveSDKClient.getInstance().setAppIdSecret(bean.getAppId(), bean.getAppSecret());
        PolyvVodSDKClient.getInstance().initConfig(bean.getAppId(), bean.getAppSecret());
        requestLiveStatus();
    }

    private void requestPermission(final int position){
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(mPermission),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        clickItemAction(position);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        Toast.makeText(PolyChannelListActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void requestLiveStatus() {
        // The dialog is hidden on each failure and error path, and just before the watch screen
        // starts.
        showDialog("正在努力加载直播...");
        verifyDispose = PolyvResponseExcutor.excuteUndefinData(
                PolyvApiManager.getPolyvLiveStatusApi().geLiveStatusJson(channelId),
                new PolyvrResponseCallback<PolyvLiveStatusVO>() {
                    @Override
                    public void onSuccess(PolyvLiveStatusVO data) {
                        // The status data is a comma-separated string whose second field marks a
                        // solo stream. For "x,alone" isAlone is true; any other second field gives
                        // false.
                        boolean isAlone = "alone".equals(data.getData().split(",")[1]);
                        // The detail request starts only after the status succeeds, and its
                        // consumer receives the channel's rtcType.
                        requestLiveDetail(new Consumer<String>() {
                            @Override
                            public void accept(String rtcType) throws Exception {
                                System.out.println("hbh---requestLiveDetail---accept:" + rtcType);
                                //昵称
                                String name = "";
                                try {
                                    name = LoginUserUtils.getLoginUser(PolyChannelListActivity.this).getFullName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideDialog();
                                // Passes the channel, the user id, the solo flag, the detail's
                                // rtcType and the nickname to the watch screen.
                                PolyvCloudClassHomeActivity.startActivityForLiveWithParticipant(PolyChannelListActivity.this, channelId, userId, isAlone, false, rtcType, name);



                            }
                        });
                    }

                    @Override
                    public void onFailure(PolyvResponseBean<PolyvLiveStatusVO> data) {
                        super.onFailure(data);
                        hideDialog();
                        ToastUtils.showFailToast(PolyChannelListActivity.this,data.getMessage());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showCustomToast(PolyChannelListActivity.this,e.getMessage()+"");
                        hideDialog();
                    }
                });
    }

    private void requestLiveDetail(final Consumer<String> onSuccess) {
        // The status request has already answered at this point, so disposing it leaves
        // verifyDispose tracking only the detail request.
        if (verifyDispose != null) {
            verifyDispose.dispose();
        }

        verifyDispose = PolyvResponseExcutor.excuteUndefinData(
                PolyvChatApiRequestHelper.getInstance().requestLiveClassDetailApi(channelId),
                new PolyvrResponseCallback<PolyvLiveClassDetailVO>() {
                    @Override
                    public void onSuccess(PolyvLiveClassDetailVO value) {
                        try {
                            // Any exception thrown by the consumer, including while starting the
                            // watch screen, is printed here and not shown to the user.
                            onSuccess.accept(value.getData().getRtcType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(PolyvResponseBean<PolyvLiveClassDetailVO> data) {
                        super.onFailure(data);
                        hideDialog();
                        ToastUtils.showFailToast(PolyChannelListActivity.this,data.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        hideDialog();
                        try {
                            ToastUtils.showFailToast(PolyChannelListActivity.this,e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fetches the list of channel ids, then asks getInfoList for the details of those ids.
     */
    private void getIdList() {
        String requstBody = PolyRequestBody.channelIdsBody(this);
        iLivePolyBiz.polyLiveChannelIdList(this, requstBody, new ResponseCallback<ArrayList<PolyChannelIdBean>>() {
            @Override
            public void onRequestFinish() {
                if (!isActivityDestroy()) xListView.stopRefresh();
            }

            @Override
            public void onSuccess(Response<ArrayList<PolyChannelIdBean>> resultResponse) {
                if (!isActivityDestroy()) {
                    if (resultResponse.getExecuteStatus() == 1) {
                        lyLoad.setLoadStatus(3, resultResponse.getErrorMsg());
                    } else {
                        // The ids arrive as one bracketed string, where "[]" means none. Otherwise
                        // the brackets are stripped and the rest split on commas, so "[12,34]"
                        // adds "12" and "34".
                        String resultString = resultResponse.getValueString();
                        if (resultString.equals("[]")) {
                            lyLoad.setLoadStatus(1, "暂无直播数据");
                        } else {
                            resultString = resultString.replace("[", "").replace("]", "");
                            String[] ids = resultString.split(",");
                            for (int i = 0; i < ids.length; i++) {
                                idList.add(ids[i]);
                            }
                            // Only a non-empty id list leads on to the detail request.
                            if (idList.size() == 0) {
                                lyLoad.setLoadStatus(1, "暂无直播数据");
                            } else {
                                getInfoList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isActivityDestroy()) {
                    lyLoad.setLoadStatus(3, errorMsg);
                }
            }
        });
    }

    private void getInfoList() {
        // The request body is built from every id collected in idList.
        String requestBody = PolyRequestBody.channelInfoBody(this, idList);

        iLivePolyBiz.polyLiveChannelInfoList(this, requestBody, new ResponseCallback<ArrayList<PolyChannelInfoBean>>() {
            @Override
            public void onRequestFinish() {
                if (!isActivityDestroy()) xListView.stopRefresh();
            }

            @Override
            public void onSuccess(Response<ArrayList<PolyChannelInfoBean>> resultResponse) {
                if (!isActivityDestroy()) {
                    if (resultResponse.getExecuteStatus() == 1) {
                        lyLoad.setLoadStatus(3, resultResponse.getErrorMsg());
                    } else {
                        if (resultResponse.getValues() == null) {
                            lyLoad.setLoadStatus(3, "暂无直播数据");
                        } else {
                            infoList = resultResponse.getValues();
                            if (infoList.size() == 0) {
                                lyLoad.setLoadStatus(1, "暂无直播数据");
                            } else {
                                // Only the first channel's secret is checked; if it is null or
                                // empty, the whole list is shown as empty.
                                if (infoList.get(0).getAppSecret() == null || infoList.get(0).getAppSecret().equals("")) {
                                    lyLoad.setLoadStatus(1, "暂无直播数据");
                                } else {
                                    lyLoad.setLoadStatus(4);
                                    adapter.updateList(infoList);
                                    // Stores the first channel's secret under poly_auth/appsecret
                                    // before the live client is initialised.
                                    PrefeUtil.setPreference("poly_auth", "appsecret", infoList.get(0).getAppSecret());
                                    iPolyInfo.initPolyLiveClient(context);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isActivityDestroy()) {
                    showToast(errorMsg);
                }
            }
        });

    }

    private void getChannelList() {
        // A new 32-character key for each load. It is sent as secretKey and used again below to
        // decode the secrets in this reply.
        sKey = getRandomString(32);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("CompanyId", LoginUserUtils.getCmpId(this)+"");
        parmas.put("secretKey", sKey);
        // When no user id is stored, the default 0L is sent as "0".
        parmas.put("UserId", SharedPreferencesUtils.get(context, "userId", 0L) + "");
        iLivePolyBiz.getPolyLiveChannels(this, parmas, new ResponseCallback<ArrayList<PolyChannelInfoBean>>() {
            @Override
            public void onRequestFinish() {
                if (!isActivityDestroy()) xListView.stopRefresh();
            }

            @Override
            public void onSuccess(Response<ArrayList<PolyChannelInfoBean>> response) {
                if (!isActivityDestroy()) {
                    if (response.getExecuteStatus() == 1) {
                        lyLoad.setLoadStatus(3, response.getErrorMsg());
                    } else {
                        if (response.getValues() == null) {
                            lyLoad.setLoadStatus(3, "暂无直播数据");
                        } else {
                            infoList = response.getValues();
                            if (infoList.size() == 0) {
                                lyLoad.setLoadStatus(1, "暂无直播数据");
                            } else {
                                // As in getInfoList, only the first channel's raw secret decides
                                // between the empty state and content.
                                if (infoList.get(0).getAppSecret() == null || infoList.get(0).getAppSecret().equals("")) {
                                    lyLoad.setLoadStatus(1, "暂无直播数据");
                                } else {
                                    lyLoad.setLoadStatus(4);

                                    for (PolyChannelInfoBean bean : infoList) {
                                        try {
                                            // Each secret is replaced by its decoded form. On a
                                            // decoding error the bean keeps the value as received
                                            // and a toast is shown, and the remaining beans are
                                            // still processed.
                                            bean.setAppSecret(AndroidDes3Util.decode(bean.getAppSecret(), sKey));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.showFailToast(PolyChannelListActivity.this,"解密失败");
                                        }
                                    }
                                    adapter.updateList(infoList);
                                    // Runs after the decoding loop, so on success the preference
                                    // holds the first channel's decoded secret.
                                    PrefeUtil.setPreference("poly_auth", "appsecret", infoList.get(0).getAppSecret());
                                    iPolyInfo.initPolyLiveClient(context);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed request only shows a toast, and the loading layout keeps its current
                // state.
                if (!isActivityDestroy()) {
                    showToast(errorMsg);
                }
            }
        });

    }

    /**
     * Each character is drawn on its own from 26 lowercase letters and 10 digits using
     * SecureRandom. A length of zero or less returns an empty string, because the loop never runs.
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) yields an index from 0 to 35 into base, so 0 picks 'a' and 26 picks '0'.
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }


}
