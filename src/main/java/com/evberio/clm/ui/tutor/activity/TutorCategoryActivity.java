/*
 * Hosts a TutorCategoryManager that builds the whole content view, and forwards lifecycle,
 * right-menu clicks and state saving to it.
 */
package com.evberio.clm.ui.tutor.activity;

import android.os.Bundle;
import android.view.View;

import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.tutor.TutorCategoryManager;

/**
 * 导师分类列表页面
 */
public class TutorCategoryActivity extends BaseStyleActivity {

    private TutorCategoryManager mTutorCategoryManager;

    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        super.onInitView(saveInstanceBundle);
        mTutorCategoryManager = new TutorCategoryManager(this, getSupportFragmentManager());
        // onCreate is called with the saved bundle first; then loadCategoryView produces the view
        // handed to setContentView.
        mTutorCategoryManager.onCreate(saveInstanceBundle);
        View contentView = mTutorCategoryManager.loadCategoryView();
        setContentView(contentView);

        // Done after setContentView, using the title bar from the base activity.
        mTutorCategoryManager.setCategoryTitleBar(getTitleBarLayout());
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        mTutorCategoryManager.onRightMenuClick(v);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mTutorCategoryManager.onSaveInstanceState(outState);
    }

}
