/*
 * Searches the song database by typed text and the selected category's id, showing results in a
 * list that grows as it scrolls. Text changes are debounced through mHandler: 400 ms after the
 * last keystroke, mTextPressFind clears the list, captures the query into mNameKey and calls
 * LoadDataFind. Scrolling to the end or changing the category runs a loadMoreListView task, which
 * posts LoadDataFind back to the same handler. LoadDataFind appends results and passes the
 * adapter's current row count to the query, so clearing the adapter and resetting
 * mPrevTotalItemCountNew to 0 starts the list over.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.BaseActivity;
import com.activity.DetailSongActivity;
import com.adapter.MySpinnerAdapter;
import com.adapter.SearchSongApdapter;
import com.model.ContentManager;
import com.model.KaraokeDatabase;
import com.model.db.Category;
import com.model.db.Song;
import com.utils.Utils;
import com.zq.karaoke.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnTouchListener {
	private Spinner spinner;
	private EditText text_search;
	private MySpinnerAdapter mSpinnerAdapter;
	/**
	 * This fragment's adapter; onActivityCreated replaces it each time.
	 */
	private SearchSongApdapter mAdapterSearch;
	private Runnable mTextPressFind;
	/**
	 * Query text as of the last debounced search; category changes and scroll loads reuse it
	 * without rereading the field.
	 */
	private String mNameKey = "";
	private Handler mHandler;
	/**
	 * Disk index read from preferences and parsed as an index into both array_disk and
	 * ContentManager.mArrayDisk.
	 */
	private String mIdDisk = "-1";
	private ListView mListSearch;
	/**
	 * Row count at which the last end-of-list load fired, so each list size triggers at most one
	 * load; it is 0 after any reset.
	 */
	private int mPrevTotalItemCountNew;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mHandler = new Handler();
		Log.d("KARAOKE", "create FragmentSearch");

		// Built before init, because the text watcher registered there posts this Runnable.
		mTextPressFind = new Runnable() {
			@Override
			public void run() {
				// Falls back to the list's adapter if the field is still null when the Runnable
				// runs.
				if (mAdapterSearch == null) {
					mAdapterSearch = (SearchSongApdapter) mListSearch
							.getAdapter();
				}

				mAdapterSearch.clear();
				mNameKey = text_search.getText().toString();
				mPrevTotalItemCountNew = 0;
				Log.d("KARAOKE", "start find");
				LoadDataFind();

			}
		};

		// init must run before the code below, since it looks up spinner and mListSearch.
		init();
		List<Category> mList = new ArrayList<Category>();

		// For load data category from resource disk.
		BaseActivity bac = (BaseActivity) getActivity();
		mIdDisk = bac.mSharedpreferences.getString("iddisk", "0");
		Log.d("KARAOKE", "id disk current " + mIdDisk);

		String[] mNameKaraoke = getResources().getStringArray(R.array.array_disk);
		String[] mArrayString = getResources().getStringArray(ContentManager.mArrayDisk[Integer.parseInt(mIdDisk)]);
		
		// Set name disk current.
		String mNameKaraokeAvtive = "Karaoke " + mNameKaraoke[Integer.parseInt(mIdDisk)];
		TextView mTitle = (TextView) getActivity().findViewById(
				R.id.title_channel);
		mTitle.setText(mNameKaraokeAvtive);

		// The disk array holds pairs: the element at i+1 is the Category's first argument and the
		// one at i is its second, so six entries give three categories. The array needs an even
		// length, or the last i+1 read falls past the end.
		for (int i = 0; i < mArrayString.length; i = i + 2) {
			mList.add(new Category(mArrayString[i + 1], mArrayString[i], "1",
					false));
		}
		// Adapter for Spinner.
		mSpinnerAdapter = new MySpinnerAdapter(getActivity(), mList);
		spinner.setAdapter(mSpinnerAdapter);

		// Init adapter for ListView.
		mAdapterSearch = new SearchSongApdapter(getActivity(),new ArrayList<Song>());
		mListSearch.setAdapter(mAdapterSearch);

		spinner.setSelection(0);
		spinner.invalidate();
		mAdapterSearch.notifyDataSetChanged();
	}

	private void init() {

		spinner = (Spinner) getActivity().findViewById(R.id.spinner_streaming);
		mListSearch = (ListView) getActivity().findViewById(R.id.list_search);
		mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Song song = (Song) mListSearch.getItemAtPosition(position);
				ContentManager.mSongDetailCurrent = song;

				Intent intent = new Intent(mListSearch.getContext(),DetailSongActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Utils.startActivityWithoutTransition(getActivity(), intent);
				getActivity().overridePendingTransition(R.anim.slide_out_arrive, R.anim.slide_in_arrive);
			}
		});

		Log.d("KARAOKE","Activity create id :" + String.valueOf(mListSearch.getId()));

		mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible and the count has changed since the last
				// load. For example, with 20 rows, first visible 12 and 8 visible, 20 >= 20 and 20
				// != 0, so a load runs and 20 is stored; further scroll events at 20 do nothing
				// until more rows arrive. An empty list never triggers here, because 0 equals the
				// reset value.
				if (view.getAdapter() != null
						&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
						&& totalItemCount != mPrevTotalItemCountNew) {
					mPrevTotalItemCountNew = totalItemCount;

					new loadMoreListView().execute();
					Log.d("KARAOKE","Scorll value :" + String.valueOf(mListSearch.getId()));

				}
			}
		});

		// Handle text press.
		text_search = (EditText) getActivity().findViewById(R.id.text_search);
		text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,KeyEvent event) {
		
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(text_search.getWindowToken(), 0);
				// Hides the keyboard and returns false, so the default handling of the action
				// still runs.
				return false;
			}
		});

		text_search.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Cancelling and then reposting means a quick burst of keystrokes runs only one
				// search, 400 ms after the last keystroke.
				mHandler.removeCallbacks(mTextPressFind);
				mHandler.postDelayed(mTextPressFind, 400);
				// Scrolls back to the top so the coming results start in view.
				mListSearch.setSelection(0);
			}
		});

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Set Listener select item for spinner.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Clearing and zeroing the counter makes LoadDataFind start the list over, using
				// the last captured query text.
				mAdapterSearch.clear();
				mPrevTotalItemCountNew = 0;
				new loadMoreListView().execute();
				Log.d("KARAOKE", "spinner value :"+ String.valueOf(mListSearch.getId()));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// This listener for press clear text.
		ImageButton close_press = (ImageButton) getActivity().findViewById(R.id.close_press);
		close_press.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text goes through onTextChanged, so it schedules a search with an
				// empty key.
				text_search.setText("");
			}
		});
	}

	// Note: Relative to search.
	public void LoadDataFind() {
		Log.d("KARAOKE", "Start find width spinner id :"+ spinner.getSelectedItemPosition());
		// Uses the Category at the spinner's current position; its mId is passed to the query.
		Category mCategory = mSpinnerAdapter.getItem(spinner.getSelectedItemPosition());

		String str = ContentManager.unAccent(mNameKey);
		KaraokeDatabase karaokeDatabase = ContentManager.getInstance()
				.getKaraokeDatabase();

		if (karaokeDatabase != null) {
			// The third argument is the adapter's row count: 0 right after a clear, then the
			// number of rows loaded so far on each scroll load.
			List<Song> songs = karaokeDatabase.getSongList(str,mCategory.mId, mListSearch.getAdapter().getCount());
			List<Song> mListSongOfLike = ContentManager.getInstance().getListLikeSong();

			// Each result whose id matches a liked song, ignoring case, is replaced by that liked
			// Song object, and the first match wins; with n results and m liked songs this takes
			// up to n times m comparisons.
			for (int i = 0; i < songs.size(); i++) {
				for (Song item : mListSongOfLike) {
					if (songs.get(i).getSongId()
							.equalsIgnoreCase(item.getSongId())) {
						songs.set(i, item);
						break;
					}
				}
			}

			// Appends straight to the adapter's backing list, then notifies the adapter so the
			// list redraws with the added rows.
			mAdapterSearch.getAllItem().addAll(songs);
			mAdapterSearch.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if (mHandler != null) {
			// Drops a pending debounced search so it does not run after the fragment is destroyed.
			mHandler.removeCallbacks(mTextPressFind);
		}
		Log.d("KARAOKE", "FragmentSearch onDestroy");
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		Log.d("KARAOKE", "FragmentSearch onStop");
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		Log.d("KARAOKE", "FragmentSearch onPause");		
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// mAdapterSearch is set in onActivityCreated, which runs before onResume, so it is not
		// null here.
		mAdapterSearch.notifyDataSetChanged();
		Log.d("KARAOKE", "FragmentSearch onResume");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.d("KARAOKE", "FragmentSearch onstar");
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false leaves the touch event unconsumed.
		return false;
	}

	/**
	 * The query runs on the UI thread; doInBackground only posts LoadDataFind there, through the
	 * fragment's own handler, so it needs no activity when the task runs.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Returns at once without waiting for the posted work, so onPostExecute may run before
			// the query does.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LoadDataFind();
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}

}
