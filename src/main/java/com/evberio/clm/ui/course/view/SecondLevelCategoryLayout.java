/*
 * Shows one category as a row with its name and a grid of plan entries, and lets the user expand
 * or collapse the grid when it has more than four rows. onFinishInflate looks up the child views
 * and wires the two click listeners, so setCategory and setDoColor must only be called after
 * inflation. setCategory builds the adapter, counts rows and works out the collapsed and full grid
 * heights. A click on the more toggle flips mExpandable and runs one of two reusable animators
 * that write the grid height on every frame and swap the toggle label and icon when they finish.
 * Grid item clicks go to the registered OnCategoryItemHandler.
 */
package com.evberio.clm.ui.course.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.view.DoView;

import java.util.List;

/**
 * 二级分类Row
 * 
 */
public class SecondLevelCategoryLayout extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Suffixes removed from a displayed plan name. If the name ends with either one, the text is
	 * cut at that tag.
	 */
	private static final String END_TEACHER_TAG_1 = "明师指引";
	private static final String END_TEACHER_TAG_2 = "名师指引";
	/**
	 * TEACHER_TAG_0 matches anywhere in a name, but TEACHER_TAG_1 only matches a name that equals
	 * it exactly (see isTheTeacher).
	 */
	private static final String TEACHER_TAG_0 = "明师";
	private static final String TEACHER_TAG_1 = "名师";
	/**
	 * Number of rows visible while collapsed. Only grids with more rows get the more toggle.
	 */
	private static final int INIT_ROW_COUNT = 4;
	private static final int ANIMATION_DURATION = 100;
	/**
	 * Items per row that getRowCount assumes when it turns the item count into a row count.
	 */
	private static final int ITEM_COUNT = 2;
	/**
	 * Flipped on every click of the more toggle. True means the grid is expanded or expanding.
	 */
	private boolean mExpandable;
	private GridView mCategoryGrid;
	private CategoryGridAdapter mCategoryGridAdapter;
	private DoView mDoView;
	private TextView mCategoryName;
	/**
	 * Grid heights in pixels, from calculateHeight. They are the start and end values of both
	 * animators.
	 */
	private int mCloseUpHeight;
	private int mExpandableHeight;
	private ViewGroup mMoreCategory;
	private TextView mMoreCategoryText;
	private ImageView mMoreCategoryIcon;
	private ValueAnimator mExpandableAnimator;
	private ValueAnimator mCloseAnimator;
	private OnCategoryItemHandler onCategoryItemHandler;

	public SecondLevelCategoryLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SecondLevelCategoryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SecondLevelCategoryLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDoView = (DoView) findViewById(R.id.category_tag_do);
		mCategoryName = (TextView) findViewById(R.id.category_name);
		mCategoryGrid = (GridView) findViewById(R.id.category_grid);
		mMoreCategory = (ViewGroup) findViewById(R.id.more_category);
		mMoreCategoryText = (TextView) findViewById(R.id.more_category_text);
		mMoreCategoryIcon = (ImageView) findViewById(R.id.more_category_icon);
		mMoreCategory.setOnClickListener(this);
		mCategoryGrid.setOnItemClickListener(this);
	}

	/**
	 * A null category is ignored, so the row keeps whatever it showed before.
	 */
	public void setCategory(CategoryBean category) {
		if (category != null) {
			mCategoryName.setText(category.getName());
			setCategoryGrid(category.getPlans());
		}
	}

	public void setDoColor(int color) {
		mDoView.setDoColor(color);
	}

	/**
	 * An empty or null list returns before the adapter is replaced, so the previous grid and
	 * heights stay.
	 */
	private void setCategoryGrid(List<CategoryBean.PlanCategory> categoryList) {
		if (categoryList == null || categoryList.isEmpty()) {
			return;
		}
		mCategoryGridAdapter = new CategoryGridAdapter(getContext(),
				categoryList);
		mCategoryGrid.setAdapter(mCategoryGridAdapter);
		int rowCount = getRowCount();
		LayoutParams params = (LayoutParams) mCategoryGrid.getLayoutParams();
		int itemHeight = getResources().getDimensionPixelOffset(
				R.dimen.category_grid_item_height);
		// The full height is always computed, because it is both the fixed height of short grids
		// and the target of the expand animation.
		mExpandableHeight = calculateHeight(rowCount, itemHeight);
		// Up to four rows fit without a toggle, so the grid gets its full height. In that branch
		// mCloseUpHeight is left unchanged.
		if (rowCount <= INIT_ROW_COUNT) {
			mMoreCategory.setVisibility(View.GONE);
			params.height = mExpandableHeight;
		} else {
			mMoreCategory.setVisibility(View.VISIBLE);
			mCloseUpHeight = calculateHeight(INIT_ROW_COUNT, itemHeight);
			params.height = mCloseUpHeight;
			requestLayout();
		}
	}

	/**
	 * Adds spacing only between rows. For example, 5 rows of 100 px with 10 px spacing give 500 +
	 * 4 * 10 = 540 px.
	 */
	private int calculateHeight(int rowCount, int itemHeight) {
		int spaceHeight = mCategoryGrid.getVerticalSpacing() * (rowCount - 1);
		return itemHeight * rowCount + spaceHeight;
	}

	/**
	 * Rounds the adapter's item count up to whole rows of ITEM_COUNT. For example, 7 items give 7
	 * / 2 + 1 = 4 rows and 8 items give 4. The size == 2 case yields 1, the same as the general
	 * formula.
	 */
	private int getRowCount() {
		int size = mCategoryGrid.getCount();
		return (size == ITEM_COUNT) ? 1 : ((size % ITEM_COUNT) != 0) ? size
				/ ITEM_COUNT + 1 : size / ITEM_COUNT;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_category:
			// The flag flips before the branch, so each click does the opposite of the previous
			// one. setCategory does not reset it.
			mExpandable = !mExpandable;
			if (mExpandable) {
				expandableMore();
			} else {
				collectedMore();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without an adapter or a handler the click is dropped. Otherwise the handler gets the
		// PlanCategory at the clicked position.
		if (this.mCategoryGridAdapter != null && onCategoryItemHandler != null) {
			onCategoryItemHandler.onCategory(this.mCategoryGridAdapter
					.getItem(position));
		}
	}

	private void expandableMore() {
		// The animator is built once and reused. Its start and end heights are set again before
		// each start, so they follow the latest setCategory call.
		if (mExpandableAnimator == null) {
			mExpandableAnimator = ValueAnimator.ofInt(mCloseUpHeight,
					mExpandableHeight);
			mExpandableAnimator.setDuration(ANIMATION_DURATION);
			mExpandableAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// Every frame writes the animated height into the grid's layout params
							// and requests a layout, so the row is measured again and grows step
							// by step.
							LayoutParams params = (LayoutParams) mCategoryGrid
									.getLayoutParams();
							params.height = (Integer) animation
									.getAnimatedValue();
							requestLayout();
						}

					});
			mExpandableAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// The label and icon change only at the end, so during the animation the
					// toggle still shows its old state.
					mMoreCategoryText.setText(R.string.category_collected_more);
					mMoreCategoryIcon
							.setImageResource(R.drawable.icon_category_collected);
				};
			});
		}
		mExpandableAnimator.setIntValues(mCloseUpHeight, mExpandableHeight);
		mExpandableAnimator.start();
	}

	private void collectedMore() {
		if (mCloseAnimator == null) {
			// Mirror of expandableMore: built once, with the heights set again before each
			// collapse.
			mCloseAnimator = ValueAnimator.ofInt(mExpandableHeight,
					mCloseUpHeight);
			mCloseAnimator.setDuration(ANIMATION_DURATION);
			mCloseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					LayoutParams params = (LayoutParams) mCategoryGrid
							.getLayoutParams();
					params.height = (Integer) animation.getAnimatedValue();
					requestLayout();
				}
			});
			mCloseAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mMoreCategoryText
							.setText(R.string.category_expandable_more);
					mMoreCategoryIcon
							.setImageResource(R.drawable.icon_category_expandable);
				};
			});
		}
		// The heights are passed again so that this collapse uses the values from the latest
		// setCategory.
		mCloseAnimator.setIntValues(mExpandableHeight, mCloseUpHeight);
		mCloseAnimator.start();
	}

	/**
	 * @param onCategoryItemHandler
	 *            the onCategoryItemHandler to set
	 */
	public void setOnCategoryItemHandler(
			OnCategoryItemHandler onCategoryItemHandler) {
		// Passing null is allowed and makes onItemClick ignore grid clicks.
		this.onCategoryItemHandler = onCategoryItemHandler;
	}

	/**
	 * Binds each PlanCategory to one grid cell: the name without its teacher suffix, plus a tag
	 * image shown only for teacher names.
	 */
	private class CategoryGridAdapter extends
			CommonAdapter<CategoryBean.PlanCategory> {

		public CategoryGridAdapter(Context context,
				List<CategoryBean.PlanCategory> list) {
			super(context, list);
		}

		@Override
		protected ViewHolder onCreateView(
				int position, ViewGroup parent) {
			return new CategoryGridViewHolder(getContext(),
					R.layout.category_grid_item);
		}

		@Override
		protected void onBindView(int position, ViewHolder tag,
				CategoryBean.PlanCategory item) {
			CategoryGridViewHolder categoryGridViewHolder = (CategoryGridViewHolder) tag;
			// item.name must be non-null, since both setCategoryName and isTheTeacher call String
			// methods on it.
			String categoryName = item.name;
			setCategoryName(categoryGridViewHolder.mCategoryName, categoryName);
			// 是否是明师/名师
			if (isTheTeacher(categoryName)) {
				// 显示“明”“名”字样
				categoryGridViewHolder.mTeacherTag.setVisibility(View.VISIBLE);
			} else {
				categoryGridViewHolder.mTeacherTag.setVisibility(View.GONE);
			}

		}

		/**
		 * Cuts the name at the first occurrence of the matched suffix. Because indexOf is used, a
		 * suffix that also appears earlier cuts the text at that earlier point.
		 */
		private void setCategoryName(TextView categoryView, String categoryName) {
			String endTag = null;
			if (categoryName.endsWith(END_TEACHER_TAG_1)) {
				endTag = END_TEACHER_TAG_1;
			}
			if (categoryName.endsWith(END_TEACHER_TAG_2)) {
				endTag = END_TEACHER_TAG_2;
			}
			categoryView
					.setText(endTag != null ? categoryName.substring(0,
							categoryName.indexOf(endTag)) : categoryName);
		}

		/**
		 * A name ending in END_TEACHER_TAG_1 always contains TEACHER_TAG_0, so it shows the tag. A
		 * name ending in END_TEACHER_TAG_2 is not equal to TEACHER_TAG_1, so the tag stays hidden
		 * unless the name also contains TEACHER_TAG_0.
		 */
		private boolean isTheTeacher(String categoryName) {
			return categoryName.contains(TEACHER_TAG_0)
					|| categoryName.equals(TEACHER_TAG_1);
		}

		/**
		 * Holds the name text view and the teacher tag image of one grid cell, looked up once when
		 * the holder is created.
		 */
		private class CategoryGridViewHolder extends ViewHolder {

			private TextView mCategoryName;
			private ImageView mTeacherTag;

			public CategoryGridViewHolder(Context context, int layoutId) {
				super(context, layoutId);
				mCategoryName = (TextView) findViewById(R.id.category_name);
				mTeacherTag = (ImageView) findViewById(R.id.teacher_tag);
			}

		}

	}

	/**
	 * Gets the PlanCategory behind the clicked grid cell.
	 */
	public interface OnCategoryItemHandler {
		void onCategory(CategoryBean.PlanCategory category);
	}
}
