package com.evberio.clm.bean.home;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.exam.ExamTaskHomePageActivity;
import com.evberio.clm.activity.home.learn.LearnHomePageActivity;
import com.evberio.clm.activity.home.learn.MySelfStudyActivity;
import com.evberio.clm.activity.home.training.TrainingListActivity;
import com.evberio.clm.activity.lecturer.LecturerSortActivity;
import com.evberio.clm.activity.me.LearnProjectActivity;
import com.evberio.clm.activity.me.LearnRecordListActivity;
import com.evberio.clm.activity.me.RankingActivity;
import com.evberio.clm.activity.me.message.MessageCenterActivity;
import com.evberio.clm.activity.shopping.LearnShoppingActivity;
import com.evberio.clm.config.AppConfig;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.resource.entity.db.MessageNumberEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.supervise.activity.SupervisePlatformActivity;
import com.evberio.clm.ui.interact.InteractStudentActivity;
import com.evberio.clm.ui.livepoly.activity.PolyChannelListActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Home page response; values holds the banner items and the entries shown below the banner.
 */
public class HomeDataBean extends  BaseBean{

    private HomeValuesBean values;

    public HomeValuesBean getValues() {
        return values;
    }

    public void setValues(HomeValuesBean values) {
        this.values = values;
    }

    /**
     * 获取课程研究院列表
     * @param mContext
     * @param settingBean
     * @return
     */
    public ArrayList<CourseResearchBean> getCourseResearchList(Context mContext, HomeAppCoursesSettingBean settingBean){
        ArrayList<CourseResearchBean> mCourseResearchList = new ArrayList<>();
        // These five arrays are index-aligned and must all keep seven entries, because the loop
        // reads every array by the index of courseResearchTitles.
        String[] courseResearchCodes = {"500000","200000","200000","200000","200000","600000","300000"};
        String[] leftSelectedCodes = {"","210000","220000","230000","250000","",""};
        String[] courseResearchTitles = {"中保协课程","岗位能力研究院","职务升迁研究院","业务能力研究院","专题学院","党建学院","版权课程"};
        String[] courseResearchContents = {"保险大讲堂\n营销学院","10个课程分类\n78个课程学习计划","4个课程分类\n14个课程学习计划","5个课程分类\n23个课程学习计划","12个课程分类\n113个课程学习计划","6大课程主题\n23个课程方向\n278个课程学习计划","2大课程主题\n9个课程方向\n166个学习计划"};
        int[] courseResearchIcons = {R.drawable.image_course_research1,R.drawable.image_course_research2,R.drawable.image_course_research3,R.drawable.image_course_research4,R.drawable.image_course_research5,R.drawable.image_course_research6,R.drawable.image_course_research7};
        for (int i = 0; i < courseResearchTitles.length; i++) {
            CourseResearchBean courseResearchBean = new CourseResearchBean();
            courseResearchBean.setIcon(courseResearchIcons[i]);
            courseResearchBean.setTitle(courseResearchTitles[i]);
            courseResearchBean.setContent(courseResearchContents[i]);

            courseResearchBean.setCode(courseResearchCodes[i]);
            // A null rank mode falls back to "0".
            courseResearchBean.setOrientation(settingBean.getRankMode()==null?"0":settingBean.getRankMode());
            courseResearchBean.setCourseType(0);
            courseResearchBean.setLeftSelectedCode(leftSelectedCodes[i]);

            mCourseResearchList.add(courseResearchBean);
        }
        // The company id in the settings takes priority; otherwise the stored company_id is used,
        // defaulting to "0".
        String cmpId;
        if (settingBean.getCompanyId()!=null){
            cmpId = settingBean.getCompanyId();
        }else{
            cmpId = (String) SharedPreferencesUtils.get(mContext, "company_id", "0");
        }
        // Removal is by position and runs before any filtering, so index 0 is still code 500000
        // and index 5 is still code 600000. Either way, 7 cards become 6.
        if (!cmpId.equals("100276")){
            mCourseResearchList.remove(0);
        }else{
            mCourseResearchList.remove(5);
        }

        // An explicit iterator is used so items can be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<CourseResearchBean> iterator = mCourseResearchList.iterator();

        while (iterator.hasNext()) {
            boolean isShowCourse = true;
            CourseResearchBean researchBean = iterator.next();

            // Settings without a company id apply no flags, so every remaining card is shown.
            if (settingBean.getCompanyId()!=null){
                switch (researchBean.getCode()){
                    // Only a flag of exactly "0" hides a card. A null or any other value keeps it.
                    case "600000":
                        //党建学院
                        if ("0".equals(settingBean.getPartyCourse())){
                            isShowCourse = false;
                        }
                        break;
                    case "200000":
                        // Code 200000 is shared by four cards, so the left selected code chooses
                        // the flag. Any other left code hides the card.
                        switch (researchBean.getLeftSelectedCode()){
                            case "210000":
                                //岗位能力
                                if ("0".equals(settingBean.getPostCourse())){
                                    isShowCourse = false;
                                }
                                break;
                            case "220000":
                                //职务升迁
                                if ("0".equals(settingBean.getPersonnelCourse())){
                                    isShowCourse = false;
                                }
                                break;
                            case "230000":
                                //业务能力
                                if ("0".equals(settingBean.getBusinessCourse())){
                                    isShowCourse = false;
                                }
                                break;
                            case "250000":
                                //专题学院
                                if ("0".equals(settingBean.getThematicCourse())){
                                    isShowCourse = false;
                                }
                                break;
                            default:
                                isShowCourse = false;
                                break;
                        }
                        break;
                    case "300000":
                        //版权课程
                        if ("0".equals(settingBean.getCopyrightCourse())){
                            isShowCourse = false;
                        }
                        break;
                    // Code 500000 lands here and is never hidden.
                    default:
                        break;
                }

            }

            if (!isShowCourse){
                iterator.remove();
            }
        }

        return mCourseResearchList;
    }

