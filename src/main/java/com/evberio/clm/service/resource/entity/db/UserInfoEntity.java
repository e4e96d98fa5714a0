/*
 * Maps one row of the userInfo table through ORMLite onto a plain bean holding a user's login
 * data, contact details, company and role fields. Every column is declared with useGetSet, so
 * ORMLite reads and writes values through the matching getter and setter pair rather than the
 * field itself, which ties each accessor name to its field name. The isAdmin column stores a
 * numeric identity level, and the three predicates near the end compare it with the type
 * constants. An entity is built either empty, as ORMLite does when loading a row, or in one step
 * by the all-arguments constructor, which fills every column except casId.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Column names are spelled out in each annotation, so renaming a Java field leaves the schema
 * unchanged, but with useGetSet the getter and setter names must still follow the new field name.
 */
@DatabaseTable(tableName = "userInfo")
public class UserInfoEntity {

    /**
     * Name of the key column, reused by the id annotation below so the same string can name the
     * key wherever it is needed.
     */
    public static final String ID = "id";
    public static final int USER_ID = 1;

    /**
     * Identity levels that isOrdinaryUser, isAdminUser and isSuperAdmin compare against isAdmin; a
     * stored value outside 0 to 2 makes all three return false.
     */
    public static final int ORDINARY_TYPE = 0;
    public static final int ADMIN_TYPE = 1;
    public static final int SUPER_ADMIN_TYPE = 2;

    /**
     * Primary key that is not generated, so the caller must set it before the row is created, and
     * two entities with the same id refer to the same row.
     */
    @DatabaseField(columnName = ID, id = true, useGetSet = true)
    private int id;

    /**
     * Kept apart from the int table key id and stored as a long, so its range is not tied to the
     * key's.
     */
    @DatabaseField(columnName = "userId", useGetSet = true)
    private long userId;

    @DatabaseField(columnName = "account", useGetSet = true)
    private String account;

    @DatabaseField(columnName = "password", useGetSet = true)
    private String password;

    @DatabaseField(columnName = "nickName", useGetSet = true)
    private String nickName;

    @DatabaseField(columnName = "email", useGetSet = true)
    private String email;

    @DatabaseField(columnName = "jobName", useGetSet = true)
    private String jobName;

    @DatabaseField(columnName = "sign", useGetSet = true)
    private String sign; //签名

    @DatabaseField(columnName = "departmentName", useGetSet = true)
    private String departmentName;

    @DatabaseField(columnName = "token", useGetSet = true)
    private String token;

    @DatabaseField(columnName = "mobilePhone", useGetSet = true)
    private String mobilePhone;

    @DatabaseField(columnName = "bindPhone", useGetSet = true)
    private String bindPhone; //绑定的手机号

    @DatabaseField(columnName = "telephone", useGetSet = true)
    private String telephone;

    @DatabaseField(columnName = "cmpName", useGetSet = true)
    private String cmpName;

    @DatabaseField(columnName = "cmpId", useGetSet = true)
    private long cmpId;

    @DatabaseField(columnName = "role", useGetSet = true)
    private String role;

    @DatabaseField(columnName = "photoPath", useGetSet = true)
    private String photoPath;

    @DatabaseField(columnName = "sex", useGetSet = true)
    private String sex;

    @DatabaseField(columnName = "title", useGetSet = true)
    private String title; // 头衔

    @DatabaseField(columnName = "name", useGetSet = true)
    private String name;

    @DatabaseField(columnName = "fullName", useGetSet = true)
    private String fullName;

    /**
     * Plain int column; an entity built with the empty constructor starts at 0 here, as do score,
     * noReadCount, isAdmin and integral.
     */
    @DatabaseField(columnName = "order", useGetSet = true)
    private int order;

    @DatabaseField(columnName = "score", useGetSet = true)
    private int score;

    @DatabaseField(columnName = "casId", useGetSet = true)
    private String casId;

    @DatabaseField(columnName = "logoUrl", useGetSet = true)
    private String logoUrl;

    @DatabaseField(columnName = "noReadCount", useGetSet = true)
    private int noReadCount; //未读个数

    /**
     * Reached under two names: getIsAdmin and setIsAdmin follow the field name as useGetSet needs,
     * while getUserIdentity and setUserIdentity read and write this same value.
     */
    @DatabaseField(columnName = "isAdmin", useGetSet = true)
    private int isAdmin; //管理员 0普通，1管理员，2超级管理员

    @DatabaseField(columnName = "integral", useGetSet = true)
    private int integral; //积分

    /**
     * The field name starts with a capital letter, yet its accessors are getOrgPortraitCategory
     * and setOrgPortraitCategory, which still match it once the first letter is capitalised.
     */
    @DatabaseField(columnName = "OrgPortraitCategory", useGetSet = true)
    private String OrgPortraitCategory;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCmpId() {
        return cmpId;
    }

