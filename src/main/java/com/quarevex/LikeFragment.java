/*
 * Shows the liked songs in a list, with a spinner that sets a category code, and opens the detail
 * screen for a tapped song. onActivityCreated first resets the shared liked-song list in
 * ContentManager. Only when a database is present does it wire the views through init and fill the
 * list. Each spinner change writes a code into the static ContentManager.categoryLike and reloads
 * the list the same way, so ContentManager's liked list points at the rows the adapter shows.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.activity.DetailSongActivity;
import com.adapter.LikeSongApdapter;
import com.model.ContentManager;
import com.model.KaraokeDatabase;
import com.model.db.Song;
import com.utils.Utils;
import com.zq.karaoke.R;

import java.util.ArrayList;
import java.util.List;

public class LikeFragment extends BaseFragment {
	private KaraokeDatabase mKaraokeDatabase;
	private LikeSongApdapter mAdapter;
	private ListView mListLike;
	private Spinner spinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied; the views
		// are looked up later through the activity.
		return inflater.inflate(R.layout.like, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Reset first so that, when the database or its result is null, other screens read an
		// empty list instead of one left from earlier.
		ContentManager.getInstance().setListLikeSong(new ArrayList<Song>());

		Log.d("KARAOKE", "Fragment Like onActivityCreated");
		mKaraokeDatabase = ContentManager.getInstance().getKaraokeDatabase();

		if (mKaraokeDatabase != null) {

			// init runs only with a database, since the spinner listener it installs queries
			// mKaraokeDatabase on every change.
			init();

			List<Song> songs = mKaraokeDatabase.getListSongLike();

			if (songs != null) {
				mAdapter = new LikeSongApdapter(getActivity(), songs);

				ContentManager.getInstance().setListLikeSong(songs);
				mListLike.setAdapter(mAdapter);

			}

		}

	}

	private void init() {

		mListLike = (ListView) getActivity().findViewById(R.id.grid_like);

		mListLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Song song = (Song) mListLike.getItemAtPosition(position);

				// The tapped song is handed over through this static field rather than the intent,
				// so it must be set before the activity starts.
				ContentManager.mSongDetailCurrent = song;
				Intent intent = new Intent(mListLike.getContext(),
						DetailSongActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Utils.startActivityWithoutTransition(getActivity(), intent);
				getActivity().overridePendingTransition(
						R.anim.slide_out_arrive, R.anim.slide_in_arrive);

			}
		});

		// For spinner
		spinner = (Spinner) getActivity().findViewById(R.id.spinner_like);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_item1, getResources().getStringArray(
						R.array.array_disk_like));
		spinner.setAdapter(adapter);
		spinner.setSelection(0);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// Positions 1 to 4 map to codes, and 0 or any other position maps to the empty
				// string; for example, position 3 gives "mc".
				if (position == 1) 
				{
					ContentManager.categoryLike = "ar5";
				}
				else if (position == 2) 
				{
					ContentManager.categoryLike = "ar7";
				} 
				else if (position == 3) 
				{
					ContentManager.categoryLike = "mc";
				} 
				else if (position == 4) 
				{
					ContentManager.categoryLike = "cf";
				} 
				else 
				{
					ContentManager.categoryLike = "";
				}
				
				// The code is stored before this reload, and the new list replaces both the
				// adapter and ContentManager's copy.
				List<Song> songs = mKaraokeDatabase.getListSongLike();
				mAdapter = new LikeSongApdapter(getActivity(), songs);
				ContentManager.getInstance().setListLikeSong(songs);
				mListLike.setAdapter(mAdapter);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		Log.d("KARAOKE", "fragment Like onResume");
	}

}
