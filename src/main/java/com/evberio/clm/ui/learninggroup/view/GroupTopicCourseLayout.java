/*
 * Shows an attached course's cover image and name, and marks courses whose status says they cannot
 * be studied. For such a course the whole view is disabled and the name is greyed. The name is
 * also prefixed with the status message in red, built as an HTML fragment and parsed with
 * Html.fromHtml.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 帖子课程内容View
 * 
 */
public class GroupTopicCourseLayout extends RelativeLayout {

	private ImageView mCourseImage;
	private TextView mCourseName;
	/**
	 * The status message replaces %s and is wrapped in parentheses.
	 */
	private static final String FONT_HTML = "<font color=red>(%s)</font>";

	public GroupTopicCourseLayout(Context context) {
		super(context);
	}

	public GroupTopicCourseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupTopicCourseLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCourseImage = (ImageView) findViewById(R.id.topic_item_course_image);
		mCourseName = (TextView) findViewById(R.id.topic_item_course_name);
	}

	public void setTopicCourseInfo(CourseGroup topicCourseInfo) {
		// A null course leaves the image, name and enabled state as they were.
		if (topicCourseInfo != null) {
			ImageLoaderUtlis.displayImage(getContext(),
					topicCourseInfo.courseImageURL, mCourseImage);
			// Colour and enabled state are reset on every bind, so a view that earlier showed an
			// unavailable course returns to normal.
			mCourseName.setTextColor(getResources().getColor(
					R.color.course_item_title_color));
			setEnabled(true);
			CharSequence courseName = topicCourseInfo.courseName;
			CourseStatus courseStatus = topicCourseInfo.courseStatus;
			// A null status counts as available.
			if (courseStatus != null && !courseStatus.isAvailable()) {
				// 当课程不允许学习显示的文本效果
				setEnabled(false);
				String courseNameHtml = String.format(FONT_HTML,
						courseStatus.getStatusMsg());// 学习状态
				// Example: status "Offline" and name "Java" give "<font
				// color=red>(Offline)</font>Java", shown as a red "(Offline)" followed by "Java".
				// The name is parsed along with the fragment, so any tags or entities in it are
				// interpreted too.
				courseName = Html.fromHtml(String.format("%s%s", courseNameHtml,
						courseName));
				mCourseName.setTextColor(getResources().getColor(
						R.color.gray_c));
			}
			mCourseName.setText(courseName);
		}
	}
}
