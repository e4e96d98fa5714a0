/*
 * Shows a text and an icon from an inflated layout, taking their first values from the
 * RightIndicatorView styled attributes. Both can be changed later through the setters.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;

public class RightIndicatorView extends FrameLayout {
	private TextView mIndicatorText;
	private ImageView mIndicatorIcon;

	public RightIndicatorView(Context context) {
		this(context, null);
	}

	public RightIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RightIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The layout must be inflated into this view before findViewById can return the children.
		View.inflate(getContext(), R.layout.right_indicator_view, this);
		mIndicatorText = (TextView) findViewById(R.id.indicator_text);
		mIndicatorIcon = (ImageView) findViewById(R.id.indicator_icon);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RightIndicatorView, defStyle, 0);

		// index 1: text, index 0: icon drawable
		setIndicatorText(a.getString(1));
		// An unset icon attribute gives a null drawable, which leaves the image empty; an unset
		// text attribute likewise gives null text.
		mIndicatorIcon.setImageDrawable(a
				.getDrawable(0));
		// The TypedArray is recycled only after both values have been read from it.
		a.recycle();
	}

	public void setIndicatorText(CharSequence indicatorText) {
		mIndicatorText.setText(indicatorText);
	}

	public void setIndicatorIcon(int resId) {
		mIndicatorIcon.setImageResource(resId);
	}
}
