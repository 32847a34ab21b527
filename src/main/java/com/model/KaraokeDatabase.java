/*
 * Queries and maintains the song catalogue and the liked-song list on top of the SQLite tables
 * that DatabaseHelper builds. Every song query maps cursor rows to Song objects by column name.
 * Likes live in a second table joined on song_id, whose async column is "0" for a like saved
 * locally and "1" once it came from or was confirmed by the server. Saving or removing a like
 * writes locally first and reports to Sever only when logged in. UpdateSongLikeAtSever goes the
 * other way and also refreshes the on-screen like and search lists.
 */
package com.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.ListView;

import com.activity.MainActivity;
import com.adapter.LikeSongApdapter;
import com.adapter.SearchSongApdapter;
import com.quarevex.HomeFragment;
import com.model.db.Category;
import com.model.db.DatabaseHelper;
import com.model.db.Song;
import com.model.db.SongColumns;
import com.model.db.XmlSong;
import com.service.Sever;
import com.zq.karaoke.R;

import java.util.ArrayList;
import java.util.List;

public class KaraokeDatabase extends DatabaseHelper {

	public static final String DATABASE_NAME = "Karaokesongbook1";

	public static final String SONG_TABLE_NAME = "song";
	public static final String LIKE_TABLE_NAME = "like";

	public KaraokeDatabase(Context context) {
		super(context);

	}

	/**
	 * Returns one page of at most ConstantProvider.LIMIT songs starting at row mOffset. For s =
	 * "abc", category "ar5" and offset 40, the SQL ends "where unsigned LIKE ? AND category like ?
	 * ORDER BY LENGTH(name) LIMIT 40,20", with args "%a%b%c%" and "ar5%".
	 */
	public List<Song> getSongList(String s, String mIdCategory, int mOffset) {
		String where = " where ";
		String where1 = "";
		String where2 = "";
		String orderby = "";
		String unsignedArg = null;

		// A blank search leaves where as just " where ", so the category test follows it directly
		// and no ordering by name length is added.
		if (!s.trim().equalsIgnoreCase("")) {
			// Puts a '%' wildcard around every character of the search text
			where += "unsigned LIKE ? "
					+ " AND ";
			unsignedArg = s.replaceAll("", "%");
			 
			where1 += " where song_id LIKE ? ";
			 
			where2 += " where author LIKE ? ";
			 
			 
			orderby += " ORDER BY LENGTH(name ) ";
			
			Log.d("kara", where);
		}
		String sql = "";
		List<String> args = new ArrayList<String>();
		// This test runs after the blank test, so "123" has already set where1; it gets the arg
		// "123%", matching ids such as 1234, and the category is ignored.
		if(s.matches("\\d+"))
		{
			sql = "select * from " + SONG_TABLE_NAME + where1  + orderby  +  "  LIMIT " +  mOffset + "," + ConstantProvider.LIMIT + ";";	
			args.add(s + "%");
		}
		else 
		if(mIdCategory.equalsIgnoreCase("ar5viremix")){
			sql = "select * from " + SONG_TABLE_NAME + where  + "unsigned like '%remix%' AND category like '" + "ar5vi" + "%' " + orderby  +  "  LIMIT " +  mOffset + "," + ConstantProvider.LIMIT + ";";
			if (unsignedArg != null) {
				args.add(unsignedArg);
			}
		}else {
			sql = "select * from " + SONG_TABLE_NAME + where  + "category like ? " + orderby  +  "  LIMIT " +  mOffset + "," + ConstantProvider.LIMIT + ";";
			if (unsignedArg != null) {
				args.add(unsignedArg);
			}
			// The category arg goes last because its placeholder follows the unsigned one in the
			// SQL, and args bind in placeholder order.
			args.add(mIdCategory + "%");
		}
		
		
		return querySongs(sql, args.toArray(new String[args.size()]));
	}
	
	

