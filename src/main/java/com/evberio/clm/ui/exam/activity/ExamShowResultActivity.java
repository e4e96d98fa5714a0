/*
 * Runs the inherited exam details screen in show mode 3, pausing Glide image requests while paused
 * and resuming them on resume.
 */
package com.evberio.clm.ui.exam.activity;

import com.bumptech.glide.Glide;

/**
 * 
 * <p>
 * 类描述：显示考试成绩
 * </p>
 */
public class ExamShowResultActivity extends ExamDetailsActivity {


    @Override
    protected int getShowMode() {
        // 3 is the same number ExamPaperDetailsActivity uses for the mode that opens this screen.
        return 3;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
        System.out.println("dev---ExamShowResultActivity--onResume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
        System.out.println("dev---ExamShowResultActivity--onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("dev---ExamShowResultActivity--onDestroy");
    }
}
