/*
 * Builds each request as RequestParams with a mod name, sends it by GET through AsyncHTTPRest, and
 * reads the reply with answer. Lyric requests store a found lyric on the Song and show it in the
 * screen's song_lyric view on the UI thread. LoadSongLike waits for the database, resends pending
 * likes through UpdateSongLike, then stores the server's like list in ContentManager and hands the
 * database the ids it lacks.
 */
package com.service;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.model.ConstantProvider;
import com.model.ContentManager;
import com.model.KaraokeDatabase;
import com.model.db.Song;
import com.zq.karaoke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests to the songbook server (likes of the user, lyrics) and to the MP3 site (lyrics of
 * its songs). Every answer is {@code <zq>…</zq>}, with fields split by {@code <@>}.
 */
public class Sever {
	private static final String URL_SONGBOOK = ConstantProvider.SERVICE_URL
			+ ConstantProvider.SERVICE_URL_SUB;
	private static final String URL_LYRIC = ConstantProvider.SERVICE_URL
			+ ConstantProvider.SERVICE_URL_SUB_NEW;
	private static final String URL_MP3 = "http://songs.example/karaoke/";

	/** The text between {@code <zq>} and {@code </zq>}, or null when there is none. */
	public static String answer(String content) {
		// Example: "<zq> 12<@>Lan </zq>" gives "12<@>Lan", trimmed; null content, a missing <zq>,
		// or no </zq> after it gives null. Only the first pair counts.
		int start = content == null ? -1 : content.indexOf("<zq>");
		int end = start < 0 ? -1 : content.indexOf("</zq>", start);
		return end < 0 ? null : content.substring(start + 4, end).trim();
	}

	/** Loads the song's whole lyric from the songbook server; without one the first line shows. */
	public void LoadLyric(Activity activity, Song song) {
		RequestParams param = new RequestParams();
		param.put("mod", "GetLyric");
		param.put("id", song.getSongId());
		// The song's single line is the fallback shown when the server answers -1 or nothing
		// readable.
		loadLyric(URL_LYRIC, param, activity, song, song.getLyricSingleLine());
	}

	/** Loads the lyric of the song's MP3 (its keyZ) from the MP3 site. */
	public void LoadLyricZ(Activity activity, Song song) {
		RequestParams param = new RequestParams();
		param.put("mod", "GetLyricZ");
		param.put("key", song.keyZ);
		// No fallback here: when the MP3 site has no lyric, the view keeps what it showed.
		loadLyric(URL_MP3, param, activity, song, null);
	}

	/** The answer may arrive on the request's thread: the screen is changed on the UI thread. */
	private static void loadLyric(String url, RequestParams param,
			final Activity activity, final Song song, final String fallback) {
		AsyncHTTPRest.get(url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				String lyric = answer(content);
				// A found lyric is also kept on the song, so later getLyric calls see it; on "-1"
				// the song keeps its old lyric.
				if (lyric != null && !lyric.equals("-1")) {
					song.setLyric(lyric);
				} else {
					lyric = fallback;
				}
				final String text = lyric;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TextView txtLyric = (TextView) activity.findViewById(R.id.song_lyric);
						// A null text (no lyric and no fallback) leaves the view alone, and so
						// does a screen without a song_lyric view.
						if (text != null && txtLyric != null) {
							txtLyric.setText(text);
						}
					}
				});
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed request only shows the toast; the song and the view stay unchanged.
				noInternet(activity);
			}
		});
	}

	/**
	 * Posted to the UI thread because the request callbacks call it.
	 */
	private static void noInternet(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, R.string.msg_no_internet, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Sends the likes that have not reached the server yet, then adds the user's likes of the
	 * server that this device does not have.
	 */
	public static void LoadSongLike(final Activity activity, final String idUser) {
		final KaraokeDatabase database = ContentManager.getInstance().getKaraokeDatabase();
		if (database == null) {
			// A saved login can answer before this start has opened the database: try again soon.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					LoadSongLike(activity, idUser);
				}
			}, 500);
			return;
		}
		// Each pending like goes out as its own type 0 request, and UpdateSongLike's callback
		// marks the ones the server confirms.
		for (String idSong : database.getAllAsync()) {
			UpdateSongLike(idSong, 0);
		}
		RequestParams param = new RequestParams();
		param.put("mod", "GetSongLike");
		param.put("iduser", idUser);
		AsyncHTTPRest.get(URL_SONGBOOK, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				String value = answer(content);
				if (value == null) {
					return;
				}
				// Every song id of the local like table, used to tell which of the server's likes
				// are new on this device.
				List<String> liked = new ArrayList<String>();
				Cursor cursor = database.getReadableDatabase().rawQuery(
						"select song_id from " + KaraokeDatabase.LIKE_TABLE_NAME, null);
				while (cursor.moveToNext()) {
					liked.add(cursor.getString(0));
				}
				cursor.close();
				List<String> server = new ArrayList<String>();
				List<String> added = new ArrayList<String>();
				// Blank parts and repeats are dropped. Example: answer "50101<@>70102<@>50101"
				// with 50101 liked here gives server [50101, 70102] and added [70102]; an empty
				// answer gives two empty lists.
				for (String idSong : value.split("<@>")) {
					idSong = idSong.trim();
					if (idSong.length() > 0 && !server.contains(idSong)) {
						server.add(idSong);
						if (!liked.contains(idSong)) {
							added.add(idSong);
						}
					}
				}
				// The whole server list, in the server's order, replaces the previous one even
				// when nothing was added.
				ContentManager.mSongLikeSever = server;
				database.UpdateSongLikeAtSever(added);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				noInternet(activity);
			}
		});
	}

	/** Sends one like (type 0) or unlike (type 1) of the logged-in user; a sent like is marked. */
	public static void UpdateSongLike(final String idSong, final int type) {
		RequestParams param = new RequestParams();
		param.put("mod", "UpdateSongLike");
		// Uses ContentManager.mIdUser as it is at the moment of the call.
		param.put("iduser", ContentManager.mIdUser);
		param.put("idsong", idSong);
		param.put("type", String.valueOf(type));
		AsyncHTTPRest.get(URL_SONGBOOK, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// Only a like answered exactly "1" is marked. Unlikes and any other answer change
				// nothing locally, and with no failure handler a failed send leaves the database
				// untouched.
				if (type == 0 && "1".equals(answer(content))) {
					ContentManager.getInstance().getKaraokeDatabase()
							.updateSongLikeAsync(idSong);
				}
			}
		});
	}
}
