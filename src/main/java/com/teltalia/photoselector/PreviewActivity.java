/*
 * Shows full-screen swipeable previews of the image paths passed in the Intent. onCreate builds a
 * black FrameLayout in code, with a PreviewViewPager and a top-centred "n/total" label. The pager
 * adapter creates one zoomable PhotoView per path on demand and removes it when the page is
 * dropped. The label changes whenever a page is selected, and tapping any image finishes the
 * activity.
 */
package com.teltalia.photoselector;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.service.util.ImageLoaderUtlis;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览选中的图片：左右滑动切换，顶部显示 当前/总数；点击图片关闭
 * 参数："photos" 图片路径列表，"currentItem" 初始位置
 */
public class PreviewActivity extends BaseActivity {

    private List<String> photos;

    private TextView indexView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = (List<String>) getIntent().getSerializableExtra("photos");
        // A missing extra becomes an empty list, so the adapter shows no pages.
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        int currentItem = getIntent().getIntExtra("currentItem", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        PreviewViewPager viewPager = new PreviewViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        // The top padding is 24 raw pixels, not dp.
        indexView.setPadding(0, 24, 0, 0);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        viewPager.setAdapter(new PhotoPagerAdapter());
        // The listener is attached before setCurrentItem, so a jump to a later page also updates
        // the label.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        // false jumps straight to the page without the swipe animation.
        viewPager.setCurrentItem(currentItem, false);
        // Called directly because onPageSelected does not fire when the requested page is 0, the
        // page the pager is already on.
        updateIndex(currentItem);
    }

    private void updateIndex(int position) {
        // Positions are 0-based, so page 0 of 5 reads "1/5".
        indexView.setText((position + 1) + "/" + photos.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageLoaderUtlis.displayImage(PreviewActivity.this, photos.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view so pages that scroll far away release their image views.
            container.removeView((View) object);
        }
    }
}