	/**
	 * Returns true when any category in ContentManager.mListCategory has no songs, matched as a
	 * substring of the category column, or when the like table cannot be read.
	 */
	public Boolean isDatabaseError() {
		for (Category mCategory : ContentManager.mListCategory) {
			String sql = "select * from " + SONG_TABLE_NAME
					+ " where category like '%" + mCategory.mId + "%';";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor mCursor = db.rawQuery(sql, null);
			boolean empty = mCursor.getCount() == 0;
			mCursor.close();
			if (empty) {
				return true;
			}
		}
		try {
			 String sql = "select * from " + LIKE_TABLE_NAME;
			 this.getWritableDatabase().rawQuery(sql, null).close();
		} catch (Exception e) {
			 return true;
		}
		return false;
	}

	@Override
	public void createDatabase() {
		 
		super.createDatabase();
	}

	/**
	 * Joins songs with the like table on song_id, orders by name descending and marks every result
	 * as liked. If the filter is kept with an empty categoryLike, it becomes like '%%', which
	 * matches every non-null category.
	 */
	public List<Song> getListSongLike() {
		String temp = " AND category like '%" + ContentManager.categoryLike
				+ "%' ";
		if (ContentManager.categoryLike.trim() == "") {
			temp = "";
		}
		String sql = "select * from " + SONG_TABLE_NAME + ", " + LIKE_TABLE_NAME
				+ " where " + SONG_TABLE_NAME + ".song_id == " + LIKE_TABLE_NAME
				+ ".song_id" + temp + " ORDER BY name DESC ;";
		return getSong(sql, true);
	}

	public List<Song> getSong(String sql) {
		return querySongs(sql, null);
	}

