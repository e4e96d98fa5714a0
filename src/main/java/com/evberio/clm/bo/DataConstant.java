package com.evberio.clm.bo;

/**
 * CATEGORY (1) equals FAIL, and REFRESH_DATA and HOT_COURSE (3) equal SET_INFO.
 */
public interface DataConstant extends Constant {

	int REFRESH_DATA = 3;//刷新数据
	
	int CATEGORY = 1;
	
	int HOT_COURSE = REFRESH_DATA;
		
	//--------------
	int RESOURCE_ERROR = 29;//资源失效
}
