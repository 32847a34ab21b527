package com.zq.karaoke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.activity.MainActivity;
import com.model.ContentManager;
import com.model.db.Song;
import com.quarevex.BaseFragment;
import com.quarevex.HomeFragment;
import com.utils.MyAudioPlayer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does, with the state a new process has. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void newProcess() {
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
		MyAudioPlayer.mPlayer = new MediaPlayer();
		MyAudioPlayer.mSongCurrent = new Song("", "", "", "", "", "", "", "");
	}

	/** Runs the main looper, with pauses for the app's background threads, until done holds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
			return ((HomeFragment) activity.getFragment()).adapter != null && list != null
					&& list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		return activity;
	}

	public static ViewPager pager(MainActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}
}
