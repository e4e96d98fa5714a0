/*
 * Static helpers that each send one asynchronous request through the shared HttpAsyncTaskRequest
 * singleton. An anonymous HttpRequestListener then turns the reply into a UI action: it starts an
 * activity, shows a toast, writes preferences or the cache, or passes a result to a caller's
 * listener. Most success handlers first check that getExecuteStatus() is 0 and otherwise toast the
 * server's error message. getUserAuthority calls getUserPackage, and getLocation calls
 * saveLoginInfoUrl, so those pairs always run in that order. The Context passed in is captured by
 * the callbacks and used only after the reply arrives, so it must still be usable at that point.
 */
package com.evberio.clm.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evberio.clm.activity.course.CourseSortActivity;
import com.evberio.clm.activity.me.learnMap.LearnMapActivity;
import com.evberio.clm.activity.me.learnMap.LearnMapListActivity;
import com.evberio.clm.bean.course.CourseSortBean;
import com.evberio.clm.bean.course.CourseSortDataBean;
import com.evberio.clm.bean.lecturer.UploadImageResultDataBean;
import com.evberio.clm.bean.me.LearnMapListDataBean;
import com.evberio.clm.bean.me.UserAuthorityBean;
import com.evberio.clm.bean.me.UserAuthorityDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.UserPackage;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.PrefeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的http请求类
 */

public class CommonHttpRequest {

    /**
     * TOP课程分类
     */
    public static void getTopCourseSort(final Context mContext, final String courseResearchCode, final String leftSelectedCode) {
        // Shows a loading dialog and posts with no parameters; the reply is parsed into a
        // CourseSortDataBean.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", true, RequestUrlManager.getTopCourseSort(), CourseSortDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // A null reply does nothing at all, not even a toast.
                if (object != null) {
                    CourseSortDataBean bean = (CourseSortDataBean) object;
                    if (bean.getExecuteStatus() == 0) {
                        // The stored company id defaults to "0", and the cast assumes it was saved
                        // as a String. For one specific company id, an extra shown category with
                        // code 500000 and target 100 is added to the server's list. Because this
                        // changes the parsed bean itself, the extra entry travels in the bundle.
                        String companyId = (String) SharedPreferencesUtils.get(mContext, "company_id", "0");
                        if (companyId.equals("100276")) {
                            CourseSortBean sortBean = new CourseSortBean();
                            sortBean.setCode("500000");
                            sortBean.setIsShow("Y");
                            sortBean.setName("中保协课程");
                            sortBean.setTarget("100");
                            // getValues() must return a non-null, modifiable list here, or the add
                            // throws.
                            bean.getValues().add(sortBean);
                        }
                        // Both codes are passed to CourseSortActivity unchanged, and the whole
                        // bean is serialized under LoginUtils.DATA.
                        Bundle bundle = new Bundle();
                        bundle.putString("code", courseResearchCode);
                        bundle.putString("leftSelectedCode", leftSelectedCode);
                        bundle.putSerializable(LoginUtils.DATA, bean);
                        Intent intent = new Intent(mContext, CourseSortActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showCustomToast(mContext, errorMsg);
            }
        });
    }

