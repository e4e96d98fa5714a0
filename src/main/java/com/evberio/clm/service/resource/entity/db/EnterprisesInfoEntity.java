/*
 * Holds a logo URL, a company synopsis and an account in a single enterprisesInfo row, with
 * ORMLite going through the getters and setters (useGetSet) rather than the fields. ORMLite uses
 * the no-argument constructor to build instances on read, and toString prints all four values.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业第一页的logo与简介被存入数据库
 */
@DatabaseTable(tableName = "enterprisesInfo")
public class EnterprisesInfoEntity {
    /**
     * Fixed key value 1; because id is the primary key, saving with this id each time targets the
     * same row.
     */
    public static final int ENTERPRISES_INFO_ID = 1;

    public EnterprisesInfoEntity() {
    }

    public EnterprisesInfoEntity(int id, String logoUrl, String companySynopsis, String account) {
        this.id = id;
        this.logoUrl = logoUrl;
        this.companySynopsis = companySynopsis;
        this.account = account;
    }

    @Override
    public String toString() {
        return "EnterprisesInfoEntity{" +
                "id=" + id +
                ", logoUrl='" + logoUrl + '\'' +
                ", companySynopsis='" + companySynopsis + '\'' +
                ", account='" + account + '\'' +
                '}';
    }

    @DatabaseField(columnName = "id", id = true,useGetSet=true)
    private int id;

    @DatabaseField(columnName = "logoUrl",useGetSet=true)
    private String logoUrl;

    /**
     * The synopsis is stored in the column named userParticipatePlans, so queries on it must use
     * that name, not companySynopsis.
     */
    @DatabaseField(columnName = "userParticipatePlans",useGetSet=true)
    private String companySynopsis;

    @DatabaseField(columnName = "account",useGetSet=true)
    private String account;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCompanySynopsis() {
        return companySynopsis;
    }

    public void setCompanySynopsis(String companySynopsis) {
        this.companySynopsis = companySynopsis;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
