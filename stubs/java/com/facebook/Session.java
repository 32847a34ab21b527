// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): the signed-in session.
package com.facebook;

public class Session {
	private final String mAccessToken;

	public Session(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getAccessToken() {
		return mAccessToken;
	}
}
