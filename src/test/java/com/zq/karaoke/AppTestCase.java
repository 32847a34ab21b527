/*
 * Base of the Robolectric tests. Before each test, newProcess clears the app's static state, and
 * tests call it again to act out a restart. Network traffic goes to one stub server process per
 * JVM, reached through the proxy properties that AsyncHTTPRest reads, while ask queries the stub
 * directly. Helpers tap real views (menu, dialogs, list rows), and waitFor pumps the main looper
 * and real time together, since answers come back on background threads.
 */
package com.zq.karaoke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.activity.MainActivity;
import com.model.ContentManager;
import com.model.db.Song;
import com.quarevex.BaseFragment;
import com.quarevex.HomeFragment;
import com.utils.MyAudioPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as its launcher does, with the state a new process has. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void newProcess() {
		// Static fields outlive activities in the test JVM, so without this one test's database,
		// login and player would leak into the next.
		ContentManager.getInstance().setKaraokeDatabase(null);
		ContentManager.getInstance().setListLikeSong(new ArrayList<Song>());
		ContentManager.mIsLogin = false;
		ContentManager.mIdUser = "";
		ContentManager.mEmail = "";
		ContentManager.mPass = "";
		ContentManager.mSongLikeSever = null;
		ContentManager.categoryLike = "";
		ContentManager.mSongDetailCurrent = null;
		BaseFragment.progressDialog = null;
		// A fresh player and an empty song, the same values MyAudioPlayer starts with.
		MyAudioPlayer.mPlayer = new MediaPlayer();
		MyAudioPlayer.mSongCurrent = new Song("", "", "", "", "", "", "", "");
	}

	/**
	 * 0 until the stub is started; afterwards every test of the run reuses the same port.
	 */
	private static int serverPort;

	/**
	 * Starts the stub server of stubs/server once for this run, and points the app's requests at
	 * it through the proxy setting that AsyncHTTPRest honours.
	 */
	public static int useStubServer() throws Exception {
		if (serverPort == 0) {
			// Binds port 0 to get a free port, then releases it for the stub to take.
			try (ServerSocket free = new ServerSocket(0)) {
				serverPort = free.getLocalPort();
			}
			// Launches the single-file StubServer.java with this JVM's java, logging to
			// target/stub-server.log.
			Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/server/StubServer.java", String.valueOf(serverPort)).redirectErrorStream(true)
					.redirectOutput(new File("target/stub-server.log")).start();
			// Stops the stub when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			// Polls every 100 ms until a connection succeeds, and fails after 30 seconds.
			for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(100)) {
				try (Socket socket = new Socket("127.0.0.1", serverPort)) {
					break;
				} catch (IOException e) {
					assertTrue("stub server did not start", System.currentTimeMillis() < end);
				}
			}
		}
		// Set on every call, so a test that changed them gets the stub back.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(serverPort));
		return serverPort;
	}

	/** The stub server's answer to a query, asked directly as another device would. */
	public static String ask(String query) {
		// NO_PROXY makes the request go straight to the port, ignoring the proxy properties.
		try (InputStream in = new URL("http://127.0.0.1:" + serverPort + "/?" + query)
				.openConnection(Proxy.NO_PROXY).getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Fills the open dialog's fields and taps the button; returns the toast that follows. */
	public static String submit(int buttonId, int[] fieldIds, String... values) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// values are matched to fieldIds by position, and there must be at least as many.
		for (int i = 0; i < fieldIds.length; i++) {
			((EditText) dialog.findViewById(fieldIds[i])).setText(values[i]);
		}
		// Clearing old toasts makes sure the toast returned is the one this click caused.
		ShadowToast.reset();
		dialog.findViewById(buttonId).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	public static String login(Activity activity, String email, String password) {
		clickMenu(activity, 1);
		return submit(R.id.button_login, new int[] { R.id.txt_email, R.id.txt_pass }, email, password);
	}

	public static String newEmail() {
		// nanoTime makes each address new, so accounts left on the shared stub do not collide.
		return "singer" + System.nanoTime() + "@example.com";
	}

	/** Runs the main looper, its clock and the app's background threads until done holds. */
	public static void waitFor(BooleanSupplier done) {
		// Each round advances the looper clock by 10 ms, then sleeps 10 ms of real time for the
		// HTTP threads; waitFor(() -> true) does one round. Gives up with an assertion after 20
		// seconds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idleFor(10);
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Launches MainActivity and waits until the search list shows its first rows. */
	public static MainActivity startMain() {
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class).setup();
		final MainActivity activity = controller.get();
		waitFor(() -> {
			ListView list = activity.findViewById(R.id.list_search);
			// Both the fragment's adapter and the list's rows must exist before the search list
			// counts as shown.
			return ((HomeFragment) activity.getFragment()).adapter != null && list != null
					&& list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		return activity;
	}

	public static ViewPager pager(MainActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	/** Lets the looper's clock run, as time passes on a phone. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The songs a list holds. */
	public static List<Song> rows(Activity activity, int listId) {
		ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		List<Song> songs = new ArrayList<Song>();
		for (int i = 0; i < adapter.getCount(); i++) {
			songs.add((Song) adapter.getItem(i));
		}
		return songs;
	}

	public static List<String> ids(List<Song> songs) {
		List<String> ids = new ArrayList<String>();
		for (Song song : songs) {
			ids.add(song.getSongId());
		}
		return ids;
	}

	/** The row view of a list's position, scrolled into view. */
	public static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// ListView keeps children only for visible rows, so the row is scrolled in and its index
		// taken relative to the first visible one: position 5 with row 3 first is child 2.
		list.setSelection(position);
		// Lets the layout pass for the new selection run.
		waitFor(() -> true);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static void clickLike(Activity activity, int listId, int position) {
		row(activity, listId, position).findViewById(R.id.chk_like).performClick();
		waitFor(() -> true);
	}

	/** The song ids of the like table. */
	public static List<String> likeTable() {
		Cursor cursor = ContentManager.getInstance().getKaraokeDatabase().getReadableDatabase()
				.rawQuery("select song_id from like order by song_id", null);
		List<String> ids = new ArrayList<String>();
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		return ids;
	}

	/** Opens the left menu with the top bar's button and taps the entry. */
	public static void clickMenu(Activity activity, int position) {
		activity.findViewById(R.id.button_top_left).performClick();
		// row also waits after the menu opens, so the entry exists before the click.
		View entry = row(activity, R.id.listMenu, position);
		ListView menu = (ListView) activity.findViewById(R.id.listMenu);
		// The entry's position serves as its id too.
		menu.performItemClick(entry, position, position);
		waitFor(() -> true);
	}
}
