/*
 * Renders a list of home entries from a HomeDataSource as rows of three tappable cells, and opens
 * each entry's target activity on tap. setDataSource registers an observer that rebuilds the grid
 * through setHomeGridItems whenever the source reports a change or invalidation. It also fires the
 * observer once at once, so the grid matches the current data. setHomeGridItems reuses existing
 * rows, adds missing ones and drops extras, then fillData binds each cell to an item or resets it
 * past the end of the data. Bound cells carry their HomeItemBean as a tag, which onClick reads to
 * build the launch intent.
 */
package com.evberio.clm.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.ui.home.HomeHelper;
import com.evberio.clm.ui.home.data.HomeDataSource;
import com.evberio.clm.ui.home.data.HomeItemBean;

import java.util.List;

/**
 * 首页功能列表布局
 */
public class HomeGridColumnLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setDataSource runs; the observer reads it, so it must be set before any change is
     * reported.
     */
    HomeDataSource mDataSource;
    private static final int COLUMN_COUNT = 3;

	private DataSetObserver mDataSetObserver = new HomeGridColumnObserver(this);

	/**
	 * Both callbacks re-read the whole list from the data source and rebind every row; nothing is
	 * diffed.
	 */
	private class HomeGridColumnObserver extends DataSetObserver {
		final HomeGridColumnLayout layout;

		HomeGridColumnObserver(final HomeGridColumnLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onChanged() {
			super.onChanged();
			this.layout.setHomeGridItems(layout.mDataSource.getData());
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
			this.layout.setHomeGridItems(layout.mDataSource.getData());
		}
	}

	public void setDataSource(HomeDataSource dataSource) {
        mDataSource = dataSource;
		// Registering comes before the immediate call, so later changes in the source also reach
		// the grid.
		mDataSource.setDataSetObserver(mDataSetObserver);
		mDataSetObserver.onInvalidated();
	}

	public HomeGridColumnLayout(Context context) {
        this(context, null);
    }

    public HomeGridColumnLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGridColumnLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        ViewUtils.setBackground(this, new ColorDrawable(Color.WHITE));
    }


	private int getRowCount(List<HomeItemBean<HomeSubBean>> beans) {
		int size = beans.size();
		// Rows needed for three columns, rounded up: 7 gives 3, 6 gives 2, 3 gives 1, and 0 gives
		// 0, which leaves no rows at all.
		int result = size == COLUMN_COUNT ? 1 : (size % COLUMN_COUNT != 0 ? (size / COLUMN_COUNT + 1) : (size / COLUMN_COUNT));
		return result;
	}

	// 创建背景颜色
	private Drawable createItemBackground() {
		final int clickedColor = getResources().getColor(R.color.textColorTipGre);
		Drawable result = null;
		// From Lollipop on, a press shows a ripple in the tip color over white; older versions
		// show the flat tip color only while pressed and are transparent otherwise.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			result = new RippleDrawable(ColorStateList.valueOf(clickedColor), new ColorDrawable(Color.WHITE), null);

		} else {
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(clickedColor));
			stateListDrawable.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
			result = stateListDrawable;
		}
		return result;
	}

	private LinearLayout createItemLayout(int rowIndex, Context context) {
		LinearLayout viewGroup = new LinearLayout(context);
		viewGroup.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		viewGroup.setOrientation(HORIZONTAL);
		// Each inflated cell is appended to the row, so the newest is the last child; the cast
		// relies on the item layout's root being a HomeItemLayout. Each cell gets its own new
		// background, since one Drawable instance holds a single state.
		for (int i = 0; i < COLUMN_COUNT; i++) {
			View.inflate(getContext(), R.layout.item_home_grid_layout, viewGroup);
			HomeItemLayout mItemLayout = (HomeItemLayout) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
			ViewUtils.setBackground(mItemLayout, createItemBackground());
			mItemLayout.hideBottomDivider();
			mItemLayout.hideTopDivider();
			mItemLayout.setOnClickListener(this);
		}
		return viewGroup;
	}

	/**
	 * Reuses existing row views, adds only the missing ones and removes the rows past the end of
	 * data. data must not be null.
	 */
	void setHomeGridItems(List<HomeItemBean<HomeSubBean>> data) {
		int rows = getRowCount(data);
		for (int row = 0; row < rows; row++) {
			ViewGroup mGroup = (ViewGroup) getChildAt(row);
			if (mGroup == null) {
				mGroup = createItemLayout(row, getContext());
				addView(mGroup);
			}
			fillData(row, mGroup, data);
		}
		if (getChildCount() > rows) {
			removeViews(rows, getChildCount() - rows);
		}
	}

	private void fillData(int rowIndex, ViewGroup viewGroup, List<HomeItemBean<HomeSubBean>> data) {
		int startIdx = rowIndex * COLUMN_COUNT;
		int endIdx = startIdx + (COLUMN_COUNT - 1);
		int childIdex = 0;
		// Always visits all three columns, so cells past the end of the data are reset rather than
		// left showing older items: with 4 items, row 1 binds index 3 and resets the next two
		// cells.
		for (int idx = startIdx; idx <= endIdx; idx++) {
			HomeItemBean<HomeSubBean> mItemBean = null;
			if (idx < data.size()) {
				mItemBean = data.get(idx);
			}

			HomeItemLayout mHomeItemLayout = (HomeItemLayout) viewGroup.getChildAt(childIdex);
			if (mItemBean != null) {
				mHomeItemLayout.setTag(mItemBean);
				HomeSubBean mSubBean = mItemBean.getBean();
				String mSubCode = mSubBean.getType();
				mHomeItemLayout.setIcon(mItemBean.getIcon());
				mHomeItemLayout.setTitle(mItemBean.getName());
				// Entries of type "notice" get an empty subtitle and show the dot only when
				// flagged as new; every other type always hides the dot.
				mHomeItemLayout.setSubTitle("notice".equals(mSubCode) ? "" : mSubBean.getRemark());

				if ("notice".equals(mSubCode)) {
					if (mSubBean.isHasNew()) {
						mHomeItemLayout.showDot();
					} else {
						mHomeItemLayout.hideDot();
					}
				} else {
					mHomeItemLayout.hideDot();
				}
			} else {
				mHomeItemLayout.reset();
			}
			childIdex++;
		}
	}

	/**
	 * Does nothing when there is no target class. The title is always passed, while the origin
	 * types "course" and "insideCourse" are passed as the codes Q and C, and any other type adds
	 * no originType extra.
	 */
	private void startActivity(String title,String originType, Class<?> targetClass) {
		if (targetClass != null) {
			Intent intent = new Intent();
			intent.putExtra("title", title);
			if ("course".equals(originType)) {
				intent.putExtra("originType", "Q");
			} else if ("insideCourse".equals(originType)) {
				intent.putExtra("originType", "C");
			}
			intent.setClass(getContext(), targetClass);
			getContext().startActivity(intent);
		} 
	}

	/**
	 * 保存最后一条消息的ID
	 * 
	 * @param subBean
	 * @param mHomeItemLayout
	 */
	private void saveMessageLatestId(HomeSubBean subBean, HomeItemLayout mHomeItemLayout) {
		if ("notice".equals(subBean.getType()) && subBean.isHasNew()) {
			subBean.setHasNew(false);
			HomeHelper.saveMessageLatestId(getContext(), subBean.getLatestId());
			mHomeItemLayout.hideDot();
		}
	}

	@Override
	public void onClick(View v) {
		// Reset cells have a null tag and fall through here, so tapping an empty cell does
		// nothing.
		if (v.getTag() instanceof HomeItemBean) {
			@SuppressWarnings("unchecked")
			HomeItemBean<HomeSubBean> tag = (HomeItemBean<HomeSubBean>) v.getTag();
			HomeSubBean result = tag.getBean();
			String originType = result.getType();
			startActivity(tag.getName(),originType,tag.getTargetActivity());
		}
	}

	/**
	 * Finds a cell by its tag, which for bound cells is their HomeItemBean; it returns null when
	 * no view has that tag.
	 */
	public HomeItemLayout findHomeItemByTag(Object tag) {
		return (HomeItemLayout) findViewWithTag(tag);
	}
}
