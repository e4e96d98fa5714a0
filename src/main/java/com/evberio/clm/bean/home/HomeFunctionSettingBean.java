package com.evberio.clm.bean.home;

/**
 * Groups the three section settings that HomeDataBean reads to build the course academy, ranking
 * and function lists. The caller supplies each section to its own builder.
 */
public class HomeFunctionSettingBean {

    /**
     * 专属学院设置
     */
    private HomeAppExclusiveSettingBean appExclusiveSetting;
    /**
     * 课程研究院设置
     */
    private HomeAppCoursesSettingBean appCourseSetting;
    /**
     * 功能模块设置
     */
    private HomeAppFunctionSettingBean appFunctionalSettings;

    public HomeAppExclusiveSettingBean getAppExclusiveSetting() {
        return appExclusiveSetting;
    }

    public void setAppExclusiveSetting(HomeAppExclusiveSettingBean appExclusiveSetting) {
        this.appExclusiveSetting = appExclusiveSetting;
    }

    public HomeAppFunctionSettingBean getAppFunctionalSettings() {
        return appFunctionalSettings;
    }

    public void setAppFunctionalSettings(HomeAppFunctionSettingBean appFunctionalSettings) {
        this.appFunctionalSettings = appFunctionalSettings;
    }

    public HomeAppCoursesSettingBean getAppCourseSetting() {
        return appCourseSetting;
    }

    public void setAppCourseSetting(HomeAppCoursesSettingBean appCourseSetting) {
        this.appCourseSetting = appCourseSetting;
    }
}
