/*
 * Taps each of the nine left menu entries and checks what it does. Entries 4 to 6 open store or
 * Facebook links, 7 opens the options, and 8, 1 and 2 show dialogs. Entry 3 shows the share dialog
 * and entry 0 restarts the main screen. Entry 0 comes last because it finishes the activity.
 */
package com.zq.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.activity.MainActivity;
import com.activity.OptionActivity;
import com.facebook.widget.WebDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The nine entries of the left menu. */
public class MenuTest extends AppTestCase {

	/**
	 * Fails unless the entry starts a VIEW intent, and returns that intent's URI for the caller to
	 * check.
	 */
	private static String viewed(MainActivity activity, int entry) {
		clickMenu(activity, entry);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * Fails unless the entry leaves a dialog showing that holds viewId; getLatestDialog gives the
	 * dialog shown last.
	 */
	private static Dialog dialog(MainActivity activity, int entry, int viewId) {
		clickMenu(activity, entry);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(viewId));
		return dialog;
	}

	@Test
	public void eachEntryDoesItsPart() {
		MainActivity activity = startMain();
		ListView menu = (ListView) activity.findViewById(R.id.listMenu);
		assertEquals(9, menu.getCount());
		// The menu button is pressed before the rows are read, and every one of the nine rows must
		// carry an icon.
		activity.findViewById(R.id.button_top_left).performClick();
		for (int i = 0; i < 9; i++) {
			assertNotNull(((ImageView) row(activity, R.id.listMenu, i).findViewById(R.id.icon_row)).getDrawable());
		}

		assertEquals("market://details?id=com.zq.karaoke", viewed(activity, 4));
		assertEquals("market://search?q=pub:ExamplePublisher", viewed(activity, 5));
		assertTrue(viewed(activity, 6).startsWith("fb://page/"));

		clickMenu(activity, 7);
		assertEquals(OptionActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Dialog instructions = dialog(activity, 8, R.id.button_close);
		instructions.findViewById(R.id.button_close).performClick();
		assertTrue(!instructions.isShowing());
		dialog(activity, 1, R.id.txt_pass).dismiss();
		dialog(activity, 2, R.id.txt_pass1).dismiss();
		clickMenu(activity, 3);
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);

		clickMenu(activity, 0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Restarting the main screen also finishes this one.
		assertTrue(activity.isFinishing());
	}
}
