/*
 * Gives BaseActivity the app_name title when it is built, then, after super.onCreate, passes
 * setContent the saved state and a new DetailSongFragment.
 */
package com.activity;

import android.os.Bundle;

import com.quarevex.DetailSongFragment;
import com.zq.karaoke.R;

/**
 * Screen that shows DetailSongFragment.
 */
public class DetailSongActivity extends BaseActivity {

	public DetailSongActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(savedInstanceState, new DetailSongFragment());
	}
}