	/**
	 * Rows are read from first to last and the cursor is closed after the last one; an empty
	 * result gives an empty list.
	 */
	private List<Song> querySongs(String sql, String[] selectionArgs) {

		Cursor mCursor = this.getWritableDatabase().rawQuery(sql, selectionArgs);
		ArrayList<Song> mArrayList = new ArrayList<Song>();
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			Song song = new Song(mCursor.getString(mCursor
					.getColumnIndex(SongColumns.SONG_ID)), mCursor
					.getString(mCursor.getColumnIndex(SongColumns.NAME)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.LYRICS)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.AUTHOR)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.UNSIGNED)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.CATEGORY)),
					mCursor.getString(mCursor
							.getColumnIndex(SongColumns.LYRICS_SINGLE_LINE)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.SINGER)));
			mArrayList.add(song);
			mCursor.moveToNext();
		}
		mCursor.close();
		return mArrayList;
	}

	/**
	 * Uses the same row mapping as querySongs but binds no args and sets isLike on every song.
	 */
	public List<Song> getSong(String sql, Boolean isLike) {

		Cursor mCursor = this.getWritableDatabase().rawQuery(sql, null);
		ArrayList<Song> mArrayList = new ArrayList<Song>();
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			Song song = new Song(mCursor.getString(mCursor
					.getColumnIndex(SongColumns.SONG_ID)), mCursor
					.getString(mCursor.getColumnIndex(SongColumns.NAME)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.LYRICS)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.AUTHOR)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.UNSIGNED)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.CATEGORY)),
					mCursor.getString(mCursor
							.getColumnIndex(SongColumns.LYRICS_SINGLE_LINE)),
					mCursor.getString(mCursor.getColumnIndex(SongColumns.SINGER)));
			mArrayList.add(song);
			song.isLike = isLike;
			mCursor.moveToNext();
		}
		mCursor.close();
		return mArrayList;
	}

	/**
	 * Reads one category's XML and appends its songs to the song table; any exception from reading
	 * or inserting is caught here, and the method returns normally.
	 */
	public void DownloadDataCategory(Category mCategory) {

		try {
			XmlSong xmlSong = new XmlSong(_context);

			ArrayList<Song> listSong = xmlSong.readSong(mCategory.mId + ".xml",
					mCategory.mId);
			insertData(listSong);
		} catch (Exception e) {
		}

	}

	/**
	 * Lists the ids of likes whose async flag is still "0", that is, likes stored by SaveSongLike
	 * that updateSongLikeAsync has not yet marked.
	 */
	public List<String> getAllAsync() {

		Cursor mCursor = this.getWritableDatabase().rawQuery(
				"select song_id from " + LIKE_TABLE_NAME + " where "
						+ SongColumns.ASYNC + " ='0'", null);
		ArrayList<String> mArrayList = new ArrayList<String>();
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			mArrayList.add(mCursor.getString(mCursor
					.getColumnIndex(SongColumns.SONG_ID)));
			mCursor.moveToNext();
		}
		mCursor.close();
		return mArrayList;
	}

	public void updateSongLikeAsync(String idSong) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues args = new ContentValues();
		args.put(SongColumns.ASYNC, "1");
		db.update(LIKE_TABLE_NAME, args, SongColumns.SONG_ID + "=?", new String[] { idSong });
	}

	@Override
	public void removeCategory(String mIdCategory) {

		super.removeCategory(mIdCategory);
	}

	/**
	 * The like is stored locally with flag "0" whether or not anyone is logged in; Sever gets code
	 * 0 only when logged in.
	 */
	public void SaveSongLike(Song song) {
		insertSongLike(song.getSongId(), "0");
		if (ContentManager.mIsLogin) {
			Sever.UpdateSongLike(song.getSongId(), 0);
		}
	}

	/**
	 * Stores each server id with flag "1". The like table has no key, so an id already present
	 * gets a second row. With a MainActivity context, it reloads the liked list into
	 * ContentManager and rebinds the like grid. It then swaps matching search results for the
	 * liked copies and asks HomeFragment's adapter to redraw.
	 */
	public void UpdateSongLikeAtSever(List<String> mList) {
		for(String string : mList)
		{
			insertSongLike(string, "1");
		}

		// The cast throws if _context is not a MainActivity; the null check only covers a null
		// context.
		MainActivity home = ((MainActivity)_context);
		if (home != null) {
			List<Song> mListSongOfLike = ContentManager.getInstance()
					.getKaraokeDatabase().getListSongLike();
			ContentManager.getInstance().setListLikeSong(mListSongOfLike);
			ListView list_like = (ListView) home.findViewById(R.id.grid_like);
			if(list_like != null ){
				LikeSongApdapter mLikeSongApdapter = new LikeSongApdapter(
						_context, mListSongOfLike);
				list_like.setAdapter(mLikeSongApdapter);
			 
							ListView list_search = (ListView) home
									.findViewById(R.id.list_search);
							List<Song> listSearchSong = ((SearchSongApdapter) list_search
									.getAdapter()).getAllItem();
							// Replaces entries by index with the liked Song object, matched by id
							// ignoring case, so the search adapter's own list holds songs whose
							// isLike is true.
							for (int i = 0; i < listSearchSong.size(); i++) {
								for (Song item : mListSongOfLike) {
									if (listSearchSong.get(i).getSongId()
											.equalsIgnoreCase(item.getSongId())) {
										listSearchSong.set(i, item);
										break;
									}
								}
							}

							HomeFragment mHomeFragment = (HomeFragment) home
									.getFragment();
							if(mHomeFragment != null){
								mHomeFragment.adapter.notifyDataSetChanged();
							}
							
				 
			}
			
		}
	}

	/**
	 * Deletes every like row for the song, then sends code 1 to Sever when logged in.
	 */
	public void RemoveSongLike(Song song) {
		removeSong(song.getSongId());
		if (ContentManager.mIsLogin) {
			Sever.UpdateSongLike(song.getSongId(), 1);
		}
	}

	public void RemoveAllSongLike() {
		removeAllSongLike();

	}
	
	/**
	 * Returns an open cursor over every song; the caller owns it and must close it.
	 */
	public Cursor getAllSong(){
		return this.getWritableDatabase().rawQuery("select * from " + SONG_TABLE_NAME, null);
	}

}
