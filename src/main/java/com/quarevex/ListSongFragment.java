/*
 * Lists the liked songs from the database in the like layout and opens DetailSongActivity for a
 * tapped row. All the work happens once in init, called from onActivityCreated, which fetches the
 * list, stores it in ContentManager and binds it to the list view.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.DetailSongActivity;
import com.adapter.LikeSongApdapter;
import com.model.ContentManager;
import com.model.db.Song;
import com.utils.Utils;
import com.zq.karaoke.R;

import java.util.List;

public class ListSongFragment extends BaseFragment {
	LikeSongApdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.like, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();

	}

	private void init() {
		// Requires that ContentManager already holds a database, because getKaraokeDatabase() is
		// dereferenced here without a check.
		List<Song> songs = ContentManager.getInstance().getKaraokeDatabase()
				.getListSongLike();

		mAdapter = new LikeSongApdapter(getActivity(), songs);
		ContentManager.getInstance().setListLikeSong(songs);
		// Declared final so the click listener below can read it.
		final ListView mListLike = (ListView) getActivity().findViewById(
				R.id.grid_like);
		mListLike.setAdapter(mAdapter);

		mListLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Song song = (Song) mListLike.getItemAtPosition(position);

				Intent intent = new Intent(mListLike.getContext(),
						DetailSongActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The song travels as an intent extra under "song", so Song must be Serializable
				// or Parcelable for putExtra to accept it.
				intent.putExtra("song", song);

				Utils.startActivityWithoutTransition(getActivity(), intent);
				getActivity().overridePendingTransition(
						R.anim.slide_out_arrive, R.anim.slide_in_arrive);
			}
		});

	}
}
