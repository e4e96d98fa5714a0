/*
 * Base activity for the photo selector screens; it gives subclasses a title-less window, a context
 * and inflater set in onCreate, and helpers to open other activities.
 */
package com.teltalia.photoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

public class BaseActivity extends Activity {
	
	protected LayoutInflater mLayoutInflater;
	protected Context context;
	
	public void gotoActivity(Class<?> toThisClass) {
		Intent intent = new Intent(this,toThisClass);
		startActivity(intent);
	}
	
	public void gotoExistActivity(Class<?> toThisClass) {
		Intent intent = new Intent(this,toThisClass);
		// Brings an existing instance of the target to the top of the task instead of creating a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		context = this;
		mLayoutInflater = LayoutInflater.from(context);
	}

}
