// Stand-in for the Facebook SDK (a sign-in service is not rebuilt).
package com.facebook.android;

public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
