/*
 * Likes songs from three places, the search list, the Like tab and the song detail. After each
 * toggle it compares the ids likeTable returns with the rows the Like tab shows. Clicking the same
 * like control twice must undo it, so each test ends where it began. The Like tab test also
 * filters by the disk spinner and opens the detail from a liked row.
 */
package com.zq.karaoke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.DetailSongActivity;
import com.activity.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Liking songs from search, the Like tab and the detail. */
public class LikeTest extends AppTestCase {

	@Test
	public void aSearchRowsCheckboxLikesAndUnlikesTheSong() {
		MainActivity activity = startMain();
		clickLike(activity, R.id.list_search, 1);
		assertEquals(asList("50102"), likeTable());
		assertEquals(asList("50102"), ids(rows(activity, R.id.grid_like)));

		// The second click on the same row undoes the first, so both the table and the tab must
		// end up empty.
		clickLike(activity, R.id.list_search, 1);
		assertTrue(likeTable().isEmpty());
		assertTrue(rows(activity, R.id.grid_like).isEmpty());
	}

	@Test
	public void theLikeTabFiltersByDiskUnlikesAndOpensTheSong() {
		MainActivity activity = startMain();
		clickLike(activity, R.id.list_search, 0);
		((EditText) activity.findViewById(R.id.text_search)).setText("70101");
		// Search answers 400 ms after the last change, as SearchTest checks, so row 0 is now song
		// 70101.
		idleFor(400);
		clickLike(activity, R.id.list_search, 0);
		pager(activity).setCurrentItem(1);

		Spinner disk = (Spinner) activity.findViewById(R.id.spinner_like);
		// Of the five disk entries, 2 keeps only 70101, 1 keeps only 50101, and 0 shows both.
		assertEquals(5, disk.getCount());
		disk.setSelection(2);
		waitFor(() -> ids(rows(activity, R.id.grid_like)).equals(asList("70101")));
		disk.setSelection(1);
		waitFor(() -> ids(rows(activity, R.id.grid_like)).equals(asList("50101")));
		disk.setSelection(0);
		waitFor(() -> rows(activity, R.id.grid_like).size() == 2);

		clickLike(activity, R.id.grid_like, 0);
		assertEquals(1, likeTable().size());
		// After the unlike, the table and the tab hold the same ids in the same order.
		assertEquals(likeTable(), ids(rows(activity, R.id.grid_like)));

		ListView likes = (ListView) activity.findViewById(R.id.grid_like);
		// Robolectric records a started activity instead of launching it, so the detail is built
		// from the intent taken here.
		likes.performItemClick(row(activity, R.id.grid_like, 0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailSongActivity.class.getName(), intent.getComponent().getClassName());
		DetailSongActivity detail = Robolectric.buildActivity(DetailSongActivity.class, intent).setup().get();
		waitFor(() -> true);
		// Song 50101 is what is left after unliking row 0, so 70101 stood first in the full list.
		assertEquals("50101", ((TextView) detail.findViewById(R.id.songid)).getText().toString());
		assertEquals("Trần Minh", ((TextView) detail.findViewById(R.id.song_author)).getText().toString());
		assertEquals("Hà Vy", ((TextView) detail.findViewById(R.id.song_singer)).getText().toString());
		assertEquals("Dòng Sông Ký Ức", ((TextView) detail.findViewById(R.id.title_channel)).getText().toString());
	}

	@Test
	public void theDetailsCheckboxLikesAndUnlikesTheSong() {
		MainActivity activity = startMain();
		ListView search = (ListView) activity.findViewById(R.id.list_search);
		search.performItemClick(row(activity, R.id.list_search, 2), 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		DetailSongActivity detail = Robolectric.buildActivity(DetailSongActivity.class, intent).setup().get();
		waitFor(() -> true);
		detail.findViewById(R.id.chk_like).performClick();
		assertEquals(asList("50103"), likeTable());
		detail.findViewById(R.id.chk_like).performClick();
		assertEquals(Collections.emptyList(), likeTable());
	}
}
