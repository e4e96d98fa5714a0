/*
 * Holds package-visible fields only; it has no methods, and its fields are read and written
 * directly.
 */
package com.evberio.clm.ui;

public class ArgVideo {
	String mVideoSource;
	String mCourseId;
	String mChapteId;
	String mchapterName;
	String crstype;
	String mPlayRecordId;
	boolean mIsHwDecode;
	String  courOriginType;
}
