/*
 * Names the columns shared by the table definitions, inserts and cursor reads; _ID comes from
 * BaseColumns and keys the song table, while ASYNC exists only in the like table.
 */
package com.model.db;

import android.provider.BaseColumns;

public abstract class SongColumns implements BaseColumns {
	public static final String SONG_ID = "song_id";
	public static final String NAME = "name";
	public static final String LYRICS = "lyrics";
	public static final String AUTHOR = "author";
	public static final String UNSIGNED = "unsigned";
	public static final String LYRICS_SINGLE_LINE = "lyricssingerline";
	public static final String SINGER = "singer";
	public static final String CATEGORY = "category";
	public static final String ASYNC = "async";
	
}
