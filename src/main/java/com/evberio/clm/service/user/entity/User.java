/*
 * Holds the logged-in account's profile, token and role flags. Only account and password have
 * setters; all other fields come from parsing the login reply. The three role flags are
 * independent booleans, so nothing here stops a user from being both admin and super admin, and
 * superAdmin does not imply adminUser.
 */
package com.evberio.clm.service.user.entity;

import java.io.Serializable;

/**
 * 登录用户（pub:clm.system.login 的返回值）。登录后由 LoginUserUtils 按字段名逐个保存到 SharedPreferences，
 * 因此只包含简单类型的字段。
 */
public class User implements Serializable {
    private long userId;
    private String account;
    private String password;
    /**
     * The token has no setter, so a changed token can only arrive with a newly parsed User.
     */
    private String token;
    private String fullName;
    private String sex;
    /** 个性签名 */
    private String sign;
    private String photoPath;
    /** 公司 logo */
    private String logoUrl;
    /**
     * Company id as a long alongside its display name cmpName.
     */
    private long cmpId;
    private String cmpName;
    /** 积分 */
    private int integral;
    /** 普通管理员 */
    private boolean adminUser;
    /** 超级管理员 */
    private boolean superAdmin;
    /** 体验用户 */
    private boolean expUser;

    public long getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public long getCmpId() {
        return cmpId;
    }

    public String getCmpName() {
        return cmpName;
    }

    public int getIntegral() {
        return integral;
    }

    public boolean isAdminUser() {
        return adminUser;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public boolean isExpUser() {
        return expUser;
    }
}
