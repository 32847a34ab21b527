/*
 * Runs the song detail against the stub server: its lyric, and playing, pausing and resuming the
 * song's MP3. It also finds an MP3 by author and name or by name alone, checks the toasts for an
 * unknown song or no network, and shares through the feed dialog. open finds a song by number from
 * the main screen and waits until the detail's lyric has left Loading…. play clears old toasts
 * first, so each toast check sees only what that click caused. Player state is read from
 * MyAudioPlayer's static fields.
 */
package com.zq.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.DetailSongActivity;
import com.activity.MainActivity;
import com.facebook.widget.WebDialog;
import com.utils.MyAudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The lyric from the server, playing a song's MP3, sharing. */
public class SongServerTest extends AppTestCase {
	/**
	 * The base of the MP3 links; the stub server answers with the same base.
	 */
	private static final String MP3 = "http://songs.example/karaoke/mp3/";

	@Before
	public void server() throws Exception {
		useStubServer();
		// the device's part: these MP3s can be played
		for (String file : new String[] { "dong-song-ky-uc", "mua-hoa-bang-lang", "em-ve-pho-nui" }) {
			// Robolectric's media player fails on a source it has no info for, so each MP3 is
			// given a length of 180000 ms, three minutes, and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3 + file + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(180000, 0));
		}
	}

	/** Finds the song by its number and taps it. */
	private static DetailSongActivity open(String songId) {
		MainActivity activity = startMain();
		((EditText) activity.findViewById(R.id.text_search)).setText(songId);
		idleFor(400);
		((ListView) activity.findViewById(R.id.list_search)).performItemClick(
				row(activity, R.id.list_search, 0), 0, 0);
		DetailSongActivity detail = Robolectric.buildActivity(DetailSongActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		waitFor(() -> !lyric(detail).equals("Loading…"));
		return detail;
	}

	private static String lyric(DetailSongActivity detail) {
		return ((TextView) detail.findViewById(R.id.song_lyric)).getText().toString();
	}

	private static void play(DetailSongActivity detail) {
		ShadowToast.reset();
		detail.findViewById(R.id.btn_play).performClick();
	}

	@Test
	public void theDetailShowsTheServersLyric() {
		assertEquals("Dòng sông xưa chảy qua tuổi thơ\nNơi em đứng đợi bên bờ cát trắng\n"
				+ "Gió mang theo tiếng ai gọi đò", lyric(open("50101")));
	}

	@Test
	public void playPausesAndResumesTheSongsMp3() {
		DetailSongActivity detail = open("50101");
		play(detail);
		waitFor(() -> MyAudioPlayer.mPlayer.isPlaying());
		assertEquals(MP3 + "dong-song-ky-uc.mp3", MyAudioPlayer.mSongCurrent.getUrl());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.actionplay).getVisibility());
		play(detail);
		// The second click pauses and the third resumes the same song.
		assertFalse(MyAudioPlayer.mPlayer.isPlaying());
		play(detail);
		assertTrue(MyAudioPlayer.mPlayer.isPlaying());
		assertEquals("50101", MyAudioPlayer.mSongCurrent.getSongId());
	}

	@Test
	public void theMp3IsLookedUpByAuthorOrNameAndAShortLyricIsCompleted() {
		DetailSongActivity placeholder = open("50103");
		// Song 50103 first shows only its title as lyric; once play has looked up its MP3, the
		// full lyric takes its place.
		assertEquals("Mùa Hoa Bằng Lăng", lyric(placeholder));
		play(placeholder);
		waitFor(() -> MyAudioPlayer.mPlayer.isPlaying());
		assertEquals(MP3 + "mua-hoa-bang-lang.mp3", MyAudioPlayer.mSongCurrent.getUrl());
		waitFor(() -> lyric(placeholder).startsWith("Mùa hoa bằng lăng tím cả góc sân trường\n"));

		// Song 50112's MP3 is found by its name alone.
		DetailSongActivity byName = open("50112");
		play(byName);
		// The player still holds 50103 from the first song, so waiting on isPlaying alone could
		// pass too early; the song id must change as well.
		waitFor(() -> MyAudioPlayer.mSongCurrent.getSongId().equals("50112") && MyAudioPlayer.mPlayer.isPlaying());
		assertEquals(MP3 + "em-ve-pho-nui.mp3", MyAudioPlayer.mSongCurrent.getUrl());
	}

	@Test
	public void anUnknownSongOrNoNetworkIsSaid() {
		DetailSongActivity detail = open("50106");
		play(detail);
		waitFor(() -> "Song not found".equals(ShadowToast.getTextOfLatestToast()));
		ConnectivityManager network = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, play must say so and leave the player stopped.
		shadowOf(network).setActiveNetworkInfo(null);
		play(detail);
		waitFor(() -> "No network connection".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(MyAudioPlayer.mPlayer.isPlaying());
	}

	@Test
	public void sharingShowsTheFeedDialogAndSaysShared() {
		MainActivity activity = startMain();
		clickMenu(activity, 3);
		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed instanceof WebDialog);
		assertTrue(feed.isShowing());
		// The dialog's content holds one layout whose children are the name, the description and
		// the link, in that order.
		ViewGroup post = (ViewGroup) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Karaoke Songbook (5 so)", ((TextView) post.getChildAt(0)).getText().toString());
		assertEquals("https://play.google.com/store/apps/details?id=com.zq.karaoke",
				((TextView) post.getChildAt(2)).getText().toString());
		// button1 is Share; the app must then say Shared and close the dialog.
		feed.findViewById(android.R.id.button1).performClick();
		waitFor(() -> "Shared".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feed.isShowing());
	}
}
