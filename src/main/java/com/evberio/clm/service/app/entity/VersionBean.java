/*
 * Serializable holder for one upgrade-check result, the type that checkUpdate's callback receives.
 * It has only plain setters and getters with no checks of its own, and being Serializable lets it
 * be stored in an Intent or Bundle.
 */
package com.evberio.clm.service.app.entity;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private int id;
    private String type;
    private String status;
    private String versionId;
    /**
     * Numeric build number; checkUpdate sends the caller's version code under this same name.
     */
    private int fixId;
    /**
     * Upgrade kind as the server sends it; its possible values are not defined in this class.
     */
    private String updateType;
    private String content;
    /**
     * Digest of the upgrade file, kept as a string; this class stores it without checking it.
     */
    private String fileMd5;
    private String releaseDate;
    private String path;

    /**
     * Sent as the type parameter by checkUpdate.
     */
    public static final String CLIENT_TYPE_PHONE = "A1";

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setFixId(int fixId) {
        this.fixId = fixId;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getVersionId() {
        return versionId;
    }

    public int getFixId() {
        return fixId;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getContent() {
        return content;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getPath() {
        return path;
    }


}
