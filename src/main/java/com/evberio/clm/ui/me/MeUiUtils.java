/*
 * Opens the activity for browsing the current user's avatar, launched with a bare intent that
 * carries no extras.
 */
package com.evberio.clm.ui.me;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.ui.me.activity.UserHeadBrowseActivity;

public class MeUiUtils {
	public static void openShowUserHeaderActivity(Activity activity){
		activity.startActivity(new Intent(activity,UserHeadBrowseActivity.class));
	}
}
