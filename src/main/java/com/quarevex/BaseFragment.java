/*
 * Base class for the app's screen fragments. onActivityCreated finds the retained worker fragment
 * tagged "work" or creates it, binds and loads the banner ad view, publishes that view through
 * ContentManager.mAdView, and wires the top-left button to open the sliding menu. onPause,
 * onResume and onDestroy pass lifecycle events on to the ad view. The progress dialog and the
 * screen metrics are static, so every subclass instance shares them. Subclasses must call
 * super.onActivityCreated before they use mWorkFragment or mAdView.
 */
package com.quarevex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.model.ContentManager;
import com.utils.RetainedFragment;
import com.zq.karaoke.R;

public class BaseFragment extends Fragment {
	/**
	 * These values are shared by all fragments and are filled only when getWidthOfSCreen runs;
	 * until then they are zero.
	 */
	public static float density;
	public static int widthScreen, heightScreen;
	public static Boolean first = false;
	protected View.OnClickListener EventClickLeftMenu = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast requires the hosting activity to be a SlidingFragmentActivity, or a click
			// throws ClassCastException.
			SlidingFragmentActivity activity = (SlidingFragmentActivity) getActivity();
			activity.showMenu();
		}
	};
	/**
	 * One dialog reference is shared across all instances; ShowProgressDialog replaces it without
	 * dismissing any dialog already showing.
	 */
	public static ProgressDialog progressDialog = null;
	protected ImageView btnMenuLeft, btnMenuRight;
	protected int timeout = 0;
	protected Handler handler;
	protected RetainedFragment mWorkFragment;
	protected AdView mAdView;
	protected View.OnClickListener slideLeftMenu = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SlidingFragmentActivity activity = (SlidingFragmentActivity) getActivity();
			activity.showMenu();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = getFragmentManager();
		// Check to see if we have retained the worker fragment.
		mWorkFragment = (RetainedFragment) fm.findFragmentByTag("work");

		// If not retained (or first time running), we need to create it.
		if (mWorkFragment == null) {
			mWorkFragment = new RetainedFragment();
			// Tell it who it is working with.
			mWorkFragment.setTargetFragment(this, 0);
			// commit is asynchronous, so the worker fragment is only scheduled to be added when
			// this line returns.
			fm.beginTransaction().add(mWorkFragment, "work").commit();
		}
		mAdView = (AdView) getActivity().findViewById(R.id.ad);
		ContentManager.mAdView = mAdView;
		if (mAdView != null) {
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Activity mActivity = getActivity();
					if (mActivity != null) {
						// Retry loading the ad while a network connection is available
						ConnectivityManager con = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
						// A failed load is retried only while an active network is connected; with
						// no connection the banner stays empty until something else loads it.
						if (con != null && con.getActiveNetworkInfo() != null && con.getActiveNetworkInfo().isConnected()) {
							AdRequest adRequest = new AdRequest.Builder().build();
							mAdView.loadAd(adRequest);

							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		// The button is cast to ImageButton but stored as ImageView, so only the click listener is
		// set here.
		btnMenuLeft = (ImageButton) getActivity().findViewById(R.id.button_top_left);

		if (btnMenuLeft != null) {
			btnMenuLeft.setOnClickListener(EventClickLeftMenu);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void ShowProgressDialog(int id) {
		progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(id), true, false, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		// The destroyed ad view is no longer the current one.
		if (ContentManager.mAdView == mAdView) {
			ContentManager.mAdView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	public void HideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field makes a second call do nothing rather than dismiss the same dialog
			// again.
			progressDialog = null;
		}
	}

	public void getWidthOfSCreen() {
		density = getResources().getDisplayMetrics().density;
		DisplayMetrics metricsA = getActivity().getResources().getDisplayMetrics();
		widthScreen = metricsA.widthPixels;
		heightScreen = metricsA.heightPixels;
	}

	protected void showMessageError(int messageId) {
		try {
			Toast.makeText(getActivity(), getResources().getString(messageId), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// If the toast cannot be shown, for example because getResources throws while the
			// fragment is detached, the error is handed to the worker fragment's restart.
			mWorkFragment.restart();
		}
	}
}
