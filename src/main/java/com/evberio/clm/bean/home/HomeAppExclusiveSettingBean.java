/*
 * Carries the exclusive-research settings for one company: two switches, a ranking mode, a display
 * order and the company id, all as Strings with no logic.
 */
package com.evberio.clm.bean.home;

/**
 *首页 专属研究设置实体类
 */
public class HomeAppExclusiveSettingBean {
    private String lerningPlan; /*学习计划	开关*/
    private String companyCourse; /*在线课堂 开关*/
    /**
     * Defaults to "0", the personal mode, until set, while the switches above start as null.
     */
    private String rankMode = "0"; /*排名模式,   0：个人   1：团队*/
    /**
     * Order kept as text, like seq in the other settings beans.
     */
    private String seq; /*顺序*/

    private String companyId; /*公司id*/

    public String getLerningPlan() {
        return lerningPlan;
    }

    public void setLerningPlan(String lerningPlan) {
        this.lerningPlan = lerningPlan;
    }

    public String getCompanyCourse() {
        return companyCourse;
    }

    public void setCompanyCourse(String companyCourse) {
        this.companyCourse = companyCourse;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }


    public String getRankMode() {
        return rankMode;
    }

    public void setRankMode(String rankMode) {
        this.rankMode = rankMode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

}
