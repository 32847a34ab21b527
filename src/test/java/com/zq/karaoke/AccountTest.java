/*
 * Drives the account flow through the real screens against the stub server that AppTestCase
 * starts. Dialogs are filled and submitted, toasts are read as results, and the stub is queried
 * directly to see what reached it. Each test uses a fresh email, so accounts left on the
 * long-running stub never clash. Likes are checked in three places: the stub's GetSongLike answer,
 * the local like table, and the Like grid.
 */
package com.zq.karaoke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.activity.MainActivity;
import com.model.ContentManager;
import com.model.KaraokeDatabase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Register, log in, log out, and likes that follow the account. */
public class AccountTest extends AppTestCase {
	/**
	 * Order matters: submit fills these by position with register's values (name, email, password,
	 * repeat).
	 */
	private static final int[] REGISTER_FIELDS = { R.id.txt_name, R.id.txt_email, R.id.txt_pass, R.id.txt_pass1 };

	@Before
	public void server() throws Exception {
		useStubServer();
	}

	private static String menuEntry(MainActivity activity) {
		activity.findViewById(R.id.button_top_left).performClick();
		// Row 1 of the left menu reads Login or Logout, depending on the session.
		return ((TextView) row(activity, R.id.listMenu, 1).findViewById(R.id.txt_name)).getText().toString();
	}

	private static String savedEmail(MainActivity activity) {
		return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("email", null);
	}

	private static String account(String email) throws Exception {
		ask("mod=CreateUser&email=" + email + "&name=Lan&password=secret");
		// Keeps only the id: "<zq>12<@>Lan</zq>" becomes "12".
		return ask("mod=Login&email=" + email + "&password=secret").replaceAll("<zq>|<@>.*", "");
	}

	private static String register(MainActivity activity, String... fields) {
		clickMenu(activity, 2);
		return submit(R.id.button_register, REGISTER_FIELDS, fields);
	}

	@Test
	public void registerCreatesTheAccountOnceAndRefusesBadFields() throws Exception {
		MainActivity activity = startMain();
		String email = newEmail();
		assertEquals("Account created", register(activity, "Lan", email, "pw", "pw"));
		// Logging in directly proves the account exists under the given name.
		assertTrue(ask("mod=Login&email=" + email + "&password=pw").matches("<zq>\\d+<@>Lan</zq>"));
		// The same email a second time is refused.
		assertEquals("The account could not be created", register(activity, "Lan", email, "pw", "pw"));

		String other = newEmail();
		assertEquals("The two passwords differ", register(activity, "Lan", other, "pw", "px"));
		assertEquals("Some fields are missing or invalid", register(activity, "", other, "pw", "pw"));
		assertEquals("Some fields are missing or invalid", register(activity, "Lan", "lan@", "pw", "pw"));
		// None of the refused forms created an account for the other email.
		assertEquals("<zq>-1</zq>", ask("mod=Login&email=" + other + "&password=pw"));
	}

	@Test
	public void aGarbageAnswerIsAServerErrorAndNoPasswordGoesInTheUrl() throws Exception {
		// Written from the server's thread and read here, hence a thread-safe list.
		List<String> requests = new CopyOnWriteArrayList<String>();
		HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with an HTML page that has no <zq> part, and records the method and
		// query of each request.
		errorPage.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
			byte[] page = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		errorPage.start();
		System.setProperty("http.proxyPort", String.valueOf(errorPage.getAddress().getPort()));
		try {
			MainActivity activity = startMain();
			assertEquals("The server answered with an error", login(activity, "lan@example.com", "secret"));
			assertEquals("The server answered with an error", register(activity, "Lan", "lan@example.com", "pw", "pw"));
		} finally {
			errorPage.stop(0);
			// Gives later tests the stub's port back, even when an assertion failed.
			useStubServer();
		}
		// A null raw query means both requests were POSTs with nothing in the URL, so email and
		// password travelled in the body.
		assertEquals(asList("POST null", "POST null"), requests);
	}

