/*
 * Groups an achievement response into four lists: `result` and `badge` both hold
 * AchievementToObtainBadgeBean, `certificate` holds certificate beans, and `other` holds
 * AchievementToObtainOtherBean. Each list is null until it is set, and nothing here keeps `result`
 * and `badge` in step with each other.
 */
package com.evberio.clm.bean.achievement;

import java.util.ArrayList;

public class AchievementToObtainValuesBean {

	/**
	 * 勋章列表
	 */
	private ArrayList<AchievementToObtainBadgeBean> result;
	
	/**
	 * 证书
	 */
	private ArrayList<AchievementToObtainCertificateBean> certificate;

	/**
	 * 勋章
	 */
	private ArrayList<AchievementToObtainBadgeBean> badge;
	
	/**
	 * 其他成就
	 */
	private ArrayList<AchievementToObtainOtherBean> other;

	/**
	 * Same element type as getBadge but a separate list, so items set through setBadge do not
	 * appear here.
	 */
	public ArrayList<AchievementToObtainBadgeBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<AchievementToObtainBadgeBean> result) {
		this.result = result;
	}

	public ArrayList<AchievementToObtainCertificateBean> getCertificate() {
		return certificate;
	}

	public void setCertificate(ArrayList<AchievementToObtainCertificateBean> certificate) {
		this.certificate = certificate;
	}

	public ArrayList<AchievementToObtainOtherBean> getOther() {
		return other;
	}

	public void setOther(ArrayList<AchievementToObtainOtherBean> other) {
		this.other = other;
	}

	public ArrayList<AchievementToObtainBadgeBean> getBadge() {
		return badge;
	}

	public void setBadge(ArrayList<AchievementToObtainBadgeBean> badge) {
		this.badge = badge;
	}
	
	
}
