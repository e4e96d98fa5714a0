/*
 * Builds the tile lists for the "me" page, each tile being a FunctionBean with a title, an icon
 * resource and an Activity class. There are four groups: tasks, learning, achievements and other.
 * Each group is defined by three parallel arrays. The plain getters turn a whole group into tiles.
 * The BySetting getters first drop tiles that a HomeAppFunctionSettingBean switches off, then
 * build the tiles the same way. All of these go through getList, which pairs the arrays by index.
 * Keeping the arrays of each group the same length and in the same order is what keeps every title
 * matched with its own icon and class.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.R;
import com.evberio.clm.activity.achievements.MyAchievementsActivity;
import com.evberio.clm.activity.home.exam.ExamTaskListActivity;
import com.evberio.clm.activity.home.learn.LearnTaskListActivity;
import com.evberio.clm.activity.home.learn.MySelfStudyActivity;
import com.evberio.clm.activity.home.training.TrainingTaskListActivity;
import com.evberio.clm.activity.lecturer.LecturerSortActivity;
import com.evberio.clm.activity.me.LearnPlanActivity;
import com.evberio.clm.activity.me.LearnProjectActivity;
import com.evberio.clm.activity.me.LearnRecordListActivity;
import com.evberio.clm.activity.me.RankingActivity;
import com.evberio.clm.activity.shopping.LearnShoppingActivity;
import com.evberio.clm.bean.home.FunctionBean;
import com.evberio.clm.bean.home.HomeAppFunctionSettingBean;
import com.evberio.clm.ui.interact.InteractStudentActivity;
import com.evberio.clm.ui.livepoly.activity.PolyChannelListActivity;
import com.evberio.clm.ui.me.activity.BrowsingHistoryActivity;
import com.evberio.clm.ui.note.activity.AllNoteListActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.evberio.clm.ui.trainsys.trainmanage.activity.TrainTaskManagementActivity;

import java.util.ArrayList;
import java.util.List;

public class MeDataBean {

    /**
     * The title strings play two roles. They are shown on the tiles, and the BySetting switches
     * match on them literally. If a title is renamed without updating its case label, that tile
     * stops being gated and is always shown.
     */
    private String[] myTaskTitles = {"学习任务", "考试任务", "培训任务", "直播任务"};
    private String[] myLearnTitles = {"学习地图", "学习项目", "学习笔记", "学习计划", "学习记录", "企业讲师", "我的自学"};
    private String[] learnAchievementTitles = {"我的成就", "我的排行"};
    private String[] otherTitles = {"积分商城", "培训管理", "我的足迹", "分享学习", "互动"};

    /**
     * Icon arrays are indexed in step with the title arrays above. Reordering one array without
     * reordering the other gives a tile the wrong icon.
     */
    private Integer[] myTaskIcon = {R.mipmap.icon_course_tasks_v2, R.mipmap.icon_test_tasks_v2, R.mipmap.icon_training_tasks_v2, R.mipmap.icon_live_tasks_v2};
    private Integer[] myLearnIcon = {R.mipmap.icon_learn_map_v2, R.mipmap.icon_learn_project_v2, R.mipmap.icon_learn_notes_v2, R.mipmap.icon_learn_plan_v2, R.mipmap.icon_learn_record_v2, R.mipmap.icon_me_lecturer_v2, R.mipmap.icon_my_self_study_v2};
    private Integer[] learnAchievementIcon = {R.mipmap.icon_achievement_v2, R.mipmap.icon_me_ranking_v2};
    private Integer[] otherIcon = {R.mipmap.icon_learn_shopping_v2, R.mipmap.icon_train_manage_v2, R.mipmap.icon_me_learn_footprint_v2, R.mipmap.icon_share_learn_v2, R.mipmap.icon_selected_interactive_v2};

    private Class<?>[] myTaskClassArray = {LearnTaskListActivity.class, ExamTaskListActivity.class, TrainingTaskListActivity.class, PolyChannelListActivity.class};
    /**
     * Index 0 here lines up with "学习地图" and is null, so that tile's FunctionBean is built with a
     * null class. Any code that launches a tile's class needs to handle that case.
     */
    private Class<?>[] myLearnClassArray = {null, LearnProjectActivity.class, AllNoteListActivity.class, LearnPlanActivity.class, LearnRecordListActivity.class, LecturerSortActivity.class, MySelfStudyActivity.class};
    private Class<?>[] learnAchievementClassArray =  {MyAchievementsActivity.class,RankingActivity.class};
    private Class<?>[] otherClassArray = {LearnShoppingActivity.class, TrainTaskManagementActivity.class, BrowsingHistoryActivity.class, ShareActivity.class, InteractStudentActivity.class};


    /**
     * Returns every task tile without filtering: four beans in array order.
     */
    public ArrayList<FunctionBean> getMyTaskList(){
        return getList(myTaskTitles, myTaskIcon, myTaskClassArray);
    }
    /**
     * Filters the task tiles against the settings. When getCompanyId() is null, all four tiles are
     * kept. Otherwise a tile is dropped only when its flag equals exactly "0"; a null flag or any
     * other value keeps it. For example, with learningTasks "0" and the other flags "1", the
     * result is 考试任务, 培训任务 and 直播任务. A null settingBean throws on the first getCompanyId() call.
     */
    public ArrayList<FunctionBean> getMyTaskListBySetting(HomeAppFunctionSettingBean settingBean){

        List<String> myTitlesList = new ArrayList<>();
        List<Integer> myIconList = new ArrayList<>();
        List<Class<?>> myClassArrayList = new ArrayList<>();

        for (int i = 0; i < myTaskTitles.length; i++) {
            boolean isShowCourse = true;
            // The company id is checked again on every pass of the loop. Whenever it is null, the
            // switch is skipped and isShowCourse stays true.
            if (settingBean.getCompanyId() != null) {
                switch (myTaskTitles[i]){
                    case "学习任务":
                        if (!"0".equals(settingBean.getLearningTasks())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;
                    case "考试任务":
                        if (!"0".equals(settingBean.getExaminationTasks())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;
                    case "培训任务":
                        if (!"0".equals(settingBean.getTrainingTasks())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;
                    case "直播任务":
                        if (!"0".equals(settingBean.getLiveTasks())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;
                }
            }

            // The title, icon and class for index i are added together. That keeps the three lists
            // aligned after filtering, which getList depends on.
            if (isShowCourse) {
                myTitlesList.add(myTaskTitles[i]);
                myIconList.add(myTaskIcon[i]);
                myClassArrayList.add(myTaskClassArray[i]);
            }

        }
        // toArray with zero-length arrays creates arrays of exactly the kept size, so getList
        // loops only over the surviving tiles. If every flag is "0", the result is an empty list.
        return getList(myTitlesList.toArray(new String[0]), myIconList.toArray(new Integer[0]), myClassArrayList.toArray(new Class[0]));
    }


    public ArrayList<FunctionBean> getMyLearnList(){
        return getList(myLearnTitles, myLearnIcon, myLearnClassArray);
    }

    /**
     * Applies the same rule to the learning group. Only 学习地图, 学习项目, 学习记录 and 企业讲师 have flags.
     * 学习笔记, 学习计划 and 我的自学 have no case in the switch and are always kept.
     */
    public ArrayList<FunctionBean> getMyLearnListBySetting(HomeAppFunctionSettingBean settingBean){

        List<String> myTitlesList = new ArrayList<>();
        List<Integer> myIconList = new ArrayList<>();
        List<Class<?>> myClassArrayList = new ArrayList<>();

        for (int i = 0; i < myLearnTitles.length; i++) {
            boolean isShowCourse = true;
            if (settingBean.getCompanyId() != null) {
                switch (myLearnTitles[i]){
                    case "学习地图":
                        if (!"0".equals(settingBean.getLearningMap())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;
                    case "学习项目":
                        if (!"0".equals(settingBean.getLearningProjects())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;
                    case "学习记录":
                        if (!"0".equals(settingBean.getLearningRecord())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;
                    case "企业讲师":
                        if (!"0".equals(settingBean.getLecturer())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;
                }
            }

            if (isShowCourse) {
                myTitlesList.add(myLearnTitles[i]);
                myIconList.add(myLearnIcon[i]);
                myClassArrayList.add(myLearnClassArray[i]);
            }

        }
        return getList(myTitlesList.toArray(new String[0]), myIconList.toArray(new Integer[0]), myClassArrayList.toArray(new Class[0]));
    }

    public ArrayList<FunctionBean> getLearnAchievementList(){
        return getList(learnAchievementTitles,learnAchievementIcon,learnAchievementClassArray);
    }


    /**
     * Only 我的排行 is gated, by getMyRanking(). 我的成就 has no case, so it is kept whatever the settings
     * say.
     */
    public ArrayList<FunctionBean> getLearnAchievementListBySetting(HomeAppFunctionSettingBean settingBean){

        List<String> myTitlesList = new ArrayList<>();
        List<Integer> myIconList = new ArrayList<>();
        List<Class<?>> myClassArrayList = new ArrayList<>();

        for (int i = 0; i < learnAchievementTitles.length; i++) {
            boolean isShowCourse = true;
            if (settingBean.getCompanyId() != null) {
                switch (learnAchievementTitles[i]){
                    case "我的排行":
                        if (!"0".equals(settingBean.getMyRanking())){
                            isShowCourse = true;
                        }else{
                            isShowCourse = false;
                        }
                        break;
                }
            }

            if (isShowCourse) {
                myTitlesList.add(learnAchievementTitles[i]);
                myIconList.add(learnAchievementIcon[i]);
                myClassArrayList.add(learnAchievementClassArray[i]);
            }

        }
        return getList(myTitlesList.toArray(new String[0]), myIconList.toArray(new Integer[0]), myClassArrayList.toArray(new Class[0]));

    }

    public ArrayList<FunctionBean> getOtherList(){
        return getList(otherTitles, otherIcon, otherClassArray);
    }

    /**
     * Only 积分商城 is gated, by getIntegralMall(). The other four tiles in this group are always
     * kept.
     */
    public ArrayList<FunctionBean> getOtherListBySetting(HomeAppFunctionSettingBean settingBean){

        List<String> myTitlesList = new ArrayList<>();
        List<Integer> myIconList = new ArrayList<>();
        List<Class<?>> myClassArrayList = new ArrayList<>();

        for (int i = 0; i < otherTitles.length; i++) {
            boolean isShowCourse = true;
            if (settingBean.getCompanyId() != null) {
                switch (otherTitles[i]){
                    case "积分商城":
                        if (!"0".equals(settingBean.getIntegralMall())) {
                            isShowCourse = true;
                        } else {
                            isShowCourse = false;
                        }
                        break;

                }
            }

            if (isShowCourse) {
                myTitlesList.add(otherTitles[i]);
                myIconList.add(otherIcon[i]);
                myClassArrayList.add(otherClassArray[i]);
            }

        }

        return getList(myTitlesList.toArray(new String[0]), myIconList.toArray(new Integer[0]), myClassArrayList.toArray(new Class[0]));
    }



    /**
     * Builds one FunctionBean per title, in order. The loop runs for the length of titleArray, so
     * an icon or class array shorter than it throws ArrayIndexOutOfBoundsException, and extra
     * entries are ignored. Null entries are passed through unchanged.
     */
    private ArrayList<FunctionBean> getList(String[] titleArray, Integer[] iconArray, Class<?>[] classArray) {
        ArrayList<FunctionBean> list = new ArrayList<>();
        for (int i = 0; i < titleArray.length; i++) {
            FunctionBean bean = new FunctionBean();
            bean.setTitle(titleArray[i]);
            bean.setIcon(iconArray[i]);
            bean.setaClass(classArray[i]);
            list.add(bean);
        }
        return list;
    }

}
