/*
 * Drives the options screen, opened from left menu entry 7. Choosing a disk is saved in
 * preferences and changes what a new main screen searches. The colour button shows a picker, and a
 * category's songs can be removed and loaded again. songsOf counts a category's rows straight from
 * the app's song table to check the removal.
 */
package com.zq.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.MainActivity;
import com.activity.OptionActivity;
import com.model.ContentManager;
import com.model.db.Song;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The options screen. */
public class OptionsTest extends AppTestCase {

	/**
	 * Closes the cursor before returning, since only the row count is needed.
	 */
	private static int songsOf(String category) {
		Cursor cursor = ContentManager.getInstance().getKaraokeDatabase().getReadableDatabase()
				.rawQuery("select * from song where category = ?", new String[] { category });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static OptionActivity openOptions() {
		MainActivity activity = startMain();
		clickMenu(activity, 7);
		// Robolectric does not launch the started activity, so OptionActivity is built from the
		// recorded intent.
		return Robolectric.buildActivity(OptionActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theChosenDiskIsSavedAndSearchUsesIt() {
		OptionActivity options = openOptions();
		((Spinner) options.findViewById(R.id.spinner_disk)).setSelection(1);
		waitFor(() -> true);
		// The choice is kept as the text of the entry's index under iddisk, in preferences named
		// after the package.
		assertEquals("1", options.getSharedPreferences(options.getPackageName(), Context.MODE_PRIVATE)
				.getString("iddisk", null));

		MainActivity search = startMain();
		assertEquals("Karaoke Arirang 7", ((TextView) search.findViewById(R.id.title_channel)).getText().toString());
		assertEquals(1, ((Spinner) search.findViewById(R.id.spinner_streaming)).getCount());
		waitFor(() -> rows(search, R.id.list_search).size() == 3);
		for (Song song : rows(search, R.id.list_search)) {
			assertEquals("ar7vi", song.getCategory());
		}
	}

	@Test
	public void theColorButtonShowsTheColorPicker() {
		openOptions().findViewById(R.id.btn_color).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCategoryIsRemovedAndLoadedAgainAtEachClick() {
		OptionActivity options = openOptions();
		for (int i = 0; i < 4; i++) {
			row(options, R.id.list_category, 0).findViewById(R.id.btn_remove).performClick();
			assertEquals(0, songsOf("ar5vi"));
			assertEquals(3, songsOf("ar5viremix"));
			row(options, R.id.list_category, 0).findViewById(R.id.btn_download).performClick();
			// Each of the four rounds of remove and download must give 24 rows again, not a
			// growing count, and the removal leaves the remix category's 3 rows alone.
			assertEquals(24, songsOf("ar5vi"));
		}
	}
}
