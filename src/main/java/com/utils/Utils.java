/*
 * A static helper that adds the no-animation flag to the caller's own intent, which keeps the
 * flag, then starts it.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;

public class Utils {

	/** Starts the activity of the intent with no animation between the screens. */
	public static void startActivityWithoutTransition(Activity activity,
			Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
	}
}
