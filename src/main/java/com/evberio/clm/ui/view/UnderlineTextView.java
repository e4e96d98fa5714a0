/*
 * A TextView whose text is drawn underlined and anti-aliased; every constructor calls init, which
 * sets the flags on the view's own Paint.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlineTextView extends TextView {
	public UnderlineTextView(Context context) {
		super(context);
		init();
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		Paint paint = getPaint();
		// setFlags replaces all existing paint flags with the underline flag alone, which is why
		// anti-aliasing has to be enabled again on the next line.
		paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		paint.setAntiAlias(true); // 抗锯齿
	}

}
