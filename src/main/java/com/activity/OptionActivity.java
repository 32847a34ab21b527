/*
 * Gives BaseActivity the option string as its title, then, after super.onCreate, passes setContent
 * the saved state and a new OptionFragment.
 */
package com.activity;

import android.os.Bundle;

import com.quarevex.OptionFragment;
import com.zq.karaoke.R;

/**
 * Screen that shows OptionFragment.
 */
public class OptionActivity extends BaseActivity {

	public OptionActivity() {
		super(R.string.option);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(savedInstanceState, new OptionFragment());
	}
}
