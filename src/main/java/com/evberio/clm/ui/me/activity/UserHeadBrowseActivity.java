/*
 * Shows a full-screen, black-background pager of images whose URLs come from the launching intent.
 * Each page is a zoomable PhotoView, and tapping it closes the screen with a zoom exit animation.
 * An optional counter such as "3/5" tracks the page. initView sets up the window, initData builds
 * the pages and initEvent keeps the counter updated as pages change.
 */
package com.evberio.clm.ui.me.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPagerAdapter;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.login.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @function: 用户头像浏览页面
 */
public class UserHeadBrowseActivity extends BaseCommActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    private ArrayList<String> imageUrlList;

    @Override
    public int getLayoutId() {
        return R.layout.user_head_browse_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come first because initData and initEvent use the pager and counter.
        ButterKnife.bind(this);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.black);
        ViewUtils.setStatusBarColor(this, R.color.black);
        // Plays the zoom-in animation on entry, matched by the zoom-out in onBackPressed.
        overridePendingTransition(R.anim.zoom_enter, 0);
        hideTitle();
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        imageUrlList = intent.getStringArrayListExtra(LoginUtils.DATA);
        // Index of the image to open on; it defaults to 0 when the extra is missing.
        int selectedPosition = intent.getIntExtra("selectedPosition", 0);//当前点击的图片索引
        boolean isShowNumber = intent.getBooleanExtra("isShowNumber", false);

        // Placeholder while each image loads: the male head icon by default, or the generic icon
        // when the counter is shown.
        int imageIds = R.drawable.icon_header_man;
        if (isShowNumber) {
            tvNumber.setVisibility(View.VISIBLE);
            // The counter is 1-based: position 2 in a list of 5 shows "3/5".
            tvNumber.setText(selectedPosition + 1 + "/" + imageUrlList.size());
            imageIds = R.drawable.icon_default;
        }

        List<View> photoViewList = new ArrayList<>();
        // One view per URL; a tap anywhere on a page runs onBackPressed, so the exit animation
        // plays.
        for (int i = 0; i < imageUrlList.size(); i++) {
            PhotoView photoView = new PhotoView(mContext);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            ImageLoaderUtlis.displayImage(mContext, imageUrlList.get(i), imageIds, photoView);
            photoViewList.add(photoView);
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(photoViewList);
        viewPager.setAdapter(viewPagerAdapter);
        // Jumps to the chosen page without a scroll animation.
        viewPager.setCurrentItem(selectedPosition, false);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs even when the counter is hidden, so its text always matches the current
                // page.
                tvNumber.setText(position + 1 + "/" + imageUrlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the zoom-out exit animation replaces the default one.
        overridePendingTransition(0, R.anim.zoom_exit);
    }
}