    /**
     * 提交人员画像
     */
    public static void skipPersonPortraitInfo(final Context mContext) {
        // Every portrait field is sent with the fixed value 1; no caller input goes into the
        // request.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("education", 1);
        mapParameter.put("hop", 1);
        mapParameter.put("learningtime", 1);
        mapParameter.put("position", 1);
        mapParameter.put("post", 1);
        mapParameter.put("teamnumber", 1);
        mapParameter.put("workyears", 1);
        // Passes no dialog message but a true dialog flag, and parses the reply as a plain
        // BaseBean.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, true, RequestUrlManager.sumbitPersonPortraitInfoUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {

            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    BaseBean baseBean = (BaseBean) object;
                    if (baseBean.getExecuteStatus() == 0) {
                        // 更新缓存的人员画像
                        UserInfoEntity userInfoEntity = CacheUtils.getUserInfo(mContext);
                        userInfoEntity.setOrgPortraitCategory("1");
                        CacheUtils.updateUserInfo(mContext, userInfoEntity);
                        // 跳转到主页
                        Intent intent = new Intent(mContext, ClmMainActivity.class);
                        // The context must be an Activity: after the main screen starts, the
                        // context is cast and finished, which removes the current screen from the
                        // back stack. A non-Activity context throws ClassCastException.
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    } else {
                        ToastUtils.showFailToast(mContext, baseBean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showFailToast(mContext, errorMsg);
            }
        });
    }

    /**
     * 获取用户权限信息
     */
    public static void getUserAuthority(final Context context, final HttpRequestListener requestListener) {
        // Runs silently, with an empty message and no dialog. Errors are dropped, so the caller's
        // listener hears only about successes.
        HttpAsyncTaskRequest.getInstance().onPostParam(context, "", false, RequestUrlManager.userAuthority(), UserAuthorityDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // The package request starts on every success callback, even when the reply is
                // null, before the authority values are examined.
                getUserPackage();
                UserAuthorityDataBean dataBean = (UserAuthorityDataBean) object;
                if (dataBean != null && dataBean.getValues() != null) {
                    UserAuthorityBean authorityBean = dataBean.getValues();
                    String isCanDrag = dataBean.getValues().getIsCanDrag();
                    String userIdentity = dataBean.getValues().getUserIdentity();
                    String companyAuthority = dataBean.getValues().getCompanyAuthority();
                    String userAuthority = "01";
                    // Combines identity and company authority into a two-digit code: the identity
                    // is the first digit and the company authority the second. For example,
                    // identity "1" with company "2" gives "12". Any other combination keeps the
                    // default "01". Both strings must be non-null, or equals throws.
                    if (userIdentity.equals("0")) {
                        if (companyAuthority.equals("1")) {
                            userAuthority = "01";
                        } else if (companyAuthority.equals("2")) {
                            userAuthority = "02";
                        } else if (companyAuthority.equals("3")) {
                            userAuthority = "03";
                        }
                    } else if (userIdentity.equals("1")) {
                        if (companyAuthority.equals("1")) {
                            userAuthority = "11";
                        } else if (companyAuthority.equals("2")) {
                            userAuthority = "12";
                        } else if (companyAuthority.equals("3")) {
                            userAuthority = "13";
                        }
                    }
                    // Both values are stored before the caller is notified, so its listener can
                    // read them from PrefeUtil.
                    PrefeUtil.setUserAuth(userAuthority);
                    PrefeUtil.setVedioCanDrag(isCanDrag);
                    if (requestListener != null) {
                        // The listener receives the inner UserAuthorityBean, not the data wrapper.
                        requestListener.onSuccess(authorityBean);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 获取当前用户的所属一级行业分类
     */
    private static void getUserPackage() {
        // Nobody waits for this request. Only a success whose error code is not 1 stores the
        // industry, and failures are ignored.
        UserBizImpl.getInstance().userPackage(new ResponseCallback<UserPackage>() {


            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<UserPackage> result) {
                if (result.getErrorCode() != 1) {
                    UserPackage userPackage = result.getValues();
                    // getValues() must not be null here, or the industry lookup throws.
                    PrefeUtil.setUserPackage(userPackage.getIndustry());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }


    /**
     * 去学习地图
     */
    public static void getLearnMapList(final Context mContext) {
        // Only the first page, holding up to 10 tasks, is requested.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 10);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", true, RequestUrlManager.getLearnMapList(), LearnMapListDataBean.class, mapParameter, new HttpRequestListener() {

            @Override
            public void onSuccess(Object object) {
                // The reply is not checked for null, so a null object throws here.
                LearnMapListDataBean dataBean = (LearnMapListDataBean) object;
                if (dataBean.getExecuteStatus() == 0) {
                    // Exactly one task opens that task directly with source 0. Zero tasks, or two
                    // or more, open the list screen with source 3 and the bean already fetched.
                    // For example, a single result goes to LearnMapActivity with its taskId, while
                    // three results go to LearnMapListActivity.
                    if (!DataUtils.isListEmpty(dataBean.getValues().getResult()) && dataBean.getValues().getResult().size() == 1) {//单个任务
                        Intent intent = new Intent(mContext, LearnMapActivity.class);
                        intent.putExtra("taskId", dataBean.getValues().getResult().get(0).getTaskId());
                        intent.putExtra("source", 0);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LearnMapListActivity.class);
                        intent.putExtra("source", 3);
                        intent.putExtra("beanData", dataBean);
                        mContext.startActivity(intent);
                    }

                } else {
                    ToastUtils.showCustomToast(mContext, dataBean.getErrorMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCustomToast(mContext, errorMsg);
            }
        });
    }


    /**
     * 上传图片、获取图片路径
     */
    public static void updateSingImage(final Context mContext, boolean isShowDialog, final String imagePath, final OnCommonHttpListener onCommonHttpListener) {
        // Posts the file at imagePath to the upload URL, and isShowDialog decides whether a dialog
        // is shown. The caller's onSuccess is the only callback. It receives the first returned
        // value on success, and null on an empty list, a server error or a transport error, so
        // callers must treat null as failure.
        HttpAsyncTaskRequest.getInstance().onPostFile(mContext, null, isShowDialog, RequestUrlManager.getUploadFileUrl(), new File(imagePath), UploadImageResultDataBean.class, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                UploadImageResultDataBean dataBean = (UploadImageResultDataBean) object;
                if (dataBean.getExecuteStatus() == 0) {
                    if (!DataUtils.isListEmpty(dataBean.getValues())) {
                        // Only the first returned value is passed on; any others are dropped.
                        onCommonHttpListener.onSuccess(dataBean.getValues().get(0));
                    } else {
                        onCommonHttpListener.onSuccess(null);
                    }
                } else {
                    onCommonHttpListener.onSuccess(null);
                    ToastUtils.showCustomToast(mContext, dataBean.getErrorMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                onCommonHttpListener.onSuccess(null);
                ToastUtils.showCustomToast(mContext, errorMsg);
            }
        });
    }

    /**
     * 通用的Http回调接口
     */
    public interface OnCommonHttpListener {
        /**
         * One callback serves both outcomes; a null argument means failure or no result.
         */
        void onSuccess(Object object);
    }


    //====================================获取ip地址
    // ================================================

    /**
     * 获取IP地址和cityCode
     */
    public static void getLocation(final Context mContext) {
        // Sends an HTTP GET whose plain-text body is expected to be a script-style assignment with
        // a JSON object after '='.
        String url = "http://pv.sohu.com/cityjson?ie=utf-8";
        HttpAsyncTaskRequest.getInstance()
                .onGetParam(mContext, url, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        String result = (String) object;
                        if (result != null) {
                            // Splits on '=', takes the second piece, removes semicolons and parses
                            // it as JSON. For example, `x = {"cip":"a","cid":"110000"};` becomes
                            // `{"cip":"a","cid":"110000"}`. A body with no '=' sends nothing, and
                            // a second '=' would cut the JSON short.
                            String[] ss = result.split("=");
                            if (ss.length < 2) {
                                return;
                            }
                            try {
                                String json = ss[1].replace(";", "");
                                JSONObject jsonObject = new JSONObject(json);
                                // getString throws JSONException if either key is missing; the
                                // exception is caught, and no login log is sent.
                                saveLoginInfoUrl(mContext, jsonObject.getString("cip"), jsonObject.getString("cid"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
    }


    /**
     * 提交用户登陆login日志
     */
    public static void saveLoginInfoUrl(Context mContext, String ip, String cid) {
        // Without a city code nothing is posted, while a null ip is still sent.
        if (cid != null) {
            Map<String, Object> mapParameter = new HashMap<String, Object>();
            mapParameter.put("type", "A");
            mapParameter.put("ip", ip);
            // The province code is the first two characters of the city code, so "110105" gives
            // "11". A cid shorter than two characters throws StringIndexOutOfBoundsException.
            mapParameter.put("provinceCode", cid.substring(0, 2));
            mapParameter.put("cityCode", cid);
            // Sent silently with a null listener, so the result is ignored.
            HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, false, RequestUrlManager.saveLoginInfoUrl(), BaseBean.class, mapParameter, null);
        }
    }

}
