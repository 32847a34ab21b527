/*
 * Adapts the list of liked songs, keeping the list passed in by reference. Every row shows a
 * checked like box. Unchecking it removes the song from this list and from the database's likes,
 * clears its isLike flag, and refreshes this list and the search list's adapter, whose rows set
 * their like boxes from isLike. deleteCell and collapse shrink a row's height to zero before
 * removing an entry by index.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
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

public class LikeSongApdapter extends ArrayAdapter<Song> {
	private List<Song> contents = null;
	private int type;
	private LayoutInflater inflater = null;
	public Context _context;

	private final int ANIMATION_DURATION = 200;

	/**
	 * Both the parent adapter and contents start out with the same list. setContents later changes
	 * only contents, which is why getCount and getItem are overridden to read it.
	 */
	public LikeSongApdapter(Context context, List<Song> entries) {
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

	public List<Song> getAllItem(int index) {
		return contents;
	}

	public void setContents(List<Song> value) {
		this.contents = value;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused; every text field, the box state and the tag are set again
		// below, so nothing from an earlier song stays.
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

		final CheckBox chk_like = (CheckBox) view.findViewById(R.id.chk_like);
		// A recycled box still holds the listener of the song it showed before.
		chk_like.setOnCheckedChangeListener(null);
		// Every row here is a liked song, so the box starts checked. Because the old listener was
		// removed first, this does not trigger a removal.
		chk_like.setChecked(true);
		chk_like.setTag(song);
		chk_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The context passed to the constructor must be a MainActivity, or this cast
				// fails.
				MainActivity home = (MainActivity) _context;
				// The song is read from the tag set when the row was last bound, so a recycled box
				// acts on the song it now shows.
				Song song = (Song) buttonView.getTag();
				contents.remove(song);
				ContentManager.getInstance().getKaraokeDatabase()
						.RemoveSongLike(song);
				song.isLike = false;
				notifyDataSetChanged();

				// The activity must contain list_search with a SearchSongApdapter, since neither
				// the view nor its adapter is checked for null here.
				ListView list_search = (ListView) home
						.findViewById(R.id.list_search);
				((SearchSongApdapter) list_search.getAdapter())
						.notifyDataSetChanged();
			}
		});
		return view;
	}

	private void deleteCell(final View v, final int index) {
		Animation.AnimationListener al = new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// The entry is removed only after the collapse ends, so the row stays visible
				// while it shrinks.
				contents.remove(index);
				notifyDataSetChanged();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		};

		collapse(v, al);
	}

	private void collapse(final View v, Animation.AnimationListener al) {
		// Height is measured once at the start. For example, 120 px at interpolatedTime 0.25 gives
		// 120 - 30 = 90 px. At time 1 the view is set to GONE instead of given a height.
		final int initialHeight = v.getMeasuredHeight();

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					v.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				// Tells the animation framework that the view's bounds change each frame, so the
				// surrounding layout follows the shrinking row.
				return true;
			}
		};

		if (al != null) {
			anim.setAnimationListener(al);
		}
		anim.setDuration(ANIMATION_DURATION);
		v.startAnimation(anim);
	}
}
