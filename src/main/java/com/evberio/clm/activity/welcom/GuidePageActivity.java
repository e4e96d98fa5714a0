/*
 * Shows a full-screen, swipeable series of guide images with a row of indicator dots, one page and
 * one dot per entry in mGuideImgArray. initView wires the pager, its adapter and the page-change
 * listener, then builds the dots. The listener keeps the selected dot in step with the current
 * page and hides the dots while moving onto or resting on the last page. The adapter builds each
 * page once and caches it in mGuideViews. onClick records the running version code so the guide is
 * not shown again for this version, then opens the main or login screen.
 */
package com.evberio.clm.activity.welcom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.login.activity.LoginActivity;

public class GuidePageActivity extends AppCompatActivity {

    private ViewPager mGuideViewPager;
    /**
     * Cache of built pages indexed by position, sized to the image count in initView and dropped
     * in onDestroy; a page removed by the pager is re-added from here rather than rebuilt.
     */
    private View[] mGuideViews;
    LinearLayout llGuideGroup;
    /**
     * Its length drives the page count, the dot count and the offscreen limit, and its last entry
     * is shown with the end-page layout.
     */
    private int[] mGuideImgArray =new int[]{R.drawable.image_qida_guide1,R.drawable.image_qida_guide2,
            R.drawable.image_qida_guide3};
    private GuideAdapter mGuideAdapter;
    /**
     * Set in initView to the launching intent, or an empty one if there is none; onClick replaces
     * it with the intent for the next screen.
     */
    private Intent intent = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGuideViews = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewUtils.setWindowBackground(this, new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_guide_pager);
        initView();
    }

    /**
     * 初始化控件等
     */
    private void initView() {
        intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        mGuideViewPager = (ViewPager) findViewById(R.id.view_pager);
        llGuideGroup = (LinearLayout) findViewById(R.id.ll_guide_group);
        // Must exist before setAdapter, because the pager may call instantiateItem right away and
        // that indexes into this array.
        mGuideViews = new View[mGuideImgArray.length];
        mGuideAdapter = new GuideAdapter();
        mGuideViewPager.setAdapter(mGuideAdapter);
        mGuideViewPager.setCurrentItem(0);
        // A limit equal to the page count keeps every page attached (all 3 with the current
        // images), so pages are seldom destroyed and rebuilt.
        mGuideViewPager.setOffscreenPageLimit(mGuideImgArray.length);
        mGuideViewPager.addOnPageChangeListener(listener);

        //向导点
        ImageView imageView = null;
        // The first dot starts selected with no margin; each later dot gets a 10dp left gap
        // converted to pixels, so dot i lines up with page i, which onPageSelected relies on.
        for (int i = 0; i < mGuideImgArray.length; i++) {
            if (i == 0) {
                imageView = createDotView(R.mipmap.icon_guide_selected, 0);
            }else{
                imageView = createDotView(R.mipmap.icon_guide_unselected, DisplayUtils.dip2px(this,10));
            }
            llGuideGroup.addView(imageView);
        }
    }

    /**
     * Builds one indicator dot, using the drawable as its background and leftdis pixels as its
     * left margin.
     */
    private ImageView createDotView(int imageId, int leftdis) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftdis;
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(imageId);
        return imageView;
    }

    public void onClick(final View view) {

        // Storing the current version code makes SplashActivity.checkCurrentVersionFirstShould
        // return false on later launches, so the guide appears only once per version.
        AppSetting.getInstance(this).setAppVersionCode(
                AppUtils.getAppCurrentVersionCode(this));
        if(LoginUtils.isLogin(this)){
            intent = new Intent(this,ClmMainActivity.class);
        }else{
            intent = new Intent(this,LoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // arg1 is the fraction scrolled toward the next page; on the second-to-last page
            // (index 1 with 3 images) any positive offset means the last page is coming in, so the
            // dots hide, and an offset of 0 means it settled back.
            if(arg0 == mGuideImgArray.length-2){//划到倒数第二页时
                if(arg1 > 0){ //开始滑向最后一页时,隐藏向导点
                    llGuideGroup.setVisibility(View.GONE);

                }else{  //回到原位时,显示向导点
                    llGuideGroup.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // The last page shows no dots; on any other page every dot is reset to unselected and
            // the dot at the page index is marked, e.g. page 1 marks the second dot.
            if(arg0 == mGuideImgArray.length-1){
                llGuideGroup.setVisibility(View.GONE);
            }else {
                for (int i = 0;i<llGuideGroup.getChildCount();i++){
                    ((ImageView)llGuideGroup.getChildAt(i)).setBackgroundResource(R.mipmap.icon_guide_unselected);
                }
                    ((ImageView)llGuideGroup.getChildAt(arg0)).setBackgroundResource(R.mipmap.icon_guide_selected);
                llGuideGroup.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mGuideImgArray.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in mGuideViews, so the same instance is added back when the page
            // returns.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mGuideViews[position];
            if (view == null) {
                ImageView iv;
                // The last page inflates the end-page layout and loads its image into that
                // layout's guide_img view; the others are a bare ImageView. The image is loaded
                // only when a page is first built.
                if (position == getCount() - 1) {
                    view = getLayoutInflater().inflate(R.layout.layout_guide_end_page, null);
                    iv = (ImageView) view.findViewById(R.id.guide_img);
                } else {
                    view = iv = new ImageView(GuidePageActivity.this);
                }
                ImageLoaderUtlis.displayImage(GuidePageActivity.this, mGuideImgArray[position], iv);
                mGuideViews[position] = view;
            }
            container.addView(view);
            return view;
        }
    }
}
