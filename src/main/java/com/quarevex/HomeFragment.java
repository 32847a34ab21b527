/*
 * Hosts the home screen's two tabs, search and liked songs. The tabs are built only after
 * ContentManager holds a KaraokeDatabase. On the first run, CreateDatabaseProgressTask creates the
 * database in the background behind a progress dialog and then runs init on the UI thread. init
 * binds a MyPagerAdapter to the ViewPager and links the PagerSlidingTabStrip to that pager. The
 * adapter makes a new SearchFragment or LikeFragment for each page it is asked for.
 */
package com.quarevex;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.model.ContentManager;
import com.model.KaraokeDatabase;
import com.zq.karaoke.R;

public class HomeFragment extends BaseFragment implements View.OnTouchListener {
	private TextView mTitle;
	protected int currentColor = Color.RED;
	private ViewPager pager;
	public MyPagerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("KARAOKE", "create HomeFragment");
		if (ContentManager.getInstance().getKaraokeDatabase() == null) {
			new CreateDatabaseProgressTask().execute(new String[] {});
		} else {
			init();
		}

	}

	class CreateDatabaseProgressTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		public void onPreExecute() {
			// This dialog is BaseFragment's static progressDialog, which the inner task reaches
			// through the enclosing fragment.
			progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.msg_progress_installation), true, false, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// The dialog is a view, so its message is changed on the UI thread.
				final String message = getResources().getString(R.string.msg_progress_installation);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.setMessage(message);
						}
					}
				});
				ContentManager.getInstance().setKaraokeDatabase(new KaraokeDatabase(getActivity()));
				// createDatabase is called again and again until isDatabaseError reports false, so
				// this background thread stays here until the database is usable.
				while (ContentManager.getInstance().getKaraokeDatabase().isDatabaseError()) {
					ContentManager.getInstance().getKaraokeDatabase().createDatabase();
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						init();

					}
				});

			} catch (Exception e) {
				// An exception skips init, so the tabs are not built; onPostExecute still
				// dismisses the dialog.
				e.printStackTrace();
			}
			return Boolean.TRUE;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		}

	}

	private void init() {
		mTitle = (TextView) getActivity().findViewById(R.id.title_channel);
		mTitle.setText(getString(R.string.app_name));
		String[] titles = new String[] { getString(R.string.search), getString(R.string.like) };
		// The activity's fragment manager is used, not this fragment's child manager, so the page
		// fragments are owned by the activity.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		adapter = new MyPagerAdapter(fm, titles);
		pager = (ViewPager) getActivity().findViewById(R.id.pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) getActivity().findViewById(R.id.tabs);
		pager.setAdapter(adapter);
		tabs.setTextColorResource(R.color.blue);
		// setViewPager is called after pager.setAdapter, so the strip can read the two titles from
		// the adapter.
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(currentColor);

		adapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		private String[] TITLES;
		

		public MyPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			TITLES = titles;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Only positions 0 and 1 produce a fragment; any other position returns null, which
			// the two titles prevent.
			if (position == 0) {
				fragment = new SearchFragment();
			} else if (position == 1) {
				fragment = new LikeFragment();
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The check passes for every valid position, so each destroyed page is also removed
			// from its manager in a separate transaction.
			if (position <= getCount()) {
				FragmentManager manager = ((Fragment) object).getFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove((Fragment) object);
				trans.commit();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed, so they continue on to the touched
		// view's normal handling.
		return false;
	}

}
