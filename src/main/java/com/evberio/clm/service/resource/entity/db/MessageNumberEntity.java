/*
 * Holds a set of pending-item counters as one messageNumber row and extends BaseBean. Every
 * persisted field is an int that ORMLite reads and writes through its getter and setter
 * (useGetSet), so accessor names must keep matching the field names. The ten-argument constructor
 * fills every field at once, the empty one serves ORMLite when it builds rows on read, and
 * toString dumps all counters.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evberio.clm.service.base.BaseBean;

/**
 * 待办事宜需求的消息总数
 */
@DatabaseTable(tableName = "messageNumber")
public class MessageNumberEntity extends BaseBean {
    /**
     * Key value 1; since id is the primary key, updates keyed on this value address that one row
     * instead of adding another.
     */
    public static final int MESSAGE_NUMBER_ID = 1;


    public MessageNumberEntity() {
    }

    /**
     * All ten parameters are int, so the compiler cannot catch two swapped arguments. The order is
     * id, totalNumber, then the eight category counts in the order they are declared below.
     */
    public MessageNumberEntity(int id, int totalNumber, int userParticipatePlans, int task, int examTask, int learnProjectUser, int trainUserTask, int noReadCount, int live, int map) {
        this.id = id;
        this.totalNumber = totalNumber;
        this.userParticipatePlans = userParticipatePlans;
        this.task = task;
        this.examTask = examTask;
        this.learnProjectUser = learnProjectUser;
        this.trainUserTask = trainUserTask;
        this.noReadCount = noReadCount;
        this.live = live;
        this.map = map;
    }

    /**
     * Not annotated, so ORMLite does not store it; it appears only in toString output, next to the
     * real id.
     */
    private final String ID = "1";
    /**
     * The primary key column is literally named 1, so raw SQL on this table has to quote that
     * name.
     */
    @DatabaseField(columnName = "1", id = true,useGetSet=true)
    private int id;

    /**
     * Stored as given: nothing in this class sums the other counters into it, so it matches their
     * sum only if the caller sets it that way.
     */
    @DatabaseField(columnName = "totalNumber",useGetSet=true)
    private int totalNumber;


    @DatabaseField(columnName = "userParticipatePlans",useGetSet=true)
    private int userParticipatePlans;

    @DatabaseField(columnName = "task",useGetSet=true)
    private int task;

    @DatabaseField(columnName = "examTask",useGetSet=true)
    private int examTask;

    @DatabaseField(columnName = "learnProjectUser",useGetSet=true)
    private int learnProjectUser;

    @DatabaseField(columnName = "trainUserTask",useGetSet=true)
    private int trainUserTask;

    @DatabaseField(columnName = "noReadCount",useGetSet=true)
    private int noReadCount;

    //直播数
    @DatabaseField(columnName = "live",useGetSet=true)
    private int live;

    //地图
    @DatabaseField(columnName = "map",useGetSet=true)
    private int map;


    @Override
    public String toString() {
        return "MessageNumberEntity{" +
                "ID='" + ID + '\'' +
                ", id=" + id +
                ", totalNumber=" + totalNumber +
                ", userParticipatePlans=" + userParticipatePlans +
                ", task=" + task +
                ", examTask=" + examTask +
                ", learnProjectUser=" + learnProjectUser +
                ", trainUserTask=" + trainUserTask +
                ", noReadCount=" + noReadCount +
                ", live=" + live +
                ", map=" + map +
                '}';
    }

    public int getMap() {
        return map;
    }

    public void setMap(int map) {
        this.map = map;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getUserParticipatePlans() {
        return userParticipatePlans;
    }

    public void setUserParticipatePlans(int userParticipatePlans) {
        this.userParticipatePlans = userParticipatePlans;
    }

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public int getExamTask() {
        return examTask;
    }

    public void setExamTask(int examTask) {
        this.examTask = examTask;
    }

    public int getLearnProjectUser() {
        return learnProjectUser;
    }

    public void setLearnProjectUser(int learnProjectUser) {
        this.learnProjectUser = learnProjectUser;
    }

    public int getTrainUserTask() {
        return trainUserTask;
    }

    public void setTrainUserTask(int trainUserTask) {
        this.trainUserTask = trainUserTask;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }
}
