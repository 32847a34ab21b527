/*
 * Checks the search list. Typed text matches with or without accents, and a song number matches
 * too. Results come 400 ms after the last change, categories reload the list, and scrolling to a
 * page's end loads the next page.
 */
package com.zq.karaoke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.activity.MainActivity;
import com.model.db.Song;

import java.util.List;

import org.junit.Test;

/** Searching songs by text, number, category and page. */
public class SearchTest extends AppTestCase {

	@Test
	public void typedTextFindsSongsWithOrWithoutAccents400msAfterTheLastKey() {
		MainActivity activity = startMain();
		((EditText) activity.findViewById(R.id.text_search)).setText("dong song");
		idleFor(300);
		// At 300 ms the first page of 20 rows is still shown; the result appears only once 400 ms
		// have passed.
		assertEquals(20, rows(activity, R.id.list_search).size());
		idleFor(100);
		List<String> found = ids(rows(activity, R.id.list_search));
		assertEquals(asList("50101", "50201"), found);

		((EditText) activity.findViewById(R.id.text_search)).setText("Dòng Sông Ký Ức");
		idleFor(400);
		// The accented title finds the same two songs as the plain text.
		assertEquals(found, ids(rows(activity, R.id.list_search)));

		((EditText) activity.findViewById(R.id.text_search)).setText("50123");
		idleFor(400);
		assertEquals(asList("50123"), ids(rows(activity, R.id.list_search)));

		((EditText) activity.findViewById(R.id.text_search)).setText("zzz");
		idleFor(400);
		assertTrue(rows(activity, R.id.list_search).isEmpty());
	}

	@Test
	public void categoriesRestartTheListAndRemixListsRemixSongsOnly() {
		MainActivity activity = startMain();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_streaming);
		assertEquals(3, spinner.getCount());
		spinner.setSelection(2);
		waitFor(() -> rows(activity, R.id.list_search).size() == 3);
		for (Song song : rows(activity, R.id.list_search)) {
			assertTrue(song.getName(), song.getUnsigned().contains("remix"));
		}
		spinner.setSelection(1);
		waitFor(() -> rows(activity, R.id.list_search).size() == 3);
		for (Song song : rows(activity, R.id.list_search)) {
			assertEquals("ar5en", song.getCategory());
		}
	}

	@Test
	public void scrollingToTheEndOfAPageLoadsTheNext() {
		MainActivity activity = startMain();
		assertEquals(20, rows(activity, R.id.list_search).size());
		// Making the view of row 19, the last of the first page, loads the next page, which holds
		// 7 more rows (20 + 7 = 27).
		row(activity, R.id.list_search, 19);
		waitFor(() -> rows(activity, R.id.list_search).size() == 27);
	}
}
