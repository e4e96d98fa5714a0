/*
 * Opens the in-app web page screen for a URL, passing the address as an intent extra under the key
 * the screen reads back.
 */
package com.evberio.clm.ui.webpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evberio.clm.ui.webpage.activity.WebPageActivity;

public class WebPageHelper {
	
	private WebPageHelper(){
		
	}
	
	public static void startWebPage(Context context,String url) {
		// A null or empty URL is ignored silently, and no screen is opened.
		if (!TextUtils.isEmpty(url)) {
			Intent intent=new Intent();
			intent.setClass(context, WebPageActivity.class);
			intent.putExtra(WebPageIntents.EXTRA_WEB_URL, url);
			context.startActivity(intent);
		}
		
	}
}
