/*
 * Checks that the first start fills the song table from the bundled data, category by category. It
 * also checks that later starts, in the same process or after newProcess, keep the database and
 * the likes it holds.
 */
package com.zq.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.widget.TextView;

import com.activity.MainActivity;
import com.model.ContentManager;
import com.model.KaraokeDatabase;
import com.model.db.Category;

import org.junit.Test;

/** The first start builds the song database, later starts reuse it. */
public class InstallTest extends AppTestCase {

	@Test
	public void firstStartInstallsEveryCategoryAndShowsBothTabs() {
		MainActivity activity = startMain();
		KaraokeDatabase database = ContentManager.getInstance().getKaraokeDatabase();
		assertFalse(database.isDatabaseError());
		// Song counts per category, in the order of ContentManager.mListCategory: 24 for the first
		// and 3 for each of the other five.
		int[] expected = { 24, 3, 3, 3, 3, 3 };
		int i = 0;
		for (Category category : ContentManager.mListCategory) {
			Cursor cursor = database.getReadableDatabase().rawQuery(
					"select * from song where category = ?", new String[] { category.mId });
			assertEquals(category.mId, expected[i++], cursor.getCount());
			cursor.close();
		}
		assertEquals(6, i);
		assertEquals("Karaoke Arirang 5",
				((TextView) activity.findViewById(R.id.title_channel)).getText().toString());
		assertEquals(2, pager(activity).getAdapter().getCount());
		assertEquals("Search", pager(activity).getAdapter().getPageTitle(0));
		assertEquals("Like", pager(activity).getAdapter().getPageTitle(1));
	}

	@Test
	public void laterStartsReuseTheDatabase() {
		startMain();
		KaraokeDatabase database = ContentManager.getInstance().getKaraokeDatabase();
		database.insertSongLike("50101", "0");
		startMain();
		// Within one process, a second start keeps the same database object.
		assertSame(database, ContentManager.getInstance().getKaraokeDatabase());

		// a new process opens the same file and keeps what it holds
		newProcess();
		startMain();
		// The like inserted before the restart is still there, so the file is reopened, not
		// rebuilt empty.
		assertEquals(1, ContentManager.getInstance().getKaraokeDatabase().getListSongLike().size());
	}
}
