/*
 * Adapts search results into rows whose like box toggles a song's liked state. On a change, the
 * listener sets song.isLike and then adds the song to or removes it from ContentManager's
 * liked-song list and the database. Contains checks ensure that a repeated event neither
 * duplicates nor re-removes an entry. When the liked list is present in the activity, its adapter
 * is told to refresh. getAllItem returns the backing list itself.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.model.ContentManager;
import com.model.db.Song;
import com.zq.karaoke.R;

import java.util.List;

public class SearchSongApdapter extends ArrayAdapter<Song> {
	private List<Song> contents = null;
	private int type;
	private LayoutInflater inflater = null;
	public Context _context;

	public SearchSongApdapter(Context context, List<Song> entries) {
		super(context, R.layout.song_item, entries);
		contents = entries;
		type = R.layout.song_item;
		_context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return contents.size();
	}

	public Song getItem(int index) {
		return contents.get(index);
	}

	public List<Song> getAllItem() {
		return contents;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(type, null);
		}

		TextView songname = (TextView) view.findViewById(R.id.songname);
		TextView lyric = (TextView) view.findViewById(R.id.lyric);
		TextView songid = (TextView) view.findViewById(R.id.songid);

		final Song song = getItem(position);
		songname.setText(song.getName());
		songid.setText(song.getSongId());
		lyric.setText(song.getLyricSingleLine());

		CheckBox chk_like = (CheckBox) view.findViewById(R.id.chk_like);
		// The listener reads the song from this tag, so it always names the song bound to the row
		// last.
		chk_like.setTag(song);
		// The box mirrors the song's isLike flag, which both this adapter and the liked-song
		// adapter update.
		chk_like.setChecked(song.isLike);

		chk_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The context must be a MainActivity for this cast and the findViewById calls
				// below.
				MainActivity home = (MainActivity) _context;

				Song song = (Song) buttonView.getTag();
				song.isLike = isChecked;

				if (isChecked) {

					// contains uses Song.equals, and this check keeps a song from being added to
					// the list or saved as liked twice.
					if (!ContentManager.getInstance().getListLikeSong()
							.contains(song)) {
						ContentManager.getInstance().getListLikeSong()
								.add(song);
						ContentManager.getInstance().getKaraokeDatabase()
								.SaveSongLike(song);
						// findViewById returns null when grid_like is not among the activity's
						// views, so both the view and its adapter are checked before refreshing.
						ListView grid_like = (ListView) home.findViewById(R.id.grid_like);
						if (grid_like != null) {
							LikeSongApdapter mLikeSongApdapter = (LikeSongApdapter) grid_like
									.getAdapter();
							if (mLikeSongApdapter != null) {
								mLikeSongApdapter.notifyDataSetChanged();
							}
						}
					}
				} else {

					// Mirrors the add path: only a song present in the liked list is removed from
					// it and from the database.
					if (ContentManager.getInstance().getListLikeSong()
							.contains(song)) {
						ContentManager.getInstance().getListLikeSong()
								.remove(song);
						ContentManager.getInstance().getKaraokeDatabase()
								.RemoveSongLike(song);

						ListView grid_like = (ListView) home.findViewById(R.id.grid_like);
						if (grid_like != null) {
							LikeSongApdapter mLikeSongApdapter = (LikeSongApdapter) grid_like
									.getAdapter();
							if (mLikeSongApdapter != null) {
								mLikeSongApdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		});

		return view;
	}

}
