/*
 * Survives recreation of its activity and, through restart, rebuilds its target fragment's view by
 * detaching and attaching that fragment.
 */
package com.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Headless fragment kept across configuration changes; it works for its target fragment.
 */
public class RetainedFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	/** Builds the target fragment's view again, when it is still shown. */
	public void restart() {
		Fragment target = getTargetFragment();
		if (target != null && target.isAdded() && getFragmentManager() != null) {
			// commitAllowingStateLoss lets this run after the activity has saved its state, where
			// commit would throw.
			getFragmentManager().beginTransaction().detach(target)
					.attach(target).commitAllowingStateLoss();
		}
	}
}
