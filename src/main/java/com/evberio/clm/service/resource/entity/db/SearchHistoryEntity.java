/*
 * ORMLite-mapped row storing one search term and an int that tells which search page it belongs
 * to.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 搜索历史，type 区分搜索页面。
 */
@DatabaseTable(tableName = "searchHistory")
public class SearchHistoryEntity implements Serializable {
    /**
     * The database generates the id on insert, so a new entity leaves it at 0; no accessor exposes
     * it here.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    /**
     * Plain int column with no range check, so any value is stored as given.
     */
    @DatabaseField
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
