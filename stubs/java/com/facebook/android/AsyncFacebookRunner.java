// Stand-in for the Facebook SDK (a sign-in service is not rebuilt).
package com.facebook.android;

/**
 * Only holds the Facebook; the SDK's runner also sends requests.
 */
public class AsyncFacebookRunner {
	private final Facebook mFacebook;

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}
}