    public void setCmpId(long cmpId) {
        this.cmpId = cmpId;
    }

    public String getCmpName() {
        return cmpName;
    }

    public void setCmpName(String cmpName) {
        this.cmpName = cmpName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getCasId() {
        return casId;
    }

    public void setCasId(String casId) {
        this.casId = casId;
    }

    /**
     * Not backed by any field or column; always reports false, and setAutoLogin below ignores its
     * argument.
     */
    @Deprecated
    public boolean isAutoLogin() {
        return false;
    }

    @Deprecated
    public void setAutoLogin(boolean autoLogin) {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
    	this.token = token;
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

    /**
     * Like isAutoLogin, there is no stored state behind it: it always returns false and setAuth
     * does nothing.
     */
    @Deprecated
    public boolean isAuth() {
        return false;
    }

    @Deprecated
    public void setAuth(boolean auth) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIntegral() {
        return integral;
    }

    /**
     * Returns the isAdmin value itself, so a change made through setUserIdentity is seen by
     * getIsAdmin and by the three level predicates.
     */
    public int getUserIdentity() {
        return isAdmin;
    }

    public void setUserIdentity(int userIdentity) {
        isAdmin = userIdentity;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Each predicate tests the stored level against one constant, so at most one of the three is
     * true; for isAdmin = 2 only isSuperAdmin returns true, and for isAdmin = 3 none does.
     */
    public boolean isOrdinaryUser() {
        return isAdmin == ORDINARY_TYPE; // 普通用户
    }

    public boolean isSuperAdmin() {
        return SUPER_ADMIN_TYPE == isAdmin; // 超级管理员
    }

    public boolean isAdminUser() {
        return ADMIN_TYPE == isAdmin; // 普通管理员
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getOrgPortraitCategory() {
        return OrgPortraitCategory;
    }

    public void setOrgPortraitCategory(String orgPortraitCategory) {
        OrgPortraitCategory = orgPortraitCategory;
    }

    /**
     * ORMLite uses this no-argument constructor to create the object before it fills each column
     * through the setters; until then strings are null and numbers are 0.
     */
    public UserInfoEntity() {
    }

    /**
     * Assigns each persisted field in declaration order except casId, which stays null until
     * setCasId is called.
     */
    public UserInfoEntity(int id, long userId, String account, String password, String nickName, String email, String jobName, String sign, String departmentName, String token, String mobilePhone, String bindPhone, String telephone, String cmpName, long cmpId, String role, String photoPath, String sex, String title, String name, String fullName, int order, int score, String logoUrl, int noReadCount, int isAdmin, int integral, String orgPortraitCategory) {
        this.id = id;
        this.userId = userId;
        this.account = account;
        this.password = password;
        this.nickName = nickName;
        this.email = email;
        this.jobName = jobName;
        this.sign = sign;
        this.departmentName = departmentName;
        this.token = token;
        this.mobilePhone = mobilePhone;
        this.bindPhone = bindPhone;
        this.telephone = telephone;
        this.cmpName = cmpName;
        this.cmpId = cmpId;
        this.role = role;
        this.photoPath = photoPath;
        this.sex = sex;
        this.title = title;
        this.name = name;
        this.fullName = fullName;
        this.order = order;
        this.score = score;
        this.logoUrl = logoUrl;
        this.noReadCount = noReadCount;
        this.isAdmin = isAdmin;
        this.integral = integral;
        OrgPortraitCategory = orgPortraitCategory;
    }

    @Override
    public String toString() {
        // Joins every column value except casId, quoting strings and leaving numbers bare; a null
        // string is printed as the text null inside the quotes, e.g. account='null'.
        return "UserInfoEntity{" +
                "id=" + id +
                ", userId=" + userId +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", nickName='" + nickName + '\'' +
                ", email='" + email + '\'' +
                ", jobName='" + jobName + '\'' +
                ", sign='" + sign + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", token='" + token + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", telephone='" + telephone + '\'' +
                ", cmpName='" + cmpName + '\'' +
                ", cmpId=" + cmpId +
                ", role='" + role + '\'' +
                ", photoPath='" + photoPath + '\'' +
                ", sex='" + sex + '\'' +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", fullName='" + fullName + '\'' +
                ", order=" + order +
                ", score=" + score +
                ", logoUrl='" + logoUrl + '\'' +
                ", noReadCount=" + noReadCount +
                ", isAdmin=" + isAdmin +
                ", integral=" + integral +
                ", OrgPortraitCategory='" + OrgPortraitCategory + '\'' +
                '}';
    }
}
