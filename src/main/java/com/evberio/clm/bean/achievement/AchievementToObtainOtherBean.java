/*
 * Carries one earned non-badge achievement as read-only values, each null unless filled from
 * outside the class.
 */
package com.evberio.clm.bean.achievement;

import java.io.Serializable;

/**
 * 已获得的其他成就：others 为图标地址，other 为成就 id，otherName 为名称
 */
public class AchievementToObtainOtherBean implements Serializable {

    private String id;
    private String other;
    private String others;
    private String otherName;

    public String getId() {
        return id;
    }

    public String getOther() {
        return other;
    }

    public String getOthers() {
        return others;
    }

    public String getOtherName() {
        return otherName;
    }
}
