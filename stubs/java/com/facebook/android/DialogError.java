// Stand-in for the Facebook SDK (a sign-in service is not rebuilt).
package com.facebook.android;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;
}
