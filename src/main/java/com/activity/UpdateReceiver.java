/*
 * Reacts to a broadcast by checking whether the device has a connected active network, and if so
 * reads ContentManager's shared ad view.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdView;
import com.model.ContentManager;

public class UpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so it is checked before
		// isConnected.
		if (con != null && con.getActiveNetworkInfo() != null
				&& con.getActiveNetworkInfo().isConnected()) {

			AdView mAdView = ContentManager.mAdView;

		}
	}

}
