/*
 * Lists share targets, each tied to the platform name the sharing SDK uses, and maps a name back
 * to its constant.
 */
package com.evberio.socialize.share;

/***
 * 支持的分享类型
 * 
 */
public enum ShareType {
	NONE(""), QQ("QQ"), QZONE("QZone"), WECHAT("Wechat"), WECHAT_TIME_LINE(
			"WechatMoments"), WECHAT_FAVORITE("WechatFavorite");

	private String thirdPartyType;

	private ShareType(String thirdPartyType) {
		this.thirdPartyType = thirdPartyType;
	}

	public String getThirdPartyType() {
		return thirdPartyType;
	}

	/**
	 * Linear search over values(). A name with no match, null included, yields NONE.
	 */
	public static ShareType getType(String thirdPartyType) {
		ShareType result = ShareType.NONE;
		ShareType[] shareTypes = ShareType.values();
		for (ShareType shareType : shareTypes) {
			if (shareType.getThirdPartyType().equals(thirdPartyType)) {
				result = shareType;
				break;
			}
		}
		return result;
	}
}