	@Test
	public void loginChecksTheAccountAndIsSavedForTheNextStart() throws Exception {
		String email = newEmail();
		account(email);
		MainActivity activity = startMain();
		assertEquals("Wrong email or password", login(activity, email, "wrong"));
		assertEquals("Some fields are missing or invalid", login(activity, email, ""));
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, the login reports it and the session stays logged out.
		shadowOf(network).setActiveNetworkInfo(null);
		assertEquals("No network connection", login(activity, email, "secret"));
		assertFalse(ContentManager.mIsLogin);

		shadowOf(network).setActiveNetworkInfo(online);
		assertEquals("Logged in", login(activity, email, "secret"));
		assertTrue(ContentManager.mIsLogin);
		assertEquals("Logout", menuEntry(activity));
		assertEquals(email, savedEmail(activity));

		// Acts out a restart: static state is cleared while the saved preferences and the database
		// file remain, and the saved login must come back on its own.
		newProcess();
		MainActivity next = startMain();
		waitFor(() -> ContentManager.mIsLogin);
		assertEquals(email, ContentManager.mEmail);
		assertEquals("Logout", menuEntry(next));
	}

	@Test
	public void likesReachTheServerAndTheServersLikesComeBack() throws Exception {
		String email = newEmail();
		String id = account(email);
		MainActivity activity = startMain();
		// A like made while logged out reaches the server only once login runs LoadSongLike.
		clickLike(activity, R.id.list_search, 0);
		login(activity, email, "secret");
		waitFor(() -> ask("mod=GetSongLike&iduser=" + id).equals("<zq>50101</zq>"));
		// The pending list empties once the server's answer "1" marks the like as sent.
		waitFor(() -> ContentManager.getInstance().getKaraokeDatabase().getAllAsync().isEmpty());

		// While logged in, a like and then an unlike of row 1 each reach the server.
		clickLike(activity, R.id.list_search, 1);
		waitFor(() -> ask("mod=GetSongLike&iduser=" + id).equals("<zq>50101<@>50102</zq>"));
		clickLike(activity, R.id.list_search, 1);
		waitFor(() -> ask("mod=GetSongLike&iduser=" + id).equals("<zq>50101</zq>"));

		// a new install on another phone gets them at login
		ask("mod=UpdateSongLike&iduser=" + id + "&idsong=70102&type=0");
		// A new install: static state, the database file and the saved login are all wiped before
		// the next start.
		newProcess();
		RuntimeEnvironment.getApplication().deleteDatabase(KaraokeDatabase.DATABASE_NAME);
		activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
		MainActivity fresh = startMain();
		assertTrue(likeTable().isEmpty());
		login(fresh, email, "secret");
		// The grid shows both likes with 70102 first; likeTable sorts by id, hence the other order
		// below.
		waitFor(() -> ids(rows(fresh, R.id.grid_like)).equals(asList("70102", "50101")));
		assertEquals(asList("50101", "70102"), likeTable());
	}

	@Test
	public void logoutAsksWhetherToDeleteTheLikes() throws Exception {
		String email = newEmail();
		account(email);
		MainActivity activity = startMain();
		login(activity, email, "secret");
		clickLike(activity, R.id.list_search, 0);
		clickLike(activity, R.id.list_search, 1);

		// While logged in, entry 1 is Logout; it logs out at once and opens a dialog about the
		// local likes.
		clickMenu(activity, 1);
		assertFalse(ContentManager.mIsLogin);
		assertEquals("Login", menuEntry(activity));
		// Logout overwrites the saved email with "-1" rather than removing it.
		assertEquals("-1", savedEmail(activity));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		assertEquals(2, likeTable().size());
		assertEquals(2, rows(activity, R.id.grid_like).size());

		login(activity, email, "secret");
		clickMenu(activity, 1);
		// Yes clears the table, the grid and the like mark on the search list.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		waitFor(() -> true);
		assertTrue(likeTable().isEmpty());
		assertTrue(rows(activity, R.id.grid_like).isEmpty());
		assertFalse(rows(activity, R.id.list_search).get(0).isLike);
	}
}
