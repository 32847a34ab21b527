/*
 * Gives BaseActivity the app_name title, then, after super.onCreate, passes setContent the saved
 * state and a new HomeFragment.
 */
package com.activity;

import android.os.Bundle;

import com.quarevex.HomeFragment;
import com.zq.karaoke.R;

/**
 * Screen that shows HomeFragment.
 */
public class MainActivity extends BaseActivity {

	public MainActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(savedInstanceState, new HomeFragment());
	}
}
