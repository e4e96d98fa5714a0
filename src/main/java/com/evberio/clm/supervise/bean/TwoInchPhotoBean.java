/*
 * Response model for the two-inch photo request: BaseBean's status plus a message and a values
 * object with the student's identity fields and the photo URL.
 */
package com.evberio.clm.supervise.bean;

import com.evberio.clm.service.base.BaseBean;

public class TwoInchPhotoBean extends BaseBean {

    public String message;
    public TwoInchPhotoValueBean values;

    public static class TwoInchPhotoValueBean{

        public long gzsCompanyId;
        public long orgUserId;
        public String studentUserAccount;
        public String studentUserCode;
        public long casUserId;
        public String studentPhone;
        public String studentName;
        public String cardNo;
        /**
         * The only field TwoInchPhotoActivity reads; it is passed straight to the image loader.
         */
        public String ercunPhotosUrl;
    }
}
