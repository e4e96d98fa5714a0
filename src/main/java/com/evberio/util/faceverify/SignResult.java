/*
 * Holds the face-verification signing data. It is read only through getters and serialized back
 * with Gson. Most field names match those of GetFaceIdParam, so values can be carried over field
 * by field. status, nonceStr and base64 have no matching field there.
 */
package com.evberio.util.faceverify;

import com.evberio.clm.service.base.BaseBean;
import com.google.gson.Gson;

/**
 * 人脸核身签名（mobile.face.generate.sign）：向核身服务申请 faceId 所需的订单号、签名、
 * 应用 id、比对源照片等。status: "A" 已登记人脸，"N" 未登记。
 */
public class SignResult extends BaseBean {
    /**
     * The class declares no setters, so these fields keep whatever values were given when the
     * object was built.
     */
    private String status;
    private String orderNo;
    private String sign;
    private String webankAppId;
    private String nonceStr;
    private String version;
    private String userId;
    private String idNo;
    private String name;
    private String sourcePhotoStr;
    private String base64;

    public String getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSign() {
        return sign;
    }

    public String getWebankAppId() {
        return webankAppId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getVersion() {
        return version;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getName() {
        return name;
    }

    public String getSourcePhotoStr() {
        return sourcePhotoStr;
    }

    public String getBase64() {
        return base64;
    }

    /**
     * Gson serializes every declared field here, leaving out those that are null, and includes
     * fields inherited from superclasses.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
