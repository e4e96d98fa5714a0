/** Stand-in for the Banner library fork (com.youth.banner, not served by any registry here): an auto-playing, looping image pager with an indicator. */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of image pages (made and filled by the {@link ImageLoaderInterface}) that loops
 * (an extra copy of the last page before the first and of the first after the last), advances
 * every delay time while auto play is on (paused while touched), and shows dots or "n/total".
 * Effect 1 ({@link BannerConfig#EFFECT_GALLERY}) shows the pages at 90 % of
 * {@link #screenWidth} with the neighbours peeking in at the sides.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** Screen width used by the gallery effect; set by the app. */
    public static int screenWidth;

    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private int delayTime = BannerConfig.TIME;
    private boolean isAutoPlay = BannerConfig.IS_AUTO_PLAY;
    private int scaleType = 1;
    private int bannerEffect = BannerConfig.EFFECT_NONE;
    private int count = 0;
    private int currentItem;
    private int lastPosition = 1;

    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> imageViews = new ArrayList<>();
    private final List<View> indicatorDots = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private ViewPager.PageTransformer transformer;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final TextView numIndicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerPagerAdapter adapter;

    private static final int[] DOT_COLORS = {0x88ffffff, 0xffffffff};

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes go only to FrameLayout here; the library's Banner also reads its own styled
     * attributes from them (delay time, auto play, indicator size and drawables, scale type and
     * the like), so in this stub those settings come only from the setter calls.
     */
    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A plain ViewPager keeps its default scroll speed here, whereas the library's Banner
        // swaps in its own scroller so that page changes take a set duration.
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(indicator, indicatorParams);

        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable numBackground = new GradientDrawable();
        numBackground.setShape(GradientDrawable.OVAL);
        numBackground.setColor(0x80000000);
        numIndicator.setBackgroundDrawable(numBackground);
        numIndicator.setGravity(Gravity.CENTER);
        LayoutParams numParams = new LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.RIGHT);
        numParams.rightMargin = dp(10);
        numParams.bottomMargin = dp(10);
        numIndicator.setVisibility(GONE);
        addView(numIndicator, numParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------- settings

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        this.indicatorGravity = type;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * 0..7: CENTER, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, FIT_END, FIT_START, FIT_XY, MATRIX.
     */
    public Banner setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * 0: full-width pages; 1: gallery (pages at 90 % of {@link #screenWidth}, neighbours visible).
     */
    public Banner setBannerEffect(int effect) {
        this.bannerEffect = effect;
        return this;
    }

    @SuppressWarnings("rawtypes")
    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        this.count = this.imageUrls.size();
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        // The library's Banner puts the transformer on the pager at once, but this stub keeps it
        // until start(). A class that cannot be instantiated also clears any transformer set
        // before, where the library only logs the failure.
        try {
            this.transformer = transformer.newInstance();
        } catch (Exception e) {
            this.transformer = null;
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages and the indicator from the settings and starts auto play; call after all
     * settings.
     */
    public Banner start() {
        stopAutoPlay();
        setupEffect();
        setImageList();
        setIndicator();
        setData();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    // ------------------------------------------------------------ pages

    private void setupEffect() {
        if (bannerEffect == BannerConfig.EFFECT_GALLERY) {
            int width = screenWidth > 0 ? screenWidth : getResources().getDisplayMetrics().widthPixels;
            int side = width / 20;
            viewPager.setPadding(side, 0, side, 0);
            viewPager.setClipToPadding(false);
            viewPager.setPageMargin(side / 2);
            setClipChildren(false);
            viewPager.setClipChildren(false);
            if (transformer == null) {
                transformer = new GalleryTransformer();
            }
        } else {
            viewPager.setPadding(0, 0, 0, 0);
            viewPager.setClipToPadding(true);
            viewPager.setPageMargin(0);
        }
    }

    @SuppressWarnings("unchecked")
    private void setImageList() {
        imageViews.clear();
        if (imageLoader == null || count == 0) {
            return;
        }
        int pages = count > 1 ? count + 2 : 1;
        for (int i = 0; i < pages; i++) {
            View imageView = imageLoader.createImageView(getContext());
            if (imageView == null) {
                imageView = new ImageView(getContext());
            }
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setScaleType(scaleTypeOf(scaleType));
            }
            Object url;
            if (count == 1) {
                url = imageUrls.get(0);
            } else if (i == 0) {
                url = imageUrls.get(count - 1);
            } else if (i == count + 1) {
                url = imageUrls.get(0);
            } else {
                url = imageUrls.get(i - 1);
            }
            imageViews.add(imageView);
            imageLoader.displayImage(getContext(), url, imageView);
        }
    }

    private static ImageView.ScaleType scaleTypeOf(int type) {
        switch (type) {
            case 0:
                return ImageView.ScaleType.CENTER;
            case 1:
                return ImageView.ScaleType.CENTER_CROP;
            case 2:
                return ImageView.ScaleType.CENTER_INSIDE;
            case 3:
                return ImageView.ScaleType.FIT_CENTER;
            case 4:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.FIT_START;
            case 6:
                return ImageView.ScaleType.FIT_XY;
            case 7:
                return ImageView.ScaleType.MATRIX;
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }

    private void setIndicator() {
        indicator.removeAllViews();
        indicatorDots.clear();
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        switch (indicatorGravity) {
            case BannerConfig.LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.leftMargin = dp(10);
                break;
            case BannerConfig.RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.rightMargin = dp(10);
                break;
            case BannerConfig.CENTER:
            default:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        indicator.setLayoutParams(params);
        // Any style value other than none or number gives dots here, and no title line is ever
        // drawn. The library's Banner has title styles that show a title next to the indicator.
        boolean dots = bannerStyle != BannerConfig.NOT_INDICATOR && bannerStyle != BannerConfig.NUM_INDICATOR && count > 1;
        boolean number = bannerStyle == BannerConfig.NUM_INDICATOR && count > 1;
        indicator.setVisibility(dots ? VISIBLE : GONE);
        numIndicator.setVisibility(number ? VISIBLE : GONE);
        if (dots) {
            int size = dp(6);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(DOT_COLORS[i == 0 ? 1 : 0]);
                dot.setBackgroundDrawable(drawable);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
                dotParams.leftMargin = size / 2;
                dotParams.rightMargin = size / 2;
                indicator.addView(dot, dotParams);
                indicatorDots.add(dot);
            }
        }
        if (number) {
            numIndicator.setText("1/" + count);
        }
    }

    private void setData() {
        currentItem = count > 1 ? 1 : 0;
        lastPosition = 1;
        adapter = new BannerPagerAdapter();
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(currentItem, false);
        if (transformer != null) {
            viewPager.setPageTransformer(true, transformer);
        }
        if (isAutoPlay && count > 1) {
            startAutoPlay();
        }
    }

    /**
     * Page index (with the loop copies) to image index.
     */
    public int toRealPosition(int position) {
        if (count <= 1) {
            return 0;
        }
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay && count > 1) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    // ---------------------------------------------------- page listener

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        if (count <= 1) {
            return;
        }
        int real = toRealPosition(position);
        if (!indicatorDots.isEmpty()) {
            int last = toRealPosition(lastPosition);
            setDotColor(last, DOT_COLORS[0]);
            setDotColor(real, DOT_COLORS[1]);
        }
        numIndicator.setText((real + 1) + "/" + count);
        lastPosition = position;
    }

    private void setDotColor(int index, int color) {
        if (index >= 0 && index < indicatorDots.size()) {
            GradientDrawable drawable = (GradientDrawable) indicatorDots.get(index).getBackground();
            drawable.setColor(color);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (count <= 1) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = imageViews.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(toRealPosition(position));
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Side pages of the gallery effect are a little smaller.
     */
    private static class GalleryTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.9f;

        @Override
        public void transformPage(View page, float position) {
            float scale = position < -1 || position > 1 ? MIN_SCALE
                    : MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            page.setScaleY(scale);
        }
    }
}
