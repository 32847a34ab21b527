/*
 * Holds one song's text fields, all set together by the eight-argument constructor. After that,
 * only lyric and url change, through their setters, while keyZ and isLike are public fields
 * written directly. Equality and hashing rest on songId alone, so lists can find a song by id
 * whatever its other fields hold.
 */
package com.model.db;

import java.io.Serializable;

/**
 * One song of the songbook. Two songs are equal when their song ids are.
 */
public class Song implements Serializable {
	private static final long serialVersionUID = 1L;

	private String songId;
	private String name;
	private String lyric;
	private String author;
	private String unsigned;
	private String category;
	private String lyricSingleLine;
	private String singer;
	private String url;
	/**
	 * Key of the song's MP3 on the MP3 site; SongParser fills it, with an empty string when the
	 * answer has no second field, and Sever.LoadLyricZ sends it.
	 */
	public String keyZ;
	public Boolean isLike = false;

	/**
	 * Leaves every field null; SongParser uses it for songs that carry only url and keyZ.
	 */
	public Song() {
	}

	public Song(String songId, String name, String lyric, String author,
			String unsigned, String category, String lyricSingleLine,
			String singer) {
		this.songId = songId;
		this.name = name;
		this.lyric = lyric;
		this.author = author;
		this.unsigned = unsigned;
		this.category = category;
		this.lyricSingleLine = lyricSingleLine;
		this.singer = singer;
	}

	public String getSongId() {
		return songId;
	}

	public String getName() {
		return name;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getAuthor() {
		return author;
	}

	public String getUnsigned() {
		return unsigned;
	}

	public String getCategory() {
		return category;
	}

	public String getLyricSingleLine() {
		return lyricSingleLine;
	}

	public String getSinger() {
		return singer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Compares song ids only, so two copies with different lyrics or like marks are equal; a song
	 * whose songId is null equals no song.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Song && songId != null
				&& songId.equals(((Song) o).songId);
	}

	/**
	 * Matches equals: equal ids give equal hashes, and a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return songId == null ? 0 : songId.hashCode();
	}
}
