/*
 * Runs the MuPDF reader view in viewing mode, sets link highlighting on each page as it is set up
 * from the link state, and toggles an attached control's visibility when the main document area is
 * tapped. Children are cast to PageView when they are set up or unsettled, so each child must be
 * one. When the layout unsettles, a page drops its high-quality image, and settling does nothing.
 */
package com.evberio.clm.ui.pdf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.MuPDFReaderView.Mode;
import com.artifex.mupdfdemo.PageView;

public class PdfPlayView extends MuPDFReaderView {
	private static final int TAP_PAGE_MARGIN = 5;

	enum LinkState {
		DEFAULT, HIGHLIGHT, INHIBIT
	};

	/**
	 * Only HIGHLIGHT turns link highlighting on for a page being set up.
	 */
	private LinkState mLinkState = LinkState.DEFAULT;
	private IPdfPlayControl mPdfPlayControl;

	public PdfPlayView(Context context) {
		super(context);
		init();
	}

	public PdfPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors call this, so either way of creating the view starts in Viewing mode.
	 */
	private void init() {
		setMode(Mode.Viewing);
	}

	@Override
	protected void onChildSetup(int i, View v) {
		((PageView) v).setLinkHighlighting(mLinkState == LinkState.HIGHLIGHT);
	}

	@Override
	protected void onMoveToChild(int i) {
		super.onMoveToChild(i);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		return super.onScaleBegin(d);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	protected void onSettle(View v) {
	}

	@Override
	protected void onTapMainDocArea() {
		// The base tap handling runs first, and the control toggle is added after it.
		super.onTapMainDocArea();

		// With no control attached, a tap gets only the base handling.
		if (mPdfPlayControl != null) {
			if (mPdfPlayControl.isShowing()) {
				mPdfPlayControl.hide();
			} else {
				mPdfPlayControl.show();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onUnsettle(View v) {
		if (v != null) {
			// When the layout is unsettled then the page image will be
			// re-created at the wrong size, so remove it.
			((PageView) v).removeHq();
		}
	}

	/**
	 * Passing null turns off the tap toggle.
	 */
	public void setPdfPlayControl(IPdfPlayControl pdfPlayControl) {
		this.mPdfPlayControl = pdfPlayControl;
	}

}
