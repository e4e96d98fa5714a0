/*
 * A horizontal row of star ImageViews that draws a rating as full, half and empty stars and can
 * take a tap on a star as the new rating. The constructor reads the star size, spacing, count,
 * indicator flag and first rating from styled attributes. It then builds the layout params shared
 * by the stars, creates the stars and applies the rating. setRating redraws every star, then
 * informs the listener and the bound TextView. While isIndicator is true the layout intercepts
 * touches, so the stars' click listeners receive none.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * 星星评论基本类
 */
public class RatingView extends LinearLayout {

    // 为五角星填充类型
    private static final int STAR_EMPTY = 0;
    /**
     * Star kinds passed to showStar to choose which image resource a star gets.
     */
    private static final int STAR_FULL = 1;
    private static final int STAR_HALF = 2;

    private OnChangeRatingListener onChangeRatingListener;
    private float starWidth;                  // 星星的宽
    private float starHeight;                 // 星星的高
    private float starSpace;                  // 星星间的间距
    private int mNumStars;                    // 总共星星个数
    /**
     * One params object shared by every star, so all stars have the same size and right margin.
     */
    private LinearLayout.LayoutParams params;
    private int mEmptyResId = R.mipmap.icon_star_none;
    private int mFullResId = R.mipmap.icon_star_all;
    private int mHalfResId = R.drawable.star_half;
    private boolean isIndicator;
    /**
     * The last value passed to setRating, which getRating returns.
     */
    private double ratingIndex;
    private TextView textView;

    public RatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // The attributes are read by index within R.styleable.RatingBar. A missing size falls back
        // to WRAP_CONTENT (-2); init casts -2.0 back to -2, so the star then wraps its image.
        starWidth = ta.getDimension(5, ViewGroup.LayoutParams.WRAP_CONTENT);
        starHeight = ta.getDimension(3, ViewGroup.LayoutParams.WRAP_CONTENT);
        starSpace = ta.getDimension(4, 0);
        mNumStars = ta.getInt(1, 0);
        // With no attribute given, the view starts as an indicator and ignores taps.
        isIndicator = ta.getBoolean(0, true);
        int rating = ta.getInt(2, 0);

        // init must run before setTotalNum, because every star takes the params that init builds.
        init();

        if (mNumStars > 0) {
            setTotalNum(mNumStars);
        }

        // A rating of 0 is skipped, since setTotalNum has already drawn every star empty.
        if (rating > 0) {
            setRating(rating);
        }

        ta.recycle();
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context) {
        this(context, null);
    }

    private void init() {
        params = new LinearLayout.LayoutParams((int) starWidth, (int) starHeight);
        params.setMargins(0, 0, (int) starSpace, 0);
    }

    /**
     * 设置总星星的个数
     *
     * @param mNumStars 总数
     */
    public void setTotalNum(final int mNumStars) {
        this.mNumStars = mNumStars;
        // Rebuilding removes the old stars, so every star is drawn empty until setRating is called
        // again.
        removeAllViews();
        for (int i = 0; i < mNumStars; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(mEmptyResId);
            imageView.setLayoutParams(params);
            imageView.setTag(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the star's zero-based index, so tapping the third star (tag 2)
                    // sets the rating to 3.
                    int tag = (Integer) v.getTag();
                    setRating(tag + 1);
                }
            });
            addView(imageView);
        }
    }

    public int getTotalNum() {
        return mNumStars;
    }

    public void setRating(double rating) {
        // Example: 3.5 gives fullInt 3 and a fraction of 0.5, so stars 0 to 2 are full, the rest
        // are empty, and star 3 is then made half. Any nonzero fraction, such as 3.1, also gives a
        // half star.
        int fullInt = (int) rating;
        double LeaveDecimal = rating - fullInt;
        ratingIndex = rating;

        for (int i = 0; i < mNumStars; i++) {
            if (i <= fullInt - 1) {
                showStar(i, STAR_FULL);
            } else {
                showStar(i, STAR_EMPTY);
            }
        }

        if (LeaveDecimal != 0) {
            showStar(fullInt, STAR_HALF);
        }

        if (onChangeRatingListener != null) {
            onChangeRatingListener.onChange(ratingIndex, this);
        }
        if (textView != null) {
            // ratingIndex is a double, so setRating(3) shows "3.0分".
            textView.setText(ratingIndex + "分");
        }
    }

    /**
     * 自定义图片
     *
     * @param fullResId
     * @param emptyResId
     * @param halfResId
     */
    public void setStarImages(int fullResId, int emptyResId, int halfResId) {
        // A non-positive id leaves the current image unchanged; stars already shown keep their
        // images until the next setRating or setTotalNum.
        if (fullResId > 0) {
            mFullResId = fullResId;
        }

        if (emptyResId > 0) {
            mEmptyResId = emptyResId;
        }

        if (halfResId > 0) {
            mHalfResId = halfResId;
        }
    }

    /**
     * 给相应的item填充不同的五角星样式
     *
     * @param position  相应的position
     * @param starType  五角星类别
     */
    private void showStar(int position, int starType) {
        ImageView imageView = (ImageView) getChildAt(position);
        // getChildAt returns null past the last star, so a half star for a rating such as 5.5 on
        // five stars is silently skipped.
        if (imageView != null) {
            switch (starType) {
                case STAR_EMPTY:
                    if (mEmptyResId > 0) {
                        imageView.setImageResource(mEmptyResId);
                    }
                    break;
                case STAR_FULL:
                    if (mFullResId > 0) {
                        imageView.setImageResource(mFullResId);
                    }
                    break;
                case STAR_HALF:
                    if (mHalfResId > 0) {
                        imageView.setImageResource(mHalfResId);
                    }
                    break;
            }
        }
    }

    /**
     * 获取具体分数
     *
     * @return double类型，精确分数。
     */
    public double getRating() {
        return ratingIndex;
    }

    public void bindTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * 设置星星大小
     *
     * @param width  宽
     * @param height 高
     */
    public void setImageSize(int width, int height) {
        starWidth = width;
        starHeight = height;
        // Existing stars are resized by giving each one the new params; stars created later also
        // use them.
        params = new LinearLayout.LayoutParams(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setLayoutParams(params);
        }
    }

    /**
     * 设置星星间的间隙
     *
     * @param space 间距
     */
    public void setStarSpace(int space) {
        this.starSpace = space;
        // Spacing is applied here as right padding on each existing star, not through the layout
        // margin that init sets.
        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (i != getChildCount()) {
                imageView.setPadding(0, 0, (int) starSpace, 0);
            }
        }
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        this.setVisibility(View.GONE);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setOnChangeRatingListener(OnChangeRatingListener onChangeRatingListener) {
        this.onChangeRatingListener = onChangeRatingListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the touch from the stars, so their click listeners cannot change
        // the rating while the view is an indicator.
        return isIndicator || super.onInterceptTouchEvent(ev);
    }

    public interface OnChangeRatingListener {
        void onChange(double rating, View view);
    }
}
