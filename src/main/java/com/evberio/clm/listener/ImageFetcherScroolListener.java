/*
 * Calls lock on the shared ImageFetcher while the list is touch-scrolled or flung, and unlock once
 * the list comes to rest; scroll positions are ignored.
 */
package com.evberio.clm.listener;

import android.widget.AbsListView;

import com.hugo.image.fetcher.plugin.ImageFetcher;

public class ImageFetcherScroolListener implements AbsListView.OnScrollListener {
	private ImageFetcher mImageFetcher;

	public ImageFetcherScroolListener(final ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both moving states lock, so a drag that turns into a fling stays locked; only the idle
		// state unlocks, and any other state changes nothing.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			mImageFetcher.unlock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mImageFetcher.lock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mImageFetcher.lock();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
