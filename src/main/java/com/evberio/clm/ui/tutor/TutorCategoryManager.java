/*
 * Tutor variant of BaseCategoryManager. It fetches tutor categories through the shared tutor
 * business singleton, lists them with TutorCategoryAdapter and supplies a TutorListFragment for
 * the category pages.
 */
package com.evberio.clm.ui.tutor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evberio.clm.service.tutor.biz.ITutorBiz;
import com.evberio.clm.service.tutor.biz.TutorBizImpl;
import com.evberio.clm.service.tutor.entity.TutorCategoryBean;
import com.evberio.clm.ui.course.BaseCategoryManager;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;
import com.evberio.clm.ui.tutor.adapter.TutorCategoryAdapter;
import com.evberio.clm.ui.tutor.fragment.TutorListFragment;

public class TutorCategoryManager extends BaseCategoryManager<TutorCategoryBean> {

    private ITutorBiz mTutorBiz = TutorBizImpl.getInstance();

    public TutorCategoryManager(Activity context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    protected void requestCategoryList() {
        // Passes this manager as the response callback, so the category result arrives back on
        // this object.
        mTutorBiz.getTutorCategoriesList(0L, this);
    }

    @Override
    protected AbstractCategoryAdapter<TutorCategoryBean> createAdapter() {
        return new TutorCategoryAdapter(mContext);
    }

    @Override
    public Fragment getCategoryFragment(long categoryID) {
        // Each call builds a fresh TutorListFragment instance.
        TutorListFragment courseListFragment = new TutorListFragment();
        return courseListFragment;
    }
}
