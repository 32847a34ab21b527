/*
 * Turns one category's XML file into Song objects. The bytes come from Data.getData, and a pull
 * parser walks the songbook root. Each song element's attributes, plus its text as the lyric,
 * become one Song tagged with the category passed in.
 */
package com.model.db;

import android.content.Context;
import android.util.Xml;

import com.utils.Data;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlSong {
	Context context;

	public XmlSong(Context context) {
		this.context = context;
		// Keeps the last six hex digits (RRGGBB) of the color string behind "#", so that every
		// reader made gives the same color.
		DatabaseHelper.color = "#" + DatabaseHelper.color.substring(DatabaseHelper.color.length() - 6);
	}

	/**
	 * Throws if the root is not songbook; after that, any exception ends parsing and the songs
	 * read so far are returned.
	 */
	public ArrayList<Song> readSong(String namePath, String category)
			throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

		// The bytes are decoded with the platform default charset, which is UTF-8 on Android.
		InputStream  yourFile = new ByteArrayInputStream(new Data(context).getData(namePath));
		
		BufferedReader bfr = new BufferedReader(new InputStreamReader(yourFile));
	 
		parser.setInput(bfr);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "songbook");
		
		ArrayList<Song> arrayList = new ArrayList<Song>();
		
		
		try {
			// The loop stops at the first end tag it meets, normally songbook's. A non-song
			// element with an end tag also stops it, because only song elements have their content
			// consumed.
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String ten = parser.getName();
				 
				if (ten.equals("song")) {

					parser.require(XmlPullParser.START_TAG, null, "song");
					String songid = parser.getAttributeValue(null, "songid");	
			 
					if(songid.equals("24452")){
					}
					String name = parser.getAttributeValue(null, "name");
					String author = parser.getAttributeValue(null, "author");
					String unsigned = parser.getAttributeValue(null, "unsigned");
					String singer = parser.getAttributeValue(null, "singer");
					String lyricSingleLine = parser.getAttributeValue(null,
							"lyric");

					// Leaves the parser on the song's end tag, so the loop's next step moves past
					// it instead of ending the loop.
					String lyric = readText(parser);
					 
					arrayList.add(new Song(songid, name,lyric, author, unsigned,
							category, lyricSingleLine, singer));
				}
			}
			return arrayList;
		} catch (Exception e) {
		}
		return arrayList;
	}

	/**
	 * Returns the text that directly follows the start tag. For an empty element it returns "",
	 * and that element's end tag is then the current event.
	 */
	private String readText(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

}
