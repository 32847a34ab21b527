/*
 * Not a check: run as a test, it starts the stub server and the main screen and prints the title,
 * each tab's title and up to five search rows.
 */
package com.zq.karaoke;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.model.db.Song;

import org.junit.Test;

/**
 * Starts the stub server, points the app at it, starts the app under Robolectric, its host
 * here, and prints what its first screen shows: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		// The value useStubServer returns is printed as the port.
		System.out.println("Stub server on port " + useStubServer());
		MainActivity activity = startMain();
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title_channel)).getText());
		for (int i = 0; i < pager(activity).getAdapter().getCount(); i++) {
			System.out.println("Tab " + i + ": " + pager(activity).getAdapter().getPageTitle(i));
		}
		ListAdapter rows = ((ListView) activity.findViewById(R.id.list_search)).getAdapter();
		// Math.min stops at five rows, or fewer when the list is shorter.
		for (int i = 0; i < Math.min(5, rows.getCount()); i++) {
			Song song = (Song) rows.getItem(i);
			System.out.println(song.getSongId() + "  " + song.getName() + "  (" + song.getLyricSingleLine() + ")");
		}
	}
}
