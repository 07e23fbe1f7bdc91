/*
 * Loads singers from the star table through BaseDao's static db handle, turning each row into a
 * Singer whose song count is the Area column. quaryAll chooses a category query by
 * Global.currTypeCommand and caches the rows per category in Global.singerDataBuff, while
 * quarySingerByKey and queryALLSinger return fresh lists without caching. updateSingerHothit
 * reopens the database, rewrites Area as each singer's number of songs and drops singers with
 * none, so Area holds whatever its last run stored. The query methods catch any exception,
 * including one from a db never opened, so quaryAll then returns false and the others return what
 * they had collected.
 */
package cn.velvonia.kbox.dao;

import android.database.Cursor;

import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.TypeCommand;
import cn.velvonia.kbox.model.Singer;

import java.util.ArrayList;

/**
 * Inherits BaseDao for its shared static db handle and its open and close methods.
 */
public class SingerDao extends BaseDao {

   /**
    * @Description:查找所有歌手
    */
    // 按当前分类查询歌手并缓存到 Global.singerDataBuff
    public Boolean quaryAll() {
        // flag is true on every path; only the catch returns false, so the result says whether the
        // query ran without throwing, not whether any singer was found.
        Boolean flag=true ;
        String sql = null;
        ArrayList<Singer> singers = new ArrayList<Singer>();
        // Any list already cached for the category, even an empty one, counts as loaded and skips
        // the query; a failed query leaves nothing cached.
        if (Global.singerDataBuff.get(Global.currTypeCommand) != null) {
            flag=true ;
        }else{
            // Each case picks the SQL and caches the still-empty list under its command before the
            // query runs; the loop below then fills that cached list. For a command no case
            // handles, sql stays null and nothing is cached.
            switch (Global.currTypeCommand) {
            case MAINSINGER:
                // Every query caps the result with limit 0,500, meaning offset 0 and at most 500
                // rows; this one alone orders by Area, the song count, where the region lists
                // order by Hothit.
                sql = "select Actor,Area from star order by Area desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.MAINSINGER, singers);
                break;
            case CONTINENTALSINGERS:
                // The sex column packs region and kind: each region owns three consecutive codes
                // ordered female, male, band, so 1, 2, 3 here, 4, 5, 6 for HONGKONGANDTAIWANSINGER
                // and 16, 17, 18 for OTHERSINGERS.
                sql = "select Actor,Area from Star where (sex=1 or sex=2 or sex=3 ) order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.CONTINENTALSINGERS, singers);
                break ;
            case HONGKONGANDTAIWANSINGER:
                sql = "select Actor,Area from star where (sex=4 or sex=5 or sex=6 ) order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.HONGKONGANDTAIWANSINGER, singers);
                break ;
            case JAPANESEANDKOREANSINGER:
                sql = "select Actor,Area from star where (sex=13 or sex=14 or sex=15 ) order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.JAPANESEANDKOREANSINGER, singers);
                break ;
            case EUROPEANANDAMERICANSINGER:
                sql ="select Actor,Area from star where (sex=7 or sex=8 or sex=9 ) order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.EUROPEANANDAMERICANSINGER, singers);
                break ;
            // Codes 10, 11 and 12 have no single-kind case here, but appear in the all-female,
            // all-male and all-band queries.
            case MALAYSIASINGER:
                sql ="select Actor,Area from star where (sex=10 or sex=11 or sex=12 ) order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.MALAYSIASINGER, singers);
                break ;
            case OTHERSINGERS:
                sql ="select Actor,Area from star where (sex=16 or sex=17 or sex=18 ) order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.OTHERSINGERS, singers);
                break ;
            case ALLSINGERS:
                // There is no order by clause, so which 500 rows come back is left to SQLite.
                sql ="select Actor,Area from star limit 0,500";
                Global.singerDataBuff.put(TypeCommand.ALLSINGERS, singers);
                break ;
            case CONTINENTALMALESINGERS:
                sql="select Actor,Area from star where sex=2 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.CONTINENTALMALESINGERS, singers);
                break;
            case HONGKONGANDTAIWANMALESINGER:
                sql = "select Actor,Area from star where sex=5 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.HONGKONGANDTAIWANMALESINGER, singers);
                break ;
            case JAPANESEANDKOREANMALESINGER:
                sql = "select Actor,Area from star where sex=14 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.JAPANESEANDKOREANMALESINGER, singers);
                break ;
            case EUROPEANANDAMERICANMALESINGER:
                sql = "select Actor,Area from star where sex=8 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.EUROPEANANDAMERICANMALESINGER, singers);
                break ;
            case OTHERMALESINGERS:
                sql = "select Actor,Area from star where sex=17 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.OTHERMALESINGERS, singers);
                break ;
            case ALLMALESINGERS:
                // Male codes are 2, 5, 8, 11, 14 and 17, the middle of each region's triple; like
                // the other all-kind queries this one has no ordering.
                sql = "select Actor,Area from star where (sex=2 or sex=5 or sex=8 or sex=11 or sex=14 or sex=17 ) limit 0,500";
                Global.singerDataBuff.put(TypeCommand.ALLMALESINGERS, singers);
                break ;
            case CONTINENTALFEMALESINGERS:
                sql = "select Actor,Area from star where sex=1 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.CONTINENTALFEMALESINGERS, singers);
                break;
            case HONGKONGANDTAIWANFEMALESINGER:
                sql = "select Actor,Area from star where sex=4 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.HONGKONGANDTAIWANFEMALESINGER, singers);
                break ;
            case JAPANESEANDKOREANFEMALESINGER:
                sql = "select Actor,Area from star where sex=13 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.JAPANESEANDKOREANFEMALESINGER, singers);
                break ;
            case EUROPEANANDAMERICANFEMALESINGER:
                sql = "select Actor,Area from star where sex=7 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.EUROPEANANDAMERICANFEMALESINGER, singers);
                break ;
            case OTHERFEMALESINGERS:
                sql = "select Actor,Area from star where sex=16 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.OTHERFEMALESINGERS, singers);
                break ;
            case ALLFEMALESINGERS:
                // Female codes are 1, 4, 7, 10, 13 and 16, one per region, matching the
                // single-region female cases.
                sql = "select Actor,Area from star where (sex=1 or sex=4 or sex=7 or sex=10 or sex=13 or sex=16 ) limit 0,500";
                Global.singerDataBuff.put(TypeCommand.ALLFEMALESINGERS, singers);
                break ;
            case CONTINENTALBAND:
                sql = "select Actor,Area from star where sex=3 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.CONTINENTALBAND, singers);
                break;
            case HONGKONGANDTAIWANBAND:
                sql = "select Actor,Area from star where sex=6 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.HONGKONGANDTAIWANBAND, singers);
                break ;
            case JAPANESEANDKOREANBAND:
                sql = "select Actor,Area from star where sex=15 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.JAPANESEANDKOREANBAND, singers);
                break ;
            case EUROPEANANDAMERICANBAND:
                sql = "select Actor,Area from star where sex=9 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.EUROPEANANDAMERICANBAND, singers);
                break ;
            case OTHERBAND:
                sql = "select Actor,Area from star where sex=18 order by Hothit desc limit 0,500";
                Global.singerDataBuff.put(TypeCommand.OTHERBAND, singers);
                break ;
            case ALLBAND:
                // Band codes are 3, 6, 9, 12, 15 and 18, one per region, matching the
                // single-region band cases.
                sql = "select Actor,Area from star where (sex=3 or sex=6 or sex=9 or sex=12 or sex=15 or sex=18 ) limit 0,500";
                Global.singerDataBuff.put(TypeCommand.ALLBAND, singers);
                break ;
            default:
                break;
        }
        try {
            // If the query throws, the list put in the cache above is taken out again, so a later
            // call queries once more.
            Cursor cursor = db.rawQuery(sql, null);
            // On an empty result isAfterLast is already true after moveToFirst, so the loop is
            // skipped and the cached list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int singerNameIndex = cursor.getColumnIndex("Actor");
                int singerCountIndex = cursor.getColumnIndex("Area");
                String singerName = cursor.getString(singerNameIndex);
                int singerCount = cursor.getInt(singerCountIndex);
                Singer singer = new Singer();
                singer.setSingerName(singerName);
                singer.setSongCount(singerCount);
                // The list is looked up by currTypeCommand for each row, which yields the list
                // cached in the switch as long as the command does not change while the loop runs.
                Global.singerDataBuff.get(Global.currTypeCommand).add(singer);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Global.singerDataBuff.remove(Global.currTypeCommand);
            return false;
        }
        // Reached after a fresh query; the return below serves a cache hit, and both give true.
        return flag ;
        }
        return flag ;

    }
    
     
    
