/*
 * Creates the SQLite song database and fills it from per-category XML, and offers the low-level
 * inserts and deletes that KaraokeDatabase builds on. The constructor opens the database, which
 * runs onCreate when the file is new. onCreate makes the song table, inserts every visible
 * category from ContentManager.mListCategory while showing progress on the UI thread, then adds
 * the name index and the like table. So the category list must be set, and the context must be an
 * Activity, before construction.
 */
package com.model.db;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarevex.BaseFragment;
import com.model.ContentManager;
import com.model.KaraokeDatabase;
import com.zq.karaoke.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 10;
 
	private static String DB_PATH = "/data/data/com.example.karaoke1/databases/";

	private static String DB_NAME = "myDBName";

	/**
	 * Every insert and delete uses this handle. onCreate overwrites it with its db, because during
	 * the first open the constructor has not assigned it yet.
	 */
	private SQLiteDatabase myDataBase;

	protected final Context _context;

	private ArrayList<Song> listSong = null;

	public static String color;

	public DatabaseHelper(Context context) {
		super(context, KaraokeDatabase.DATABASE_NAME, null, DATABASE_VERSION);
		this._context = context;
		// Set before the database is opened, because onCreate builds XmlSong readers whose
		// constructor trims this string.
		color = context.getString(R.color.backgrounds);
		myDataBase = this.getWritableDatabase();
	}

	protected void createDatabase() {
		// Dropping and recreating also wipes every stored like.
		myDataBase
				.execSQL("DROP TABLE IF EXISTS " + KaraokeDatabase.SONG_TABLE_NAME);
		myDataBase.execSQL("DROP TABLE IF EXISTS " + KaraokeDatabase.LIKE_TABLE_NAME);
		onCreate(myDataBase);
	}

	private void init(SQLiteDatabase db) {
		XmlSong xmlSong = new XmlSong(_context);
		int i = 1;
		// A parse or read failure ends the loop: categories before it stay inserted and later ones
		// are skipped.
		try {
			for (Category mCategory : ContentManager.mListCategory) {

				ArrayList<Song> listSong = null;
				if (!mCategory.mHide) {
					// Only visible categories advance i, and the math is integer: the 1st gives
					// 90/16 = 5, the 3rd gives 270/16 = 16 and the 16th gives 90.
					final int value = i*90/16;
					listSong = xmlSong.readSong(mCategory.mId + ".xml", mCategory.mId);
					((Activity)_context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (BaseFragment.progressDialog != null) {
								 BaseFragment.progressDialog.setMessage( _context.getResources().getString(
								  R.string.msg_progress_installation) + value 
								  + " %");
								}

						}
					});
					insertData(listSong);
					i++;
				 
				}

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		myDataBase = db;

		db.execSQL("CREATE TABLE " + KaraokeDatabase.SONG_TABLE_NAME
				+ " (" + SongColumns._ID + " INTEGER PRIMARY KEY,"
				 + SongColumns.SONG_ID + " Text," + SongColumns.NAME
				+ " Text," + SongColumns.LYRICS + " Text," + SongColumns.AUTHOR
				+ " Text," + SongColumns.UNSIGNED + " Text,"
				+ SongColumns.LYRICS_SINGLE_LINE + " Text,"
				+ SongColumns.SINGER + " Text," + SongColumns.CATEGORY
				+ " Text);");

		 
		// Load all data from XML
		init(db);
		createIndexes(db);
		db.execSQL("CREATE TABLE " + KaraokeDatabase.LIKE_TABLE_NAME
				+ " (" + SongColumns.SONG_ID + " Text, " + SongColumns.ASYNC
				+ " Text);");
		 
		

	}

	protected void insertData(ArrayList<Song> listSong) {
		if(!listSong.equals(null)){
		 
		for (Song song : listSong) {
			insertSong(song.getSongId(), song.getName(), song.getLyric(),
					song.getAuthor(), song.getUnsigned(),
					song.getLyricSingleLine(), song.getSinger(),
					song.getCategory());
		}
		// Empties the caller's list after inserting, so the caller cannot reuse its contents.
		listSong.clear();
		}
	}

	private void insertSong(String songID, String songName, String lyrics,
			String author, String hotKey, String lyrics_single_line,
			String singer, String category) {
		String sql = "INSERT INTO " + KaraokeDatabase.SONG_TABLE_NAME
				+ " VALUES (null, ?, ?, ?, ?, ?, ?, ?, ?);";
		// A failing row is logged and skipped, and the rest of the list is still inserted.
		try {
		 myDataBase.execSQL(sql, new Object[] { songID, songName, lyrics, author,
				 hotKey, lyrics_single_line, singer, category });
		} catch (Exception e) {
			 Log.d("Error Query", sql);
		}
		
	}

	private void insertSong1(String songID, String songName, String lyrics,
			String author, String hotKey, String lyrics_single_line,
			String singer, String category) {
		String sql = "INSERT INTO song1"
				+ " VALUES (null, " + songID + ", '" + songName + "', '"
				+ lyrics + "', '" + author + "', '" + hotKey + "', '"
				+ lyrics_single_line + "', '" + singer + "', '" + category
				+ "');";
		myDataBase.execSQL(sql);

	}

	/**
	 * Removes every like row with this id, duplicates included.
	 */
	protected void removeSong(String song_id) {
		String sql = "DELETE FROM " + KaraokeDatabase.LIKE_TABLE_NAME + " WHERE "
				+ SongColumns.SONG_ID + "=?";
		myDataBase.execSQL(sql, new Object[] { song_id });
	}

	protected void removeCategory(String mIdCategory) {
		// With no % added, the pattern has to match the whole category value, ignoring ASCII case.
		String sql = "DELETE FROM " + KaraokeDatabase.SONG_TABLE_NAME + " WHERE "
				+ SongColumns.CATEGORY + " like '" + mIdCategory + "'";
		myDataBase.execSQL(sql);
	}

	protected void removeAllSongLike() {
		String sql = "DELETE FROM " + KaraokeDatabase.LIKE_TABLE_NAME;
		myDataBase.execSQL(sql);
	}

	/**
	 * type goes into the async column: "0" for a like saved locally, "1" for one loaded from the
	 * server.
	 */
	public void insertSongLike(String songID, String type) {
		String sql = "INSERT INTO " + KaraokeDatabase.LIKE_TABLE_NAME
				+ " VALUES (?, ?);";
		myDataBase.execSQL(sql, new Object[] { songID, type });

	}

	private void createIndexes(SQLiteDatabase db) {
		db.execSQL("create index song_idx1 on song (name);");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + KaraokeDatabase.SONG_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + KaraokeDatabase.LIKE_TABLE_NAME);
		onCreate(db);
	}

}
