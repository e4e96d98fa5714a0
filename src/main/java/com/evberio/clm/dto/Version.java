/*
 * Carries the result of a version check. Most fields can only be written through setters; only
 * versionSequence and path have getters. md5Server is a public field that is set and read
 * directly.
 */
package com.evberio.clm.dto;

import java.io.Serializable;

/**
 * 版本检查结果
 */
public class Version implements Serializable {

    /** 客户端类型 */
    private String clientType;
    /** 版本序号（fixId），大于当前版本号时表示有更新 */
    private int versionSequence;
    /** 更新方式，"F" 为强制更新 */
    private String updateType;
    /** 版本标识（versionId） */
    private String code;
    /** 更新内容 */
    private String updateContent;
    /** 安装包下载地址 */
    private String path;
    /**
     * Kept as the server's text; no date parsing is done here.
     */
    private String releaseDate;
    private String status;
    /** 服务端给出的安装包 MD5 */
    public String md5Server;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public int getVersionSequence() {
        return versionSequence;
    }

    public void setVersionSequence(int versionSequence) {
        this.versionSequence = versionSequence;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getPath() {
        return path;
    }

    /**
     * Stored as given, with no check of its format or of whether it is empty.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
