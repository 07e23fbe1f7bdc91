/*
 * A mutable pair of a singer's name and song count, with plain getters and setters.
 */
package cn.velvonia.kbox.model;

/**
 * 歌手: a singer's name and song count.
 */
public class Singer {
	private String singerName;
	private int songCount;

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public int getSongCount() {
		return songCount;
	}

	public void setSongCount(int songCount) {
		this.songCount = songCount;
	}
}
