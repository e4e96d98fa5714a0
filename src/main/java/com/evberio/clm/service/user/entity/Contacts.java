/*
 * A Serializable contact record with public fields for display data, a numeric id, and two flags,
 * added and selected, that both start false.
 */
package com.evberio.clm.service.user.entity;

import java.io.Serializable;

public class Contacts implements Serializable {


    public String firstLetter;
    public String fullName;
    public String departmentName;
    public String photoPath;
    public long id;
    public boolean isAdded=false;//是否被添加
    public boolean isSelect=false;//是否选中


}
