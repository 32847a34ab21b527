/*
 * Turns one GetListMp3 reply into a Song that holds only url and keyZ, using Sever.answer to strip
 * the wrapper.
 */
package com.parser;

import android.content.Context;

import com.model.db.Song;
import com.service.Sever;

/**
 * Reads the MP3 server's answer to GetListMp3: {@code <zq>URL<@>KEYZ</zq>}, or -1 when the song
 * is not there.
 */
public class SongParser {
	/**
	 * The context is not kept; the parser has no state.
	 */
	public SongParser(Context context) {
	}

	/** A song holding the MP3's url and keyZ, or null when nothing was found. */
	public Song parseCategory(String content) {
		String answer = Sever.answer(content);
		if (answer == null) {
			return null;
		}
		// Example: answer "u<@>k" gives url u and keyZ k; "u" alone gives an empty keyZ; "-1" or
		// an empty answer gives null.
		String[] value = answer.split("<@>");
		if (value[0].equals("-1") || value[0].length() == 0) {
			return null;
		}
		Song song = new Song();
		song.setUrl(value[0]);
		song.keyZ = value.length > 1 ? value[1] : "";
		return song;
	}
}
