/*
 * Keeps favourite-song IDs in the FavoiriteSong table and mirrors them as strings in
 * Global.favoiriteSong, all through Global.TTKDb rather than BaseDao's handle. quaryAllSongId
 * rebuilds the in-memory list from the table, while addSongId and deleteSongId change only the
 * table, so the list reflects them after the next reload.
 */
package cn.velvonia.kbox.dao;

import android.database.Cursor;

import cn.velvonia.kbox.common.Global;

public class FavoriteSongsDao {
    /**
     * @Description:查找所有收藏歌曲ID
     */
    public  void quaryAllSongId() {
        // Cleared before querying, so a failed query leaves an empty or partial list rather than
        // stale IDs.
        Global.favoiriteSong.clear() ;
        try {
            String sql = "select ID from FavoiriteSong";
            Cursor cursor = Global.TTKDb.rawQuery(sql, null);
			cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int songIDIndex = cursor.getColumnIndex("ID");
               
                int songID=cursor.getInt(songIDIndex);
                Global.favoiriteSong.add(String.valueOf(songID)) ;
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    public void deleteSongId(String songId){
        Global.TTKDb.execSQL("delete from FavoiriteSong where ID=?", new Object[] { songId }) ;
    }
    /*添加收藏*/
    public void addSongId(String songId){
        Global.TTKDb.execSQL("insert into FavoiriteSong(ID) values (?)", new Object[] { songId });
    }
}
