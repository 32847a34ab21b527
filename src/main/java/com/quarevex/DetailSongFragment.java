/*
 * Shows one song's details, taken from ContentManager.mSongDetailCurrent, and controls its
 * playback. init fills the text views, keeps the like checkbox in step with both the in-memory
 * like list and the database, and loads lyrics unless this song is already the one in the shared
 * player. Pressing play either pauses or resumes the current song, or starts
 * CreateProgressTaskLoadDataOnSever. That task checks connectivity and calls LoadMp3, whose HTTP
 * handler parses the result, makes mSong the player's current song and starts playback. The
 * loading dialog is opened in the task's onPreExecute and closed in the HTTP handler's onFinish.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.model.ContentManager;
import com.model.db.Song;
import com.parser.SongParser;
import com.service.AsyncHTTPRest;
import com.service.Sever;
import com.utils.MyAudioPlayer;
import com.zq.karaoke.R;

@SuppressLint("NewApi")
public class DetailSongFragment extends BaseFragment {
	private TextView mTitle, txtIdSong, txtAuthor, txtSinger, txtLyric, txtSongName;
	protected int currentColor = Color.RED;
	private MyAudioPlayer mMyAudioPlayer;
	private Song mSong;
	/**
	 * This field hides BaseFragment's static progressDialog, so HideProgressDialog in the base
	 * class never dismisses the song-loading dialog.
	 */
	private ProgressDialog progressDialog;
	private Boolean mIsPlay = false;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.detail_song, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		txtIdSong = (TextView) getActivity().findViewById(R.id.songid);
		txtAuthor = (TextView) getActivity().findViewById(R.id.song_author);
		txtLyric = (TextView) getActivity().findViewById(R.id.song_lyric);
		txtSinger = (TextView) getActivity().findViewById(R.id.song_singer);
		mMyAudioPlayer = (MyAudioPlayer) getActivity().findViewById(R.id.actionplay);
		
		init();

	}

	private void init() {
		

		mSong = ContentManager.mSongDetailCurrent;

		if (mSong != null) {
			txtLyric.setText(getActivity().getString(R.string.loadding));
			mTitle = (TextView) getActivity().findViewById(R.id.title_channel);

			if (mTitle != null) {
				mTitle.setText(mSong.getName());
			}

			txtIdSong.setText(mSong.getSongId());
			txtAuthor.setText(mSong.getAuthor());
			txtSinger.setText(mSong.getSinger());

			final CheckBox chk_like = (CheckBox) getActivity().findViewById(R.id.chk_like);
			// The Song itself is stored as the checkbox tag, and the listener reads it from there
			// rather than from mSong.
			chk_like.setChecked(mSong.isLike);
			chk_like.setTag(mSong);
			chk_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Song song = (Song) buttonView.getTag();
					if (isChecked) {
						ContentManager.getInstance().getListLikeSong().add(song);
						ContentManager.getInstance().getKaraokeDatabase().SaveSongLike(song);
						song.isLike = true;
					} else {
						ContentManager.getInstance().getListLikeSong().remove(song);
						ContentManager.getInstance().getKaraokeDatabase().RemoveSongLike(song);
						song.isLike = false;
					}
				}
			});
			final ImageButton btn_play = (ImageButton) getActivity().findViewById(R.id.btn_play);
			btn_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Playback is paused only when the player is playing and its current song has
					// the same id, compared case-insensitively; every other case goes on to start
					// or resume.
					if(MyAudioPlayer.mPlayer.isPlaying()&&MyAudioPlayer.mSongCurrent.getSongId().equalsIgnoreCase(mSong.getSongId())){
						btn_play.setImageResource(R.drawable.ic_play);
						mMyAudioPlayer.Pause();
					}else {
						btn_play.setImageResource(R.drawable.ic_pause);
						if (!MyAudioPlayer.mSongCurrent.getSongId().equalsIgnoreCase(mSong.getSongId())) {
							// A different song needs its mp3 URL fetched first; playback starts
							// later in LoadMp3's success handler.
							new CreateProgressTaskLoadDataOnSever().execute(new String[] {});
							EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
							easyTracker.send(MapBuilder.createEvent("detail_song", "New Play", "Play", null).build());
							
						} else {
							mMyAudioPlayer.Resume();
						}
						// The first play reveals the hidden player and applies its layout for this
						// detail screen.
						if (mMyAudioPlayer.getVisibility() != View.VISIBLE) {
							mMyAudioPlayer.setVisibility(View.VISIBLE);
							mMyAudioPlayer.DesignAudioPlayDetail();
						}
					}
				}
			});
			String _urlMp3 = (String) getActivity().getIntent().getSerializableExtra("mp3");
			// Lyrics are fetched from the server only when another song is loaded in the player
			// and the activity's intent has no "mp3" extra; otherwise the player is shown with the
			// current song's lyric.
			if (!MyAudioPlayer.mSongCurrent.getSongId().equalsIgnoreCase(mSong.getSongId()) && _urlMp3 == null) {
				new Sever().LoadLyric(getActivity(), mSong);
			} else {
				if (MyAudioPlayer.mPlayer.isPlaying()) {
					btn_play.setImageResource(R.drawable.ic_pause);
				}
				mMyAudioPlayer.setVisibility(View.VISIBLE);
				mMyAudioPlayer.DesignAudioPlayDetail();
				txtLyric.setText(MyAudioPlayer.mSongCurrent.getLyric());
			}

		}
	}

	private void LoadMp3(final String key, final String mId) {
		// The key is the search text with its accents removed and its commas turned into spaces,
		// so "Abc, Xy-Singer" becomes "Abc  Xy-Singer".
		final String mKey = ContentManager.unAccent(key).replaceAll(",", " ");
		
		RequestParams param = new RequestParams();
		param.put("mod", "GetListMp3");
		
		param.put("key", mKey);
		param.put("id", mId);
		String path = "http://songs.example/karaoke/";
		AsyncHTTPRest.get(path, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					SongParser mSongParser = new SongParser(getActivity());
					Song song = mSongParser.parseCategory(content);
					if (song == null) {

						// Nothing found for "name-singer": retry once with the song name only
						if (mKey.contains("-") && !key.equals(mSong.getName())) {
							
							LoadMp3(mSong.getName(), mId);
						} else {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getActivity(), getString(R.string.not_found), Toast.LENGTH_LONG).show();

								}
							});

						}
					} else {
						// Only the URL and keyZ are copied from the parsed result; the rest of
						// mSong, such as its name and lyric, is kept.
						mSong.setUrl(song.getUrl());
						mSong.keyZ=song.keyZ;
						MyAudioPlayer.mSongCurrent = mSong;
						mMyAudioPlayer.PlayOfIndex();
						// Fewer than 20 characters in the lyric view triggers a LoadLyricZ fetch,
						// which is now passed the song carrying keyZ.
						if (txtLyric.getText().toString().length() < 20) {
							new Sever().LoadLyricZ(getActivity(), mSong);

						}

					}
				}
			}

			@Override
			public void onFinish() {
				// onFinish closes and clears the dialog opened in onPreExecute, because
				// doInBackground returns before the HTTP request completes.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(Throwable error, String content) {
				showMessageError(R.string.msg_no_internet);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		});

	}

	class CreateProgressTaskLoadDataOnSever extends AsyncTask<String, Integer, Boolean> {

		@Override
		public void onPreExecute() {
			// An earlier loading dialog is dismissed before a new one is created, so repeated play
			// presses leave one dialog on screen.
			if (progressDialog != null) {

				progressDialog.dismiss();

			}
			progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.loading_song), true, false, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});

		}

		@Override
		protected Boolean doInBackground(String... params) {
			ConnectivityManager con = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (con != null && con.getActiveNetworkInfo() != null && con.getActiveNetworkInfo().isConnected()) {
				if (mSong != null) {
					// When the singer equals the chuacapnhap string, the author takes its place in
					// the search key, for example "Name-Author" instead of "Name-Singer".
					if (mSong.getSinger().equalsIgnoreCase(getString(R.string.chuacapnhap))) {
						LoadMp3(mSong.getName() + "-" + mSong.getAuthor(), mSong.getSongId());
					} else {
						LoadMp3(mSong.getName() + "-" + mSong.getSinger(), mSong.getSongId());
					}

				}
			} else {
				// The toast and the icon reset touch views, so they are posted to the UI thread
				// from this background method.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showMessageError(R.string.msg_no_internet);
						((ImageButton) getActivity().findViewById(R.id.btn_play)).setImageResource(R.drawable.ic_play);

					}
				});

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

			}
			// The result is always TRUE and onPostExecute ignores it; the outcome is reported by
			// the HTTP callbacks.
			return Boolean.TRUE;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}

	}
}
