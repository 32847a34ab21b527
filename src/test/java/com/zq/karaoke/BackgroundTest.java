/*
 * Checks two app-wide pieces: the receiver for connectivity changes, and the single banner ad view
 * that ContentManager tracks. The ad check builds each screen in turn and expects mAdView to be
 * the ad of the screen just created.
 */
package com.zq.karaoke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.activity.DetailSongActivity;
import com.activity.OptionActivity;
import com.activity.UpdateReceiver;
import com.model.ContentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The connectivity receiver, and the banner ad on every screen. */
public class BackgroundTest extends AppTestCase {

	@Test
	public void theReceiverHearsConnectivityChangesAndEveryScreenShowsTheAd() {
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The first receiver registered for CONNECTIVITY_ACTION must be UpdateReceiver; sending
		// the broadcast then checks that it handles it without throwing.
		assertEquals(UpdateReceiver.class, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(change).get(0).getClass());
		RuntimeEnvironment.getApplication().sendBroadcast(change);
		waitFor(() -> true);

		Activity main = startMain();
		assertSame(main.findViewById(R.id.ad), ContentManager.mAdView);
		for (Class<? extends Activity> screen : asList(DetailSongActivity.class, OptionActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			assertSame(activity.findViewById(R.id.ad), ContentManager.mAdView);
		}
	}
}
