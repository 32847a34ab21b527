/*
 * Serves as the base for activities with a sliding side menu. In onCreate it puts the left menu
 * fragment behind the content, configures the menu, seeds a preference default, and rebuilds
 * ContentManager's shared category list from four string-array resources. Subclasses pass a title
 * resource to the constructor and call setContent from their own onCreate to show their screen
 * fragment. On recreation, both the menu fragment and the content fragment are looked up in the
 * fragment manager rather than created again. onStart and onStop report to analytics, and activity
 * results are forwarded to the menu fragment's facebook object.
 */
package com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quarevex.SlidingLeftSuper;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.model.ContentManager;
import com.model.db.Category;
import com.zq.karaoke.R;

import java.util.ArrayList;

public class BaseActivity extends SlidingFragmentActivity {
	/**
	 * String resource id given by the subclass and applied with setTitle in onCreate.
	 */
	private int mTitleRes;
	protected SlidingLeftSuper mSlidingLeftSuper;
	public Fragment mContent;
	public SharedPreferences mSharedpreferences;
	public SharedPreferences.Editor mEditor;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		setBehindContentView(R.layout.menu_frame);

		// A fresh start creates the menu fragment. After recreation the fragment manager has
		// already restored it into menu_frame, so it is looked up instead, keeping
		// mSlidingLeftSuper pointed at the live instance.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mSlidingLeftSuper = new SlidingLeftSuper();
			t.replace(R.id.menu_frame, mSlidingLeftSuper);
			t.commit();
		} else {
			mSlidingLeftSuper = (SlidingLeftSuper) this
					.getSupportFragmentManager().findFragmentById(
							R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setSlidingEnabled(true);

		mSharedpreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		mEditor = mSharedpreferences.edit();
		// "-1" is the default passed to getString, so this matches when the key is absent (or
		// holds "-1"), and the key is then set to "0" once.
		if ("-1".equals(mSharedpreferences.getString("iddisk", "-1"))) {
			mEditor.putString("iddisk", "0");
			mEditor.commit();
		}

		// Init List Category
		ContentManager.mListCategory = new ArrayList<Category>();
		// The list is replaced on every onCreate, so categories do not pile up across recreations.
		// Each array is read as pairs, so its length must be even because element i+1 is read. For
		// example, 6 strings give 3 categories from the index pairs (1,0), (3,2) and (5,4), with
		// the odd element as the first Category argument.
		String[] mArrayString = this.getResources().getStringArray(
				R.array.array_arirang5);
		for (int i = 0; i < mArrayString.length; i += 2) {
			Category c = new Category(mArrayString[i + 1], mArrayString[i],
					"1", false);
			ContentManager.mListCategory.add(c);
		}

		mArrayString = this.getResources()
				.getStringArray(R.array.array_musiccore);
		for (int i = 0; i < mArrayString.length; i += 2) {
			Category c = new Category(mArrayString[i + 1], mArrayString[i],
					"1", false);
			ContentManager.mListCategory.add(c);
		}

		mArrayString = this.getResources().getStringArray(
				R.array.array_arirang7);
		for (int i = 0; i < mArrayString.length; i += 2) {
			Category c = new Category(mArrayString[i + 1], mArrayString[i],
					"1", false);
			ContentManager.mListCategory.add(c);
		}

		mArrayString = this.getResources().getStringArray(
				R.array.array_california);
		// This loop starts at 2, so the first pair of array_california is skipped. For example, 6
		// strings give categories only from (3,2) and (5,4).
		for (int i = 2; i < mArrayString.length; i += 2) {
			Category c = new Category(mArrayString[i + 1], mArrayString[i],
					"1", false);
			ContentManager.mListCategory.add(c);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees each visible period of the
		// activity.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the facebook object held by the menu fragment finish its authorization from the
		// returned result. The null checks cover a menu fragment not yet found and one with no
		// facebook object.
		if (mSlidingLeftSuper != null && mSlidingLeftSuper.facebook != null) {
			mSlidingLeftSuper.facebook.authorizeCallback(requestCode,
					resultCode, data);
		}
	}

	/**
	 * Shows the screen's layout (top bar, content frame, player bar and ad) with the fragment in
	 * its content frame; on recreation the restored fragment is kept.
	 */
	protected void setContent(Bundle savedInstanceState, Fragment fragment) {
		setContentView(R.layout.main);
		// A new fragment is installed only on a fresh start; otherwise the restored one is kept so
		// it is not replaced.
		if (savedInstanceState == null) {
			mContent = fragment;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mContent).commit();
		} else {
			mContent = getSupportFragmentManager().findFragmentById(
					R.id.content_frame);
		}
	}

	/**
	 * mContent is set by setContent, so this is null before the subclass has shown its screen.
	 */
	public Fragment getFragment() {
		return mContent;
	}

}
