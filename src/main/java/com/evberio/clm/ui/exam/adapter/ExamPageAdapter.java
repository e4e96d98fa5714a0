/*
 * Pages a ViewPager through a mixed list in which each entry is either a QuestionsBean or a
 * ready-made View shown as is. A QuestionsBean is turned into a question view by ExamViewFactory
 * according to its question type, and the view is then set up for the display mode. Built views
 * are cached by the question's serial number, so paging back reuses the same view with its state.
 * destroy empties that cache.
 */
package com.evberio.clm.ui.exam.adapter;

import android.app.Activity;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.exam.ExamViewFactory;
import com.evberio.clm.ui.exam.activity.AbstractExamPageActivity;
import com.evberio.clm.ui.exam.view.ExamView;

import java.util.List;

public class ExamPageAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<Object> mPageObjects;
    private final int mShowMode;
    /**
     * Keyed by serial number, so two questions with the same serial number would share one view.
     */
    private final SparseArrayCompat<View> mExamViewCache;// 缓存

    public ExamPageAdapter(Activity activity, List<Object> pageObjects, int mode) {
        this.mActivity = activity;
        this.mPageObjects = pageObjects;
        this.mShowMode = mode;
        this.mExamViewCache = new SparseArrayCompat<>();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mPageObjects == null ? 0 : mPageObjects.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; a cached question view stays in the cache and is added again
        // when its page returns.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View examView = null;
        // Entries that are neither a QuestionsBean nor a View produce no page view, and null is
        // returned.
        if (mPageObjects != null && !mPageObjects.isEmpty()) {
            Object pageObj = mPageObjects.get(position);
            if (pageObj instanceof QuestionsBean) {
                QuestionsBean questionsBean = (QuestionsBean) pageObj;
                int serialNumber = questionsBean.getSerialNumber();
                examView = mExamViewCache.get(serialNumber);
                if (examView == null) {
                    // A null result is stored as well, but because the lookup then returns null
                    // again, building is retried on the next visit.
                    examView = generateExamView(questionsBean);
                    mExamViewCache.put(serialNumber, examView);
                }
            } else if (pageObj instanceof View) {
                examView = (View) pageObj;
            }
            if (examView != null) {
                container.addView(examView);
            }
        }
        return examView;
    }

    /**
     * 生成视图
     *
     * @param questionsBean
     */
    private View generateExamView(QuestionsBean questionsBean) {
        if (questionsBean != null) {
            // The factory may return null for a question type it does not handle, and the page
            // then has no view.
            ExamView examView = ExamViewFactory.createExamView(questionsBean.getQuestionType(), mActivity);
            if (examView != null) {
                examView.setQuestion(questionsBean);
                // Exactly one mode setting is applied: answering enables input, self-rating shows
                // the marking view, and result review shows the answers. Any other mode leaves the
                // view as created.
                if(mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM) {// 答卷模式
                    examView.setEnableQuestions(true);
                }else if(mShowMode == AbstractExamPageActivity.TYPE_PAPER_SELF_RATING){// 阅卷模式
                    examView.setShowMarkingView(true);
                }else if(mShowMode == AbstractExamPageActivity.TYPE_PAPER_SHOW_RESULT){// 回顾模式
                    examView.setShowQuestionAnswerView(true);
                }
                return examView.getView();
            }
        }
        return null;
    }

    public void destroy(){
        // Drops the cached views; views already in the pager container are not removed here.
        mExamViewCache.clear();
    }
}
