/*
 * Describes one lecturer as a list row and implements MultiItemEntity, so a multi-type adapter can
 * choose a layout for each row from the type field. Most fields are plain text, kept exactly as
 * given. getDirection is the one derived value: when no direction was set, it builds one from the
 * first domain entries and caches it in the direction field.
 */
package com.evberio.clm.bean.lecturer;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evberio.clm.service.util.DataUtils;

import java.util.ArrayList;

public class LecturerInfoBean implements MultiItemEntity  {
    private String categoryId;
    private String id;
    private String name;
    private String photo;
    private String satisfaction;//主讲人满意度
    private String professionalExperience;//主讲人专业经历
    private String direction;//主讲人方向
    private String grade;//讲师等级描述
    private String hot;//热度
    /**
     * View type returned by getItemType; it stays 0 until setType is called, so every row left
     * unset reports the same type, 0.
     */
    private int type; //视图类型
    private String myAnswer;//我的答复 （已答难度）
    private String level; //讲师级别Id 1:内部  2：外部
    private String resource;//资源：线上点播
    private String offlineCount;//线下授课人次
    private ArrayList<LecturerDomainBean> domain; //专业领域

    /**
     * The level field stores its id as a String, so matching it against these int constants needs
     * a conversion first, such as parsing level.
     */
    public static final int INTERNAL_LECTURER = 1;//内部讲师
    public static final int EXTERNAL_LECTURER = 2;//外部讲师

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProfessionalExperience() {
        return professionalExperience;
    }

    public void setProfessionalExperience(String professionalExperience) {
        this.professionalExperience = professionalExperience;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(String offlineCount) {
        this.offlineCount = offlineCount;
    }

    public ArrayList<LecturerDomainBean> getDomain() {
        return domain;
    }

    public void setDomain(ArrayList<LecturerDomainBean> domain) {
        this.domain = domain;
    }

    /**
     * Returns the stored direction if one is set. Otherwise it joins the domain text of at most
     * the first three domain entries, each followed by a newline, and stores the result in
     * direction. Example: domains A, B, C, D give "A\nB\nC\n", and two domains give "A\nB\n". Once
     * built, later changes to domain no longer affect the result. When DataUtils reports the list
     * as empty, direction stays null and null is returned.
     */
    public String getDirection() {
        if (direction == null) {
            if (!DataUtils.isListEmpty(getDomain())) {
                StringBuilder builder=new StringBuilder();
                // Counts down from 3 so the loop stops after three entries even when the list is
                // longer.
                int counter = 3;
                for (int i = 0; i < getDomain().size(); i++) {
                    if (counter == 0) {
                        break;
                    }
                    builder.append(getDomain().get(i).getDomain());
                    builder.append("\n");
                    counter--;
                }
                // Caching here means the join runs only once; calling setDirection(null) clears
                // the cache so the next call rebuilds it from domain.
                direction=builder.toString();
            }
        }
        return direction;
    }

    @Override
    public int getItemType() {
        return getType();
    }
}
