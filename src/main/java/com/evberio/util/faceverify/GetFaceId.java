/*
 * Requests a faceId from a face-verification endpoint through WeOkHttp. requestExec posts a
 * GetFaceIdParam as the JSON body and hands back the pending WeReq. The reply is parsed into
 * GetFaceIdResponse and delivered to the callback.
 */
package com.evberio.util.faceverify;

import com.google.gson.Gson;
import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;

/**
 * 向人脸核身服务申请 faceId：以 JSON 提交订单号、签名、身份信息和比对源照片，
 * 返回 code（"0" 成功）、msg 和 result.faceId。
 */
public class GetFaceId {

    public static WeReq requestExec(WeOkHttp weOkHttp, String url, GetFaceIdParam param,
                                    WeReq.WeCallback<GetFaceIdResponse> callback) {
        // Gives the param object to bodyJson as it is, and the response type tells WeOkHttp which
        // class to parse the reply into.
        return weOkHttp.post(url).bodyJson(param).execute(GetFaceIdResponse.class, callback);
    }

    public static class GetFaceIdParam {
        public String webankAppId;
        public String orderNo;
        public String name;
        public String idNo;
        public String userId;
        public String sourcePhotoStr;
        /** 比对源照片类型：1 水纹正脸照，2 高清正脸照 */
        public String sourcePhotoType;
        public String version;
        public String sign;

        /**
         * Serializes the public fields with Gson, which by default leaves out fields that are
         * null.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    public static class GetFaceIdResponse {
        public String code;
        public String msg;
        public Result result;
    }

    public static class Result {
        public String faceId;
    }
}