    /**
     * 获取专属学院列表
     * @param settingBean
     * @return
     */
    public ArrayList<CourseResearchBean> getExclusiveResearchList(HomeAppExclusiveSettingBean settingBean){
        ArrayList<CourseResearchBean> mExclusiveResearchList = new ArrayList<>();
        int[] courseResearchIcons;
        // Only "0" selects the horizontal icons. Null selects the vertical ones, even though the
        // orientation set below falls back to "0" for null.
        if ("0".equals(settingBean.getRankMode())){
            courseResearchIcons = new int[]{R.mipmap.icon_home_learn_plan_horizontal,R.mipmap.icon_home_learn_course_horizontal};
        }else{
            courseResearchIcons = new int[]{R.mipmap.icon_home_learn_plan_vertical,R.mipmap.icon_home_learn_course_vertical};
        }
        // Must stay as long as courseResearchIcons, which bounds the loop.
        String[] courseResearchCodes = {"400000","400000"};
        String[] leftSelectedCodes = {"410000","420000"};
        for (int i = 0; i < courseResearchIcons.length; i++) {
            boolean isShowCourse = true;
            // With no company id, both cards are shown.
            if (settingBean.getCompanyId()!=null){
                switch (leftSelectedCodes[i]){
                    case "410000":
                        //学习计划排行
                        if ("0".equals(settingBean.getLerningPlan())){
                            isShowCourse = false;
                        }
                        break;
                    case "420000":
                        //课程排行
                        if ("0".equals(settingBean.getCompanyCourse())){
                            isShowCourse = false;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (isShowCourse){
                CourseResearchBean courseResearchBean = new CourseResearchBean();
                courseResearchBean.setIcon(courseResearchIcons[i]);
                courseResearchBean.setCode(courseResearchCodes[i]);
                courseResearchBean.setOrientation(settingBean.getRankMode()==null?"0":settingBean.getRankMode());
                courseResearchBean.setCourseType(1);
                courseResearchBean.setLeftSelectedCode(leftSelectedCodes[i]);
                mExclusiveResearchList.add(courseResearchBean);
            }
        }
        return mExclusiveResearchList;
    }

    /**
     * Fixed four-entry list with no filtering. The entries at index 0 and 2 carry a null activity
     * class.
     */
    public ArrayList<FunctionBean> getFunctionList(){
        String[] functionTitle = new String[]{"我的任务","我的自学","学习地图","问答"};
        int[] functionIcon = new int[]{R.mipmap.icon_fun_my_task,R.mipmap.icon_my_self_study_home,R.mipmap.icon_home_learn_map,R.mipmap.icon_fun_answer_question};
        Class<?>[] functionClass = new Class<?>[]{null, MySelfStudyActivity.class,null,InteractStudentActivity.class};
        ArrayList<FunctionBean> mFunctionList = new ArrayList<>();
        for (int i = 0; i < functionTitle.length; i++){
            FunctionBean functionBean = new FunctionBean();
            functionBean.setIcon(functionIcon[i]);
            functionBean.setTitle(functionTitle[i]);
            functionBean.setaClass(functionClass[i]);

            mFunctionList.add(functionBean);
        }
        return mFunctionList;
    }

    /**
     * 获取首页功能模块列表列表
     * @param settingBean
     * @return
     */
    public ArrayList<FunctionBean> getFunctionList(HomeAppFunctionSettingBean settingBean){
        // These three arrays are index-aligned at twelve entries. The last entry reuses the
        // learning-project icon.
        String[] functionTitle = new String[]{"学习任务","培训任务","考试任务","直播任务","学习项目","学习地图","我的消息","积分商城","学习记录","我的排行","企业讲师","监管平台"};
        int[] functionIcon = new int[]{R.mipmap.icon_learning,R.mipmap.icon_training,R.mipmap.icon_the_test,R.mipmap.icon_live,R.mipmap.icon_home_learn_project,R.mipmap.icon_home_learn_map,R.mipmap.icon_home_my_message,R.mipmap.icon_home_integer_shopping,R.mipmap.icon_home_learn_record,R.mipmap.icon_home_ranking,R.mipmap.icon_home_lecturer,R.mipmap.icon_home_learn_project};
        Class<?>[] functionClass = new Class<?>[]{LearnHomePageActivity.class, TrainingListActivity.class, ExamTaskHomePageActivity.class,PolyChannelListActivity.class,LearnProjectActivity.class,null,MessageCenterActivity.class,LearnShoppingActivity.class, LearnRecordListActivity.class, RankingActivity.class, LecturerSortActivity.class, SupervisePlatformActivity.class};

        ArrayList<FunctionBean> mFunctionList = new ArrayList<>();
        for (int i = 0; i < functionTitle.length; i++){
            boolean isShowCourse = true;
            if (settingBean.getCompanyId()!=null){
                switch (functionTitle[i]){
                    case "学习任务":
                        //学习任务
                        if ("0".equals(settingBean.getLearningTasks())){
                            isShowCourse = false;
                        }
                        break;
                    // Hidden whatever AppConfig.isShowSupervise holds.
                    case "监管平台":
                        //监管平台
                        if (AppConfig.isShowSupervise){

                        }
                        isShowCourse = false;
                        break;
                    case "培训任务":
                        //培训任务
                        if ("0".equals(settingBean.getTrainingTasks())){
                            isShowCourse = false;
                        }
                        break;
                    case "考试任务":
                        //考试任务
                        if ("0".equals(settingBean.getExaminationTasks())){
                            isShowCourse = false;
                        }
                        break;
                    case "直播任务":
                        //直播任务
                        if ("0".equals(settingBean.getLiveTasks())){
                            isShowCourse = false;
                        }
                        break;
                    case "学习项目":
                        //学习项目
                        if ("0".equals(settingBean.getLearningProjects())){
                            isShowCourse = false;
                        }
                        break;
                    case "学习地图":
                        //学习地图
                        if ("0".equals(settingBean.getLearningMap())){
                            isShowCourse = false;
                        }
                        break;
                    case "我的排行":
                        //我的排行
                        if ("0".equals(settingBean.getMyRanking())){
                            isShowCourse = false;
                        }
                        break;
                    case "学习记录":
                        //学习记录
                        if ("0".equals(settingBean.getLearningRecord())){
                            isShowCourse = false;
                        }
                        break;
                    case "积分商城":
                        //积分商城
                        if ("0".equals(settingBean.getIntegralMall())){
                            isShowCourse = false;
                        }
                        break;
                    case "企业讲师":
                        //企业讲师
                        if ("0".equals(settingBean.getLecturer())){
                            isShowCourse = false;
                        }
                        break;
                    // With a company id present, the message entry is always hidden.
                    case "我的消息":
                        isShowCourse = false;
                        break;
                    default:
                        break;
                }
            }else{
                // Without a company id, only these three entries are hidden. The message entry
                // stays.
                switch (functionTitle[i]){
                    case "学习记录":
                    case "我的排行":
                    case "企业讲师":
                        isShowCourse = false;
                        break;
                    default:
                        break;
                }
            }

            // Applies to both branches, so the supervision entry never reaches the list.
            if (functionTitle[i].equals("监管平台")){
                isShowCourse = false;
            }

            if (isShowCourse){
                FunctionBean functionBean = new FunctionBean();
                functionBean.setIcon(functionIcon[i]);
                functionBean.setTitle(functionTitle[i]);
                functionBean.setaClass(functionClass[i]);

                mFunctionList.add(functionBean);
            }
        }
        return mFunctionList;
    }

    /**
     * 更新消息提醒
     * @param mContext
     * @param mFunctionBeans
     * @param baseQuickAdapter
     */
    public void updateMessageHint(Context mContext,ArrayList<FunctionBean> mFunctionBeans,BaseQuickAdapter baseQuickAdapter){
        MessageNumberEntity messageNumberEntity = CacheUtils.getMessageNumber(mContext);
        if (messageNumberEntity!=null){
            for (FunctionBean mFunctionBean:mFunctionBeans){
                switch (mFunctionBean.getTitle()){
                    case "学习任务":
                        mFunctionBean.setMessageNumber(messageNumberEntity.getTask());
                        break;
                    case "培训任务":
                        mFunctionBean.setMessageNumber(messageNumberEntity.getTrainUserTask());
                        break;
                    case "考试任务":
                        mFunctionBean.setMessageNumber(messageNumberEntity.getExamTask());
                        break;
                    case "学习项目":
                        mFunctionBean.setMessageNumber(messageNumberEntity.getLearnProjectUser());
                        break;
                    case "直播任务":
                        mFunctionBean.setMessageNumber(messageNumberEntity.getLive());
                        break;
                    case "学习计划":
                        mFunctionBean.setMessageNumber(messageNumberEntity.getUserParticipatePlans());
                        break;
                    case "学习地图":
                        mFunctionBean.setMessageNumber(messageNumberEntity.getMap());
                        break;
                    case "我的消息":
                        mFunctionBean.setMessageNumber(messageNumberEntity.getNoReadCount());
                        break;
                }
            }
            // A single refresh after all counts are set.
            baseQuickAdapter.notifyDataSetChanged();
        }
    }
}
