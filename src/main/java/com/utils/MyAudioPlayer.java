/*
 * The MediaPlayer and the current song are both static, so every bar on every screen drives and
 * shows the same playback. Callers set mSongCurrent, with its url, and then call PlayOfIndex. The
 * bar's button, Pause and Resume all toggle that one player. Each ends in updateGuiWhenPlayed, so
 * the title and the icon follow the player's state.
 */
package com.utils;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.db.Song;
import com.zq.karaoke.R;

import java.io.IOException;

/**
 * The player bar: the one MediaPlayer of the app, the song it holds, and a bar that shows the
 * song's name with a pause and resume button.
 */
public class MyAudioPlayer extends LinearLayout {
	public static MediaPlayer mPlayer = new MediaPlayer();
	/** An empty song until something is played, so its id can always be compared. */
	public static Song mSongCurrent = new Song("", "", "", "", "", "", "", "");
	private final TextView mTitle;
	private final ImageButton mButton;

	public MyAudioPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.color.backgrounds);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setPadding(16, 0, 16, 0);
		// Width 0 with weight 1 lets the title fill whatever width the button leaves.
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mButton = new ImageButton(context);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer.isPlaying()) {
					Pause();
				} else {
					Resume();
				}
			}
		});
		addView(mButton);
	}

	/**
	 * Plays the url of mSongCurrent from its start. It may be called from a request's thread, so
	 * the work is posted to the UI thread.
	 */
	public void PlayOfIndex() {
		post(new Runnable() {
			@Override
			public void run() {
				try {
					// reset returns the player to its idle state from any state, which
					// setDataSource requires.
					mPlayer.reset();
					mPlayer.setDataSource(mSongCurrent.getUrl());
					mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
							updateGuiWhenPlayed();
						}
					});
					// Prepares without blocking the UI thread; playback starts in onPrepared, not
					// here.
					mPlayer.prepareAsync();
				} catch (IOException e) {
					Log.e("KARAOKE", "cannot play " + mSongCurrent.getUrl(), e);
					Toast.makeText(getContext(), R.string.not_found, Toast.LENGTH_LONG).show();
				}
				// Runs before preparation ends, so the bar shows the new name with the play icon
				// until onPrepared refreshes it.
				updateGuiWhenPlayed();
			}
		});
	}

	public void Pause() {
		mPlayer.pause();
		updateGuiWhenPlayed();
	}

	public void Resume() {
		mPlayer.start();
		updateGuiWhenPlayed();
	}

	/** On the detail screen the song's own play button stands for the bar's button. */
	public void DesignAudioPlayDetail() {
		// Hides only the button; the title still updates.
		mButton.setVisibility(View.GONE);
		updateGuiWhenPlayed();
	}

	/** Shows the current song and whether it plays. */
	public void updateGuiWhenPlayed() {
		mTitle.setText(mSongCurrent.getName());
		mButton.setImageResource(mPlayer.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
	}
}
