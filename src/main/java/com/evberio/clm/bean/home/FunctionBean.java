/*
 * Describes one function entry as mutable title, icon, unread count and target class, each set
 * separately in code.
 */
package com.evberio.clm.bean.home;

import java.io.Serializable;

/**
 * 首页/我的/学习商城的功能入口：标题、图标、未读消息数和点击打开的页面。
 */
public class FunctionBean implements Serializable {
    private String title;
    private int icon;
    /**
     * An int starting at 0 when never set.
     */
    private int messageNumber;
    /**
     * Any Class object fits here; it is null until setaClass is called.
     */
    private Class<?> aClass;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public Class<?> getaClass() {
        return aClass;
    }

    public void setaClass(Class<?> aClass) {
        this.aClass = aClass;
    }
}
