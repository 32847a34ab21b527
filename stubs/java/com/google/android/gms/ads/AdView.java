// Stand-in for the ad service's banner (an ad service is not rebuilt): it loads no ad and
// reports each request as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener mAdListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/**
	 * Calls onAdLoaded at once, unlike the library's asynchronous load.
	 */
	public void loadAd(AdRequest adRequest) {
		if (mAdListener != null) {
			mAdListener.onAdLoaded();
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
