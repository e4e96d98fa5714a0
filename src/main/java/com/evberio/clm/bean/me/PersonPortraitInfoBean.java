/*
 * One questionnaire choice. selected is local UI state that starts false, and it is the only field
 * with a setter.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 用户画像问卷的一个选项：category 为所属问题（position、post、workyears…），categoryname 为选项名称。
 */
public class PersonPortraitInfoBean implements Serializable {
    private String id;
    private String category;
    private String categoryname;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
