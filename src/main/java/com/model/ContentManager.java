/*
 * Keeps app-wide state in static fields that screens and the database layer read and write
 * directly, such as the logged-in user, the category list, the liked-song filter and the current
 * song. One eager singleton owns the KaraokeDatabase and the cached liked songs. Static helpers
 * turn text into accent-free search form and colors into hex strings.
 */
package com.model;

import android.annotation.SuppressLint;

import com.google.android.gms.ads.AdView;
import com.model.db.Category;
import com.model.db.Song;
import com.zq.karaoke.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContentManager {

	public static final String TAG = "KARAOKE";
	public static int mColor = 0;
	/**
	 * Created at class load, so getInstance never returns null; the database inside stays null
	 * until setKaraokeDatabase is called.
	 */
	private static ContentManager instance = new ContentManager();
	public static String mNameUser = "";
	public static String mEmail = "";
	public static String mPass = "";
	public static String mIdUser = "";
	public static Boolean mIsLogin = false;
	public static List<String> mSongLikeSever = null;
	public static Boolean isReloadFacebook = false;
	public static List<Category> mListCategory = null;
	public static String categoryLike = "";
	public static Boolean isDetailSongBack = false;
	public static Song mSongDetailCurrent = null;
	public static AdView mAdView = null;
	 public static Integer[] mArrayDisk  = { R.array.array_arirang5,R.array.array_arirang7,R.array.array_musiccore, R.array.array_california };
	private KaraokeDatabase karaokeDatabase =null;
	private List<Song> listLikeSong = new ArrayList<Song>();

	public static ContentManager getInstance() {
		return instance;
	}
	
	public KaraokeDatabase getKaraokeDatabase() {
		return karaokeDatabase;
	}

	public void setKaraokeDatabase(KaraokeDatabase karaokeDatabase) {
		this.karaokeDatabase = karaokeDatabase;
	}

	public List<Song> getListLikeSong() {
		return listLikeSong;
	}

	public void setListLikeSong(List<Song> listLikeSong) {
		this.listLikeSong = listLikeSong;
	}

	@SuppressLint("NewApi")
	public static String unAccent(String s) {
	    String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
	    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
	    return pattern.matcher(temp).replaceAll("").replaceAll("Đ", "D").replace("đ", "d");
	}
	
	public 	String ColorToHexString(int color)
	{
	   // Masks off the alpha byte and prints six uppercase hex digits, so 0xFF336699 gives
	   // "#336699".
	   return String.format("#%06X", 0xFFFFFF & color);
	}
}