    /**
     * 更新歌手表
     */
    public  void updateSingerHothit() {
        // Closes any open handle first so openDatabase replaces it; if the file is missing,
        // openDatabase leaves db pointing at the handle closed here.
        if (db != null && db.isOpen()) {
            closeDatabase();
        }
        openDatabase();
        // Correlated subquery: for each star row it counts songs naming that singer as Actor or
        // SecondActor, so a singer with 3 songs as Actor and 2 as SecondActor gets Area 5, and a
        // song listing them in both columns counts once.
        String sql = "update star set Area =(select count(ID) from song where song.Actor=Star.Actor or song.SecondActor=Star.Actor )";
        // Runs after the update, so singers whose fresh count is 0 are removed rather than ones
        // judged by an old Area.
        String delSql = "delete from star where Area<=0";
        // The two statements run without a transaction, so if the delete throws the new counts
        // stay written.
        db.execSQL(sql);
        db.execSQL(delSql);
    }

    /**
     *@Description:按词条查询符合歌手 
     */
    public ArrayList<Singer> quarySingerByKey(String keyWord){
        // Matches the keyword anywhere in the name or in Qindex, both bound to the same pattern,
        // and returns at most 100 rows in no set order.
        String sql = "select Actor,Area from Star where Actor like ? or Qindex like ? limit 0,100";
        // For "li" the pattern is "%li%"; a % or _ in the keyword also acts as a wildcard, and a
        // null keyword becomes "%null%" through string concatenation.
        String pattern = "%" + keyWord + "%";
        ArrayList<Singer> singers = new ArrayList<Singer>();
        try{
        Cursor cursor;  
        // The pattern is passed as bound arguments rather than spliced into the SQL, so quotes in
        // the keyword cannot change the statement.
        cursor = db.rawQuery(sql, new String[] { pattern, pattern });
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
          {
              int singerNameIndex = cursor.getColumnIndex("Actor");
              int singerCountIndex = cursor.getColumnIndex("Area");
              String singerName = cursor.getString(singerNameIndex);
              int singerCount = cursor.getInt(singerCountIndex);
              Singer singer = new Singer();
              singer.setSingerName(singerName);
              singer.setSongCount(singerCount);
              singers.add(singer);
               
              cursor.moveToNext();
          }
        cursor.close();
        }catch(Exception e){
            // On failure the singers read before the exception are still returned, possibly none.
            e.printStackTrace() ;
        }
        return singers ;
    }

    /**
     * @Description:获取所有歌手
     */
    public ArrayList<String> queryALLSinger(){
        // Unlike the other queries there is no limit: every name in Star is read, without counts.
        String sql = "select Actor from Star";
        ArrayList<String> singers = new ArrayList<String>();
        try{
        Cursor cursor;
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
          {
              int singerNameIndex = cursor.getColumnIndex("Actor");
              
              String singerName = cursor.getString(singerNameIndex);
               
              singers.add(singerName);
               
              cursor.moveToNext();
          }
        cursor.close();
        }catch(Exception e){
            // As above, a failure returns the names read so far.
            e.printStackTrace() ;
        }
        return singers ;
    }
}
