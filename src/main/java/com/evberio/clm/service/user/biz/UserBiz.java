/*
 * Declares the operations for the current user account: login and logout, verification codes,
 * password reset and change, profile reads and edits, phone binding, contacts, browsing history,
 * head-photo upload, package info and a paged points ranking. Every method returns void and
 * reports through a callback, so callers see results only inside callback methods.
 */
package com.evberio.clm.service.user.biz;

import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.user.entity.RankBean;

import android.content.Context;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserPackage;

import java.io.File;
import java.util.List;

/**
 * 用户类
 */

public interface UserBiz {

    /**
     * On success, UserBizImpl stores the returned user together with the account and pwd given
     * here.
     */
    void login(Context mContext, String account, String pwd, ResponseCallback<User> responseCallback);

    void logout(ResponseCallback<Void> responseCallback);

    void createLog(ResponseCallback<Void> responseCallback);

    /**
     * UserBizImpl sends this flag as 1 or 0 under the parameter name isShowAdmin.
     */
    void getContacts(boolean isShowTeacher, ResponseCallback<List<Contacts>> responseCallback);

    void getVerificationCode(String contact, VerificationCodeType type, ResponseCallback<Void> responseCallback);

    void getBindPhoneVerificationCode(String phone, ResponseCallback<Void> responseCallback);

    /**
     * 验证验证码的正确性
     *
     * @param account        账号
     * @param verificationNo 验证码
     * @param type           验证码事件
     * @param responseCallback
     */
    void checkVerificationCode(String account, String verificationNo, String type, ResponseCallback<Void> responseCallback);

    /**
     * type is a raw string here, whereas getVerificationCode takes a VerificationCodeType.
     */
    void resetPassword(String account, String pwd, String type , ResponseCallback<Void> responseCallback);

    void getUserInfo(ResponseCallback<User> responseCallback);

    void getMyCourseBrowsingHistory(ResponseCallback<List<HistoryBean>> responseCallback);

    void uploadUserHeadPhoto(File file, ResponseCallback<List<UploadPicResult>> responseCallback);

    /**
     * The server receives only photoId; UserBizImpl writes photoPath into the locally stored user
     * after success.
     */
    void updateUserPhoto(int photoId, String photoPath, ResponseCallback<Void> responseCallback);

    void updatePassword(String oldPwd, String newPwd, ResponseCallback<Void> responseCallback);

    /**
     * On success, UserBizImpl writes the same name and value into the locally stored user.
     */
    void updateUserInfo(String propertyName, String propertyValue, ResponseCallback<Void> responseCallback);

    void bindPhone(String phone, String verificationNo, ResponseCallback<Void> responseCallback);

    void userPackage(ResponseCallback<UserPackage> responseCallback);

    /**
     * 积分排行榜（分页），当前用户一项的 self 为 true
     */
    void getRankList(int pageSize, int pageNo, PageConverter.PageResponseCallback<RankBean> callback);

}
