package com.evberio.clm.ui.home.data;

import com.evberio.util.PrefeUtil;

import android.content.Context;

import com.evberio.clm.R;
import com.evberio.clm.service.bean.base.BaseDataSource;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.ui.course.activity.CourseCategoryActivity;
import com.evberio.clm.ui.course.activity.InsideCategoryActivity;
import com.evberio.clm.ui.home.HomeHelper;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.task.activity.ExamTaskListActivity;
import com.evberio.clm.ui.task.activity.StudyTaskListActivity;
import com.evberio.clm.ui.trainsys.activity.TrainTaskListActivity;
import com.evberio.clm.ui.tutor.activity.TutorCategoryActivity;

import java.util.List;

/**
 * Builds the home entries for the current user type and merges the per-type data from a request
 * into them.
 */
public class HomeDataSource extends BaseDataSource<HomeItemBean<HomeSubBean>> {

    private long mLatestId;

    public HomeDataSource(Context context) {
        super(context);
    }

    private final int LAYOUT = R.layout.item_home_list;

    @Override
    public void initData(List<HomeItemBean<HomeSubBean>> initData,
                         Context context) {
        // Each pair of types gets a fixed list of entries in a fixed order. Any other type adds
        // nothing, leaving the home list empty.
        String type = PrefeUtil.getPreference("userAuthority", "type", "01");
        if (type.equals("01") || type.equals("11")) {
            initData.add(new HomeItemBean<HomeSubBean>("学习任务", new HomeSubBean(
                    "studyTask"), getDrawable(R.drawable.ic_home_study),
                    LAYOUT, StudyTaskListActivity.class));
            initData.add(new HomeItemBean<HomeSubBean>("考试任务", new HomeSubBean(
                    "examTask"), getDrawable(R.drawable.ic_home_exam),
                    LAYOUT, ExamTaskListActivity.class));
            initData.add(new HomeItemBean<HomeSubBean>("消息", new HomeSubBean(
                    "notice"), getDrawable(R.drawable.ic_home_notice),
                    LAYOUT, MessageListActivity.class));

            initData.add(new HomeItemBean<HomeSubBean>("公开课", new HomeSubBean(
                    "course"), getDrawable(R.drawable.ic_home_course),
                    LAYOUT, CourseCategoryActivity.class));
            initData.add(new HomeItemBean<HomeSubBean>("师说", new HomeSubBean(
                    "lecturer"), getDrawable(R.drawable.ic_home_lecturer),
                    LAYOUT, TutorCategoryActivity.class));
            initData.add(new HomeItemBean<HomeSubBean>("内训课", new HomeSubBean(
                    "insideCourse"), getDrawable(R.drawable.ic_home_insidecourse), LAYOUT, InsideCategoryActivity.class));

        } else {
            if (type.equals("02") || type.equals("12")) {
                initData.add(new HomeItemBean<HomeSubBean>("培训任务", new HomeSubBean(
                        "trainTask"), getDrawable(R.drawable.ic_home_train),
                        LAYOUT, TrainTaskListActivity.class));
                initData.add(new HomeItemBean<HomeSubBean>("考试任务", new HomeSubBean(
                        "examTask"), getDrawable(R.drawable.ic_home_exam),
                        LAYOUT, ExamTaskListActivity.class));
                initData.add(new HomeItemBean<HomeSubBean>("消息", new HomeSubBean(
                        "notice"), getDrawable(R.drawable.ic_home_notice),
                        LAYOUT, MessageListActivity.class));

            } else {
                if (type.equals("03") || type.equals("13")) {
                    initData.add(new HomeItemBean<HomeSubBean>("学习任务", new HomeSubBean(
                            "studyTask"), getDrawable(R.drawable.ic_home_study),
                            LAYOUT, StudyTaskListActivity.class));
                    initData.add(new HomeItemBean<HomeSubBean>("培训任务", new HomeSubBean(
                            "trainTask"), getDrawable(R.drawable.ic_home_train),
                            LAYOUT, TrainTaskListActivity.class));
                    initData.add(new HomeItemBean<HomeSubBean>("考试任务", new HomeSubBean(
                            "examTask"), getDrawable(R.drawable.ic_home_exam),
                            LAYOUT, ExamTaskListActivity.class));
                    initData.add(new HomeItemBean<HomeSubBean>("消息", new HomeSubBean(
                            "notice"), getDrawable(R.drawable.ic_home_notice),
                            LAYOUT, MessageListActivity.class));

                    initData.add(new HomeItemBean<HomeSubBean>("公开课", new HomeSubBean(
                            "course"), getDrawable(R.drawable.ic_home_course),
                            LAYOUT, CourseCategoryActivity.class));
                    initData.add(new HomeItemBean<HomeSubBean>("师说", new HomeSubBean(
                            "lecturer"), getDrawable(R.drawable.ic_home_lecturer),
                            LAYOUT, TutorCategoryActivity.class));
                    initData.add(new HomeItemBean<HomeSubBean>("内训课", new HomeSubBean(
                            "insideCourse"), getDrawable(R.drawable.ic_home_insidecourse), LAYOUT, InsideCategoryActivity.class));

                }
            }
        }
    }

    /**
     * Returns the first entry whose bean type equals the given type, or null when there is none or
     * the data is empty.
     */
    public HomeItemBean<HomeSubBean> findHomeItemByType(String type) {
        List<HomeItemBean<HomeSubBean>> datas = getData();
        HomeItemBean<HomeSubBean> backData = null;
        if (datas != null && datas.size() > 0) {
            for (HomeItemBean<HomeSubBean> data : datas) {
                if (data.getBean().getType().equals(type)) {
                    return data;
                }
            }
        }
        return backData;
    }

    public long getLatestId() {
        return mLatestId;
    }

    private HomeSubBean findHomeSubBean(List<HomeSubBean> beans,
                                        String type) {
        for (HomeSubBean bean : beans) {
            if (bean.getType().equals(type)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Server beans are matched to entries by type, not by position. Only the first t.size()
     * entries are looked up, so with fewer beans than entries the later entries keep their current
     * beans.
     */
    public void setRequestData(List<HomeSubBean> t) {
        for (int i = 0; i < mData.size(); i++) {
            if (i < t.size()) {
                HomeItemBean<HomeSubBean> itemBean = mData.get(i);
                String type = itemBean.getBean().getType();
                HomeSubBean bean = findHomeSubBean(t, type);
                if (bean != null) {
                    if ("notice".equals(bean.getType())) {
                        mLatestId = bean.getLatestId();
                        // Only a positive id that differs from the stored one sets the dot. Since
                        // the stored id is 0 until the first save, any positive id counts as new
                        // then.
                        if (mLatestId > 0
                                && mLatestId != HomeHelper
                                .getMessageLatestId(getContext())) {
                            bean.setHasNew(true);
                        }
                    }
                    // The entry takes the server bean itself, so the hasNew flag set above is what
                    // the adapter reads.
                    itemBean.setBean(bean);
                }
            }
        }
    }

}
