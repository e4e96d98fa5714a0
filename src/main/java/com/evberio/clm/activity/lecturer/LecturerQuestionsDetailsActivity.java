/*
 * Hosts the question-answering fragment declared in its layout and passes it the load type and
 * thread id from the intent, so that the fragment shows a single question thread.
 */
package com.evberio.clm.activity.lecturer;

import com.evberio.clm.R;
import com.evberio.clm.fragment.lecturer.LecturerAnsweringQuestionsFragment;
import com.evberio.clm.service.base.BaseCommActivity;

public class LecturerQuestionsDetailsActivity extends BaseCommActivity {

    LecturerAnsweringQuestionsFragment mQuestionsFragment;
    private int loadType;
    private String threadId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer_questions_details;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "详情", null, null, 0, 0, null);
        mQuestionsFragment = (LecturerAnsweringQuestionsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        // Defaults to 2 when the caller sends no loadType; threadId is null if it is absent.
        loadType = getIntent().getIntExtra("loadType", 2);
        threadId = getIntent().getStringExtra("threadId");
        mQuestionsFragment.setQuestionsDetailsData(loadType, threadId);
    }
}
