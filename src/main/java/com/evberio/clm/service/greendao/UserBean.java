/*
 * greenDAO entity whose only column is its key: a null userBeanId lets the database choose the
 * next key on insert, and the one-argument constructor is the one greenDAO uses to build an object
 * from a row.
 */
package com.evberio.clm.service.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO 用户表实体（DaoSession 注册的第三张表）。没有调用方读写其字段，只保存自增主键。
 */
@Entity
public class UserBean {
    @Id(autoincrement = true)
    private Long userBeanId;

    public UserBean(Long userBeanId) {
        this.userBeanId = userBeanId;
    }

    public UserBean() {
    }

    public Long getUserBeanId() {
        return this.userBeanId;
    }

    public void setUserBeanId(Long userBeanId) {
        this.userBeanId = userBeanId;
    }
}
