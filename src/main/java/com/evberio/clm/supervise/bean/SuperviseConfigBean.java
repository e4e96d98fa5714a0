/*
 * Response model for a configuration request: BaseBean's status fields plus a message and a nested
 * values object. The values hold a mix of int settings and long or String identifiers and names,
 * all as public fields for the deserializer to fill.
 */
package com.evberio.clm.supervise.bean;

import com.evberio.clm.service.base.BaseBean;

public class SuperviseConfigBean extends BaseBean {

    public String message;
    public SuperviseConfigValue values;

    /**
     * Field names must match the response keys for the deserializer to fill them; fields with no
     * matching key keep their Java defaults.
     */
    public static class SuperviseConfigValue {

        public String id;
        public int realNameAuthentication;
        public int videoStartFace;
        public int videoPlayRecord;
        public int videoOnHook;
        public int studyHourLimit;
        public int triggerType;
        public int triggerValue;
        public int recordVideoState;
        public int recordVideoTime;
        public long projectId;
        public long trainClassId;
        public String trainClassName;
        public String groupId;
        public String orgCode;
        public String companyId;
        public String classCode;
        public String filingCode;
        public String workName;
        public String userCode;
        public String orgName;
    }
}
