/*
 * Shows a full-screen, swipeable viewer for a list of image URLs, starting at a chosen position.
 * It builds one zoomable photo page per URL up front and hands them to a pager. When the counter
 * flag is set, it shows an "n/total" label, updates it on each page change and uses a different
 * placeholder image. Tapping a photo closes the viewer with a zoom-out transition.
 */
package com.evberio.clm.activity.comm;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPagerAdapter;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.teltalia.photoselector.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoBrowseActvity extends BaseCommActivity {

  private boolean isShowNumber;

  /**
   * These are the intent extra keys a caller sets: the URL list, the start index and whether to
   * show the counter.
   */
  public static final String DATA = "data";
  public static final String SELECTED_POSITION = "selectedPosition";
  public static final String IS_SHOW_NUMBER = "isShowNumber";

  @BindView(R.id.tv_number) TextView tvNumber;
  @BindView(R.id.view_pager) PreviewViewPager viewPager;

  private ArrayList<String> imageUrlList;

  @Override public int getLayoutId() {
    return R.layout.activity_photo_browse;
  }

  @Override public void initView() {
    super.initView();
    ButterKnife.bind(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // A black window background and status bar keep the area around a fitted image dark.
    getWindow().setBackgroundDrawableResource(R.color.black);
    ViewUtils.setStatusBarColor(this, R.color.black);
    // The zoom_enter animation opens the viewer; onBackPressed pairs it with zoom_exit on close.
    overridePendingTransition(R.anim.zoom_enter, 0);

    hideTitle();
  }

  @Override public void initData() {
    super.initData();
    Intent intent = getIntent();
    // The DATA extra must be present; without it the list is null and the size() calls below
    // throw.
    imageUrlList = intent.getStringArrayListExtra(DATA);
    final int selectedPosition = intent.getIntExtra(SELECTED_POSITION, 0);
    isShowNumber = intent.getBooleanExtra(IS_SHOW_NUMBER, false);
    int drawableId = R.drawable.image_head_default;
    if (isShowNumber) {
      tvNumber.setVisibility(View.VISIBLE);
      // The counter is 1-based: a selectedPosition of 0 in a list of 5 shows "1/5".
      tvNumber.setText((selectedPosition + 1) + "/" + imageUrlList.size());
      drawableId = R.drawable.image_default;
    }

    List<View> photoViewList = new ArrayList<>();
    for (int i = 0; i < imageUrlList.size(); i++) {
      // Every page is inflated and starts loading now, so a long list loads all its images when
      // the viewer opens.
      View view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_browse, null);
      // The cast needs iv_photo in layout_photo_browse to be a PhotoView, which provides pinch
      // zoom and the tap listener below.
      ImageView imageView = (PhotoView) view.findViewById(R.id.iv_photo);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      ImageLoaderUtlis.displayImage(mContext, imageUrlList.get(i), drawableId, imageView);
      ((PhotoView) imageView).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
        @Override public void onPhotoTap(View view, float x, float y) {
          // A tap anywhere on the photo closes the viewer just as the back key does, including the
          // exit animation.
          onBackPressed();
        }
      });
      photoViewList.add(view);
    }

    ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(photoViewList);
    viewPager.setAdapter(viewPagerAdapter);
    // Passing false jumps straight to the start page with no scroll animation.
    viewPager.setCurrentItem(selectedPosition, false);
  }

  @Override public void initEvent() {
    super.initEvent();
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // For example, selecting position 2 of 5 sets the label to "3/5".
        if (isShowNumber) {
          tvNumber.setText((position + 1) + "/" + imageUrlList.size());
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Overriding after super.onBackPressed replaces the default close animation with zoom_exit.
    overridePendingTransition(0, R.anim.zoom_exit);
  }
}
