/*
 * Implements the user account operations as asynchronous HTTP requests. Most methods build a
 * request, set a URL from RequestUrlManager, and add parameters, usually including the map from
 * makerTokenMap(). They then attach the caller's callback and a converter and start the request
 * with executeAsync. Converter hooks keep local state in LoginUserUtils in step with the server.
 * After login the user is saved with its credentials, and after binding or profile updates succeed
 * the stored properties change. A password change clears the stored password. Callers share the
 * single instance from getInstance.
 */
package com.evberio.clm.service.user.biz;

import android.content.Context;

import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.UserInfoConverter;
import com.evberio.clm.service.protocol.converter.ValuesConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.CommonRequestBuilderLogin;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.upload.UploadHelper;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserPackage;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.networklib.BaseRequest;

import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.user.entity.RankBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UserBizImpl extends BasicBizImpl implements UserBiz {

    private UserBizImpl() {
        super();
    }

    /**
     * Eagerly created at class initialisation; with the private constructor this stays the one
     * instance every getInstance call returns.
     */
    private static UserBiz sInstance = new UserBizImpl();

    public static UserBiz getInstance() {
        return sInstance;
    }

    @Override
    public void login(Context mContext, final String account, final String pwd, ResponseCallback<User> responseCallback) {

        if ("com.jlbxt.clm".equals(SystemCallUtils.APP_PACKAGE_NAME)) {
        }
        // Uses CommonRequestBuilderLogin instead of CommonRequestBuilder and sends only account
        // and password, without makerTokenMap() parameters.
        final BaseRequest.Builder<User> ubuilder = new CommonRequestBuilderLogin<>();
        ubuilder.url(RequestUrlManager.getLoginUrl())
                .addParam("account", account)
                .addParam("password", pwd)
                .callback(responseCallback)
                .converter(new BaseCallConverter<User>() {
                    // After the superclass hook, a non-null parsed user gets the account and
                    // password the caller passed. It is then saved via LoginUserUtils, so later
                    // reads of the login user include them.
                    @Override
                    protected void onParseValueFinish(String jsonValue, User values) {
                        super.onParseValueFinish(jsonValue, values);
                        // A null parse result skips saving, so any previously stored user is left
                        // as it was.
                        if (values != null) {
                            values.setAccount(account);
                            values.setPassword(pwd);
                            LoginUserUtils.saveLoginUser(UserBizImpl.this.getContext(), values);
                        }
                    }
                })
                .build()
                .executeAsync();

    }

    @Override
    public void logout(ResponseCallback<Void> responseCallback) {
        // Sends only the token map; this method clears nothing in LoginUserUtils.
        final BaseRequest.Builder<Void> ubuilder = new CommonRequestBuilder<>();
        ubuilder.url(RequestUrlManager.getLogOutUrl())
                .addParams(makerTokenMap())
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void createLog(ResponseCallback<Void> mCallbback) {
        final Context context = getContext();
        // If no user is logged in, or LoginUserUtils already records that the log was created, no
        // request is made and mCallbback is never called.
        if (LoginUserUtils.isAlreadyLogin(context)) {
            if (LoginUserUtils.isCreateLog(context)) {
                // 已记录过登录日志
            } else {
                // Adds the token map, fixed terminalType and terminalPlatform values, and a
                // device-info string from DeviceUtil.
                final BaseRequest.Builder<Void> ubuilder = new CommonRequestBuilder<>();
                ubuilder.url(RequestUrlManager.getCreateLoginLogUrl())
                        .addParams(makerTokenMap())
                        .addParam("terminalType", "M")
                        .addParam("terminalPlatform", "A")
                        .addParam("terminalOs", DeviceUtil.getDevicesInfo())
                        .callback(mCallbback)
                        .converter(new BaseCallConverter<Void>() {
                            @Override
                            public void onValuesSucceed() {
                                super.onValuesSucceed();
                                // The flag is set only after success, so a failed request leaves
                                // it unset and the next createLog call sends the log again.
                                LoginUserUtils.createLoginLog(context);
                            }
                        })
                        .build()
                        .executeAsync();
            }
        }
    }

    @Override
    public void getContacts(boolean isShowAdmin, ResponseCallback<List<Contacts>> responseCallback) {
        Map<String, Object> paramMap = makerTokenMap();
        // The boolean is sent as an integer: true gives 1, false gives 0. It goes into the map
        // from makerTokenMap() before that map is added to the request.
        paramMap.put("isShowAdmin", isShowAdmin ? 1 : 0);
        final BaseRequest.Builder<List<Contacts>> ubuilder = new CommonRequestBuilder<>();
        ubuilder.url(RequestUrlManager.getContactsUrl())
                .addParams(paramMap)
                .callback(responseCallback)
                .converter(new BaseCallConverter<List<Contacts>>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getVerificationCode(String account, VerificationCodeType type, ResponseCallback<Void> responseCallback) {
        final BaseRequest.Builder<Void> ubuilder = new CommonRequestBuilder<>();
        // The value sent as type comes from type.getType(), so a null type throws
        // NullPointerException before any request is built.
        ubuilder.url(RequestUrlManager.getVerifyCodeUrl())
                .addParam("account", account)
                .addParam("type", type.getType())
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getBindPhoneVerificationCode(String phone, ResponseCallback<Void> responseCallback) {
        final BaseRequest.Builder<Void> builder = new CommonRequestBuilder<>();
        // Unlike getVerificationCode, this call carries the token map and a fixed type value, and
        // sends the number under the key phone.
        builder.url(RequestUrlManager.getPhoneVerifyCodeUrl())
                .addParams(makerTokenMap())
                .addParam("phone", phone)
                .addParam("type", "unreged")
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void checkVerificationCode(String account, String verificationNo, String type, ResponseCallback<Void> responseCallback) {
        final BaseRequest.Builder<Void> builder = new CommonRequestBuilder<>();
        // verificationNo is sent under the key verifyCode, and the type string is passed through
        // unchanged.
        builder.url(RequestUrlManager.getCheckVertifyCodeUrl())
                .addParam("account", account)
                .addParam("verifyCode", verificationNo)
                .addParam("type", type)
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void resetPassword(String account, String pwd, String type, ResponseCallback<Void> responseCallback) {
        final BaseRequest.Builder<Void> ubuilder = new CommonRequestBuilder<>();
        // Sends no token map; account, new password and type are all sent as given, without
        // trimming.
        ubuilder.url(RequestUrlManager.getResetPasswordUrl())
                .addParam("account", account)
                .addParam("password", pwd)
                .addParam("type", type)
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                }).build()
                .executeAsync();
    }

    @Override
    public void getUserInfo(final ResponseCallback<User> outterCallback) {
        // Wraps the caller's callback. Failures and the finish notification are forwarded as they
        // are. On success, however, the parsed map is not passed on: the caller gets a new
        // Response whose values come from LoginUserUtils.
        final ResponseCallback<Map<String, Object>> innerCallback = new ResponseCallback<Map<String, Object>>() {
            @Override
            public void onRequestFinish() {
                // Every forwarding method checks for null, so with a null caller callback the
                // request still runs and its results are dropped.
                if (outterCallback != null) {
                    outterCallback.onRequestFinish();
                }
            }

            @Override
            public void onSuccess(Response<Map<String, Object>> response) {
                if (outterCallback != null) {
                    final Response<User> resultResponse = new Response<>();
                    // Whatever getLoginUser returns at this moment, null included, becomes the
                    // values of the caller's successful response.
                    User tempUser = LoginUserUtils.getLoginUser(UserBizImpl.this.getContext());
                    resultResponse.setValues(tempUser);
                    outterCallback.onSuccess(resultResponse);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (outterCallback != null) {
                    outterCallback.onFailure(errorCode, errorMessage);
                }
            }
        };
        // UserInfoConverter is the only converter here that is given the context.
        final BaseRequest.Builder<Map<String, Object>> ubuilder = new CommonRequestBuilder<>();
        ubuilder.url(RequestUrlManager.getUserInfoUrl())
                .addParams(makerTokenMap())
                .callback(innerCallback)
                .converter(new UserInfoConverter(getContext()))
                .build()
                .executeAsync();
    }

    @Override
    public void getMyCourseBrowsingHistory(ResponseCallback<List<HistoryBean>> responseCallback) {
        final BaseRequest.Builder<List<HistoryBean>> ubuilder = new CommonRequestBuilder<>();
        // Asks for one page of 20 records, with the current time in milliseconds as timeStr; no
        // page number is sent.
        ubuilder.url(RequestUrlManager.getMyHistoryUrl())
                .addParams(makerTokenMap())
                .addParam("terminalType", "M")
                .addParam("pageSize", 20)
                .addParam("timeStr", System.currentTimeMillis())
                .callback(responseCallback)
                .converter(new BaseCallConverter<List<HistoryBean>>() {
                    // After parsing, each record gets a CourseStatus derived from its status,
                    // origin type and hidden flag; a null list is left untouched.
                    @Override
                    protected void onParseValueFinish(String jsonValue, List<HistoryBean> values) {
                        super.onParseValueFinish(jsonValue, values);
                        if (values != null) {
                            for (final HistoryBean history : values) {
                                final CourseStatus courseStatus = CourseStatus.checkCourseStatus(history.getStatus(), history.getOriginType(), history.getIsHidden());
                                history.setCourseStatus(courseStatus);
                            }
                        }
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void bindPhone(final String phone, String verificationNo, ResponseCallback<Void> responseCallback) {
        final BaseRequest.Builder<Void> ubuilder = new CommonRequestBuilder<>();
        // The number goes out as newPhone.
        ubuilder.url(RequestUrlManager.getBindPhoneUrl())
                .addParams(makerTokenMap())
                .addParam("newPhone", phone)
                .addParam("verifyCode", verificationNo)
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // After success, the stored user's mobilePhone is set to the new number,
                        // so local data matches without fetching the user again.
                        LoginUserUtils.updateUserProperty(UserBizImpl.this.getContext(), "mobilePhone", phone);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void updateUserInfo(final String propertyName, final String propertyValue, ResponseCallback<Void> responseCallback) {

        final BaseRequest.Builder<Void> ubuilder = new CommonRequestBuilder<>();
        ubuilder.url(RequestUrlManager.getUpdateUserInfoUrl())
                .addParams(makerTokenMap())
                .addParam("propertyName", propertyName)
                .addParam("value", propertyValue)
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // The same name is used locally as on the server, so propertyName must be
                        // valid for both the request and the stored user.
                        LoginUserUtils.updateUserProperty(UserBizImpl.this.getContext(), propertyName, propertyValue);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void updateUserPhoto(int photoId, final String photoPath, ResponseCallback<Void> responseCallback) {
        final BaseRequest.Builder<Void> ubuilder = new CommonRequestBuilder<>();
        // Reuses the generic update endpoint with propertyName photoId, so photoId 42 sends value
        // 42.
        ubuilder.url(RequestUrlManager.getUpdateUserInfoUrl())
                .addParams(makerTokenMap())
                .addParam("propertyName", "photoId")
                .addParam("value", photoId)
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // The stored user is updated under a different key, photoPath, with the
                        // path the caller passed; the server never receives this path.
                        LoginUserUtils.updateUserProperty(UserBizImpl.this.getContext(), "photoPath", photoPath);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void updatePassword(String oldPsw, String newPsw, ResponseCallback<Void> responseCallback) {
        final BaseRequest.Builder<Void> ubuilder = new CommonRequestBuilder<>();
        // Both passwords are trimmed before sending, so leading and trailing spaces are dropped; a
        // null argument throws NullPointerException before the request is built.
        ubuilder.url(RequestUrlManager.getUpdatePasswordUrl())
                .addParams(makerTokenMap())
                .addParam("password", oldPsw.trim())
                .addParam("newPassword", newPsw.trim())
                .callback(responseCallback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // Unlike the other LoginUserUtils calls here, clearPassword takes no
                        // context.
                        LoginUserUtils.clearPassword();
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void uploadUserHeadPhoto(File photo, ResponseCallback<List<UploadPicResult>> responseCallback) {
        // Delegates to the shared UploadHelper with null as the second argument. No stored user
        // data changes here; recording the photo on the user is the separate updateUserPhoto call.
        UploadHelper.getInstance().uploadFile(photo, null, responseCallback);
    }

    @Override
    public void userPackage(ResponseCallback<UserPackage> responseCallback) {
        final BaseRequest.Builder<UserPackage> ubuilder = new CommonRequestBuilder<>();
        // Uses ValuesConverter rather than BaseCallConverter to produce the UserPackage.
        ubuilder.url(RequestUrlManager.getUserPackage())
                .addParams(makerTokenMap())
                .callback(responseCallback)
                .converter(new ValuesConverter<UserPackage>(){})
                .build()
                .executeAsync();
    }

    @Override
    public void getRankList(int pageSize, int pageNo, PageConverter.PageResponseCallback<RankBean> callback) {
        // PageRequestBuilder takes pageNo first and pageSize second, the reverse of this method's
        // parameter order.
        new PageRequestBuilder<RankBean>(pageNo, pageSize)
                .url(RequestUrlManager.getScoreRankListUrl())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new PageConverter<RankBean>() {
                    // Builds one RankBean from one JSON item of the page. The opt getters return
                    // defaults for absent keys instead of throwing.
                    @Override
                    protected RankBean onParseItem(int index, JSONObject item) throws JSONException {
                        // 积分排行榜的一项：userName 用户名，score 积分
                        RankBean rank = new RankBean();
                        rank.setName(item.optString("userName"));
                        // A missing order gives 0.
                        rank.setOrder(item.optInt("order"));
                        // score is read as a double and cast, which truncates toward zero: 87.9
                        // becomes 87, and a missing score becomes 0.
                        rank.setScore((int) item.optDouble("score", 0));
                        // A missing self flag gives false.
                        rank.setSelf(item.optBoolean("self"));
                        return rank;
                    }
                })
                .build().executeAsync();
    }

}
