/*
 * A mutable holder for one song's id, name, singer, language and type, all kept as strings and
 * exposed through plain getters and setters. Nothing is validated or defaulted, so any unset field
 * reads as null.
 */
package cn.velvonia.kbox.model;

/**
 * 歌曲: one row of the song book as the lists show it.
 */
public class Song {
	private String songID;
	private String songName;
	private String singerName;
	private String songLanguage;
	private String songType;

	public String getSongID() {
		return songID;
	}

	public void setSongID(String songID) {
		this.songID = songID;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getSongLanguage() {
		return songLanguage;
	}

	public void setSongLanguage(String songLanguage) {
		this.songLanguage = songLanguage;
	}

	public String getSongType() {
		return songType;
	}

	public void setSongType(String songType) {
		this.songType = songType;
	}
}
