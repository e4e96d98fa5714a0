/*
 * Shows up to four courses as a two-column grid inside the container found at inflation, and
 * reports taps on the header and on single courses. setCourseList caps the list, works out how
 * many rows it needs, and reuses or creates one horizontal row per row index. fullRowItemLayout
 * then fills each row, and leftover rows and cells are hidden rather than removed. Each cell
 * carries its CourseBean as a tag, and onClick reads that tag back to tell a course tap from a
 * header tap. onFinishInflate must run before setCourseList, because it looks up the container the
 * rows go into.
 */
package com.evberio.clm.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

import java.util.List;

public class HomeCourseLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Caps how many courses are shown; with COLUMN_COUNT of 2 this gives at most two rows.
	 */
	private static final int SHOW_COURSE_COUNT = 4;
	private static final int COLUMN_COUNT = 2;

	private LinearLayout mCourseLayout;

	private String mCategoryType;

	private OnHeaderListener onHeaderListener;
	private OnItemCourseListener onItemCourseListener;

	public HomeCourseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeCourseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeCourseLayout(Context context) {
		super(context);
	}

	/**
	 * Rounds size over COLUMN_COUNT up, with at least one row: 3 gives 2, 4 gives 2, 1 gives 1,
	 * and 0 also gives 1.
	 */
	private int getRowCount(int size) {
		int mod = size <= COLUMN_COUNT ? 1 : size % COLUMN_COUNT != 0 ? (size / COLUMN_COUNT + 1) : (size / COLUMN_COUNT);
		return mod;
	}

	private ViewGroup createRowView() {
		LinearLayout viewGroup = new LinearLayout(getContext());
		viewGroup.setOrientation(HORIZONTAL);
		LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = mLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.home_item_margin_left);
		mLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.home_item_margin_left);
		mLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.home_item_margin_bottom);
		viewGroup.setLayoutParams(mLayoutParams);
		return viewGroup;
	}

	private View inflaterCourseChildItemView(ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(R.layout.home_course_layout_item, parent, false);
	}

	private void fullRowItemLayout(ViewGroup rootView, int rowIndex, List<CourseBean> childs) {
		// Row r covers list indexes r*2 to r*2+1, so row 1 covers indexes 2 and 3.
		int startCurrentColumnIndex = rowIndex * COLUMN_COUNT;
		int endCurrentColumnIndex = startCurrentColumnIndex + (COLUMN_COUNT - 1);

		int childViewIndex = 0;
		// Stops early when the list runs out, so for 3 courses row 1 fills only index 2.
		for (int i = startCurrentColumnIndex; (i <= endCurrentColumnIndex && childs.size() != i); i++) {
			CourseBean bean = childs.get(i);
			View tempView = rootView.getChildAt(childViewIndex);
			// A cell is inflated only the first time this position is used; a spacer follows it
			// unless it is the row's last column, so a full row's children are cell, spacer, cell.
			if (tempView == null) {
				tempView = inflaterCourseChildItemView(rootView);
				rootView.addView(tempView);
				if (i < endCurrentColumnIndex) rootView.addView(createSpaceView());// 插入分区View
			}

			ImageView mImgView = (ImageView) tempView.findViewById(R.id.img);
			TextView mTextView = (TextView) tempView.findViewById(R.id.title);

			ImageLoaderUtlis.displayImage(getContext(), bean.getImgPath(), mImgView);
			mTextView.setText(bean.getName());
			tempView.setOnClickListener(this);
			tempView.setTag(bean);
			tempView.setVisibility(VISIBLE);
			// 跳过课程项之间的分区View
			childViewIndex += 2;
		}
		// Hides cells left over from a longer earlier list, stepping by 2 over the spacers; with 3
		// courses after 4, this hides child 2 of row 1.
		for (int j = childViewIndex; j < rootView.getChildCount(); j += 2) {
			rootView.getChildAt(j).setVisibility(GONE);
		}
	}

	private View createSpaceView() {
		View mView = new View(getContext());
		int width = (int) getResources().getDimension(R.dimen.home_gridview_space);
		mView.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
		return mView;
	}

	public void setCourseList(List<CourseBean> courseList) {
		// A null or empty list leaves the current rows as they are.
		if (courseList != null && !courseList.isEmpty()) {
			int size = courseList.size();
			// The count is capped before the rows are worked out: 7 courses count as 4, giving 2
			// rows.
			int rowCount = getRowCount(size < SHOW_COURSE_COUNT ? size : SHOW_COURSE_COUNT);
			for (int i = 0; i < rowCount; i++) {
				ViewGroup tempView = (ViewGroup) mCourseLayout.getChildAt(i);
				if (tempView == null) {
					tempView = createRowView();
					mCourseLayout.addView(tempView);
				}
				tempView.setVisibility(VISIBLE);
				fullRowItemLayout(tempView, i, courseList);
			}
			// Rows past the needed count are hidden, not removed, so a later longer list can show
			// them again.
			for (int i = rowCount; i < mCourseLayout.getChildCount(); i++) {
				mCourseLayout.getChildAt(i).setVisibility(GONE);
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View header = findViewById(R.id.header);
		mCourseLayout = (LinearLayout) findViewById(R.id.container);
		header.setOnClickListener(this);
	}

	public void setCategoryType(String categoryType) {
		this.mCategoryType = categoryType;
	}

	public interface OnHeaderListener {
		void onHeader(String type);
	}

	public interface OnItemCourseListener {
		void onItemCourse(CourseBean bean);
	}

	public void setOnHeaderListener(OnHeaderListener onHeaderListener) {
		this.onHeaderListener = onHeaderListener;
	}

	public void setOnItemCourseListener(OnItemCourseListener onItemCourseListener) {
		this.onItemCourseListener = onItemCourseListener;
	}

	@Override
	public void onClick(View v) {
		// The header id is checked first; any other view whose tag is a CourseBean counts as a
		// course cell, and a tap is dropped when the matching listener is not set.
		if (v.getId() == R.id.header && onHeaderListener != null) {
			onHeaderListener.onHeader(mCategoryType);
		} else if (v.getTag() instanceof CourseBean && onItemCourseListener != null) {
			onItemCourseListener.onItemCourse((CourseBean) v.getTag());
		}
	}
}
