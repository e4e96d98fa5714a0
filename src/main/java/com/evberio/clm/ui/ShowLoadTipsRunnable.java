/*
 * Hides the view passed to its constructor when it runs.
 */
package com.evberio.clm.ui;

import android.view.View;

public class ShowLoadTipsRunnable implements Runnable{
	private View view;
	public ShowLoadTipsRunnable(View v){
		this.view = v;
	}
	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}
}
