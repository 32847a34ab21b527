// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): authorize signs in at once
// with a local token.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;

/**
 * authorize shows no login, unlike the SDK: onComplete comes at once with an hour-long local
 * token.
 */
public class Facebook {
	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public void authorize(Activity activity, String[] permissions,
			DialogListener listener) {
		mAccessToken = mAppId + "-" + System.currentTimeMillis();
		mAccessExpires = System.currentTimeMillis() + 3600 * 1000L;
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		listener.onComplete(values);
	}

	/**
	 * Empty; the SDK finishes sign-in here.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public Session getSession() {
		return new Session(mAccessToken);
	}
}
