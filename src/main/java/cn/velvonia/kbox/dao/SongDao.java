/*
 * Reads song rows from a SQLite database through the db handle used by every method, and maps each
 * row's ID, Name, Actor, Language and MtvOrVcd columns onto Song objects. quaryAll fills the
 * shared map Global.songDataBuff under the key Global.currTypeCommand, so a caller sets that
 * command first and then reads the list from the map. The other methods build and return a new
 * list on each call. The play-queue and favourites lookups walk ID lists held in Global and run
 * one query per ID. Every method repeats the same row-to-Song mapping, which turns the integer ID
 * and Language into strings.
 */
package cn.velvonia.kbox.dao;

import android.database.Cursor;

import cn.velvonia.kbox.common.Global;
import cn.velvonia.kbox.common.TypeCommand;
import cn.velvonia.kbox.model.Song;

import java.util.ArrayList;

/**
 * The db field every query runs against is not declared here, so it comes from BaseDao; each
 * method needs it open before it is called.
 */
public class SongDao extends BaseDao {
	
    /**
     * Returns true when the current command's list is in the cache, whether it was already there
     * or has just been read. Returns false only when the query or row reading throws. The rows
     * themselves are never returned; callers read them from Global.songDataBuff.
     */
    public Boolean quaryAll(){		
    	String sql = null;
    	ArrayList <Song> songs;
    	// Stays false only on the path where the catch returns early; both other paths set it to
    	// true.
    	Boolean loaded = false;	
    	songs = new ArrayList<Song>();
    	// Any non-null entry counts as loaded, even an empty list, so a category is queried at
    	// most once while its entry stays in the map; a failed query takes its entry out.
    	if (Global.songDataBuff.get(Global.currTypeCommand) != null){
    		loaded = true;
    	}else {
    		// Each case registers the empty list under its command before the query runs. The row
    		// loop below finds that list through Global.currTypeCommand, so every case's key must
    		// match its case label. If the reading below throws, the entry is removed again, so a
    		// later call queries once more.
    		switch(Global.currTypeCommand){
	    		case MANDARINSONGS:  	    		
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 1 limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.MANDARINSONGS, songs);
	    			break;
	    		case CANTONESESONGS:  	    			
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 2 limit 0,500"; 			
	    			Global.songDataBuff.put(TypeCommand.CANTONESESONGS, songs);
	    			break;
	    		case TAIWANESESONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 3 limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.TAIWANESESONGS, songs);
	    			break;
	    		case ENGLISHSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 4 limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.ENGLISHSONGS, songs);
	    			break;
	    		case MALAYSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 7 limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.MALAYSONGS, songs);
	    			break;
	    		case JAPANESESONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 5 limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.JAPANESESONGS, songs);
	    			break;
	    		case KOREANSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 6 limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.KOREANSONGS, songs);
	    			break;
	    		case OTHERLANGUAGESSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language > 9 limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.OTHERLANGUAGESSONGS, songs);
	    			break;
	    		case MADDENDISONGS:  	    		
	    		    // Unlike the other cases, this one reads from the Disco table rather than
	    		    // Song. It still selects the same five columns, so the shared row loop below
	    		    // can map the rows.
	    		    sql = "select ID,Name,Actor,Language,MtvOrVcd from Disco order by Hothit desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.MADDENDISONGS, songs);
	    			break;
	    		case AFFECTIONATEBLESSINGSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 3 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.AFFECTIONATEBLESSINGSONGS, songs);
	    			break;
	    		case CHILDRENSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 4 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.CHILDRENSONGS, songs);
	    			break;
	    		case COUPLESONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where sex = 3 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.COUPLESONGS, songs);
	    			break;
	    		case MILITARYSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 5 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.MILITARYSONGS, songs);
	    			break;
	    		case CLASSICSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 2 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.CLASSICSONGS, songs);
	    			break;
	    		case DIALECTSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 1 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.DIALECTSONGS, songs);
	    			break;
	    		case PASSIONDANCESONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 6 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.PASSIONDANCESONGS, songs);
	    			break;
	    		case ALLSONGS:	    			
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.ALLSONGS, songs);
	    			break;
	    		case TOPSONGS:
	    			// TOPSONGS and ALLTOPSONGS run identical SQL but are cached under separate
	    			// keys, so each key is loaded and held on its own.
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.TOPSONGS, songs);
	    			break;
	    		case ALLTOPSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.ALLTOPSONGS, songs);
	    			break;
	    		case MANDARINTOPSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 1 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.MANDARINTOPSONGS, songs);
	    			break;
	    		case CANTONESETOPSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 2 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.CANTONESETOPSONGS, songs);
	    			break;
	    		case TAIWANESETOPSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 3 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.TAIWANESETOPSONGS, songs);
	    			break;
	    		case ENGLISHTOPSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 4 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.ENGLISHTOPSONGS, songs);
	    			break;
	    		case JAPANESETOPSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 5 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.JAPANESETOPSONGS, songs);
	    			break;
	    		case KOREANTOPSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 6 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.KOREANTOPSONGS, songs);
	    			break;
	    		case OTHERLANGUAGESTOPSONGS:
	    			sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language > 9 order by Hothit desc limit 0,500";
	    			Global.songDataBuff.put(TypeCommand.OTHERLANGUAGESTOPSONGS, songs);
	    			break;
	    		case RECOMMENDEDSONGS:
	    		    // Joins Song to NewSong on ID, so only songs that have a NewSong row appear.
	    		    // They are ordered newest NewSong.date first, and the columns are
	    		    // table-qualified because both tables are named in the query.
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.RECOMMENDEDSONGS, songs);
	    		    break;
	    		case MANDARINRECOMMENDEDSONGS:
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 1 order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.MANDARINRECOMMENDEDSONGS, songs);
	    		    break;
	    		case CANTONESERECOMMENDEDSONGS:
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 2 order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.CANTONESERECOMMENDEDSONGS, songs);
	    		    break;
	    		case TAIWANESERECOMMENDEDSONGS:
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 3 order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.TAIWANESERECOMMENDEDSONGS, songs);
	    		    break;
	    		case ENGLISHRECOMMENDEDSONGS:
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 4 order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.ENGLISHRECOMMENDEDSONGS, songs);
	    		    break;
	    		case JAPANESERECOMMENDEDSONGS:
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 5 order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.JAPANESERECOMMENDEDSONGS, songs);
	    		    break;
	    		case KOREANRECOMMENDEDSONGS:
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 6 order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.KOREANRECOMMENDEDSONGS, songs);
	    		    break;
	    		case OTHERLANGUAGESRECOMMENDEDSONGS:
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language > 9 order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.OTHERLANGUAGESRECOMMENDEDSONGS, songs);
	    		    break;
	    		case ALLRECOMMENDEDSONGS:
	    		    // Same SQL as RECOMMENDEDSONGS, cached under its own key.
	    		    sql = "select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID order by NewSong.date desc limit 0,500";
	    		    Global.songDataBuff.put(TypeCommand.ALLRECOMMENDEDSONGS, songs);
	    		    break;
	    		default:
	    			break;	  		
    		}
    		try {
    			// Every query above ends in "limit 0,500", so a category holds at most 500 songs.
    			Cursor cursor = db.rawQuery(sql, null);
    			// On an empty result, isAfterLast is true straight away, so the loop adds nothing.
    			// The empty list stays cached and the method still reports true.
    			cursor.moveToFirst();
    			while(!cursor.isAfterLast()){
    				// Column indexes are looked up again on every row, though they are the same
    				// for the whole cursor.
    				int songIDIndex = cursor.getColumnIndex("ID");        	
    				int songNameIndex = cursor.getColumnIndex("Name");
    				int songActorIndex = cursor.getColumnIndex("Actor");	
    				int songLanguageIndex = cursor.getColumnIndex("Language");
    				int songMtvOrVcdIndex = cursor.getColumnIndex("MtvOrVcd");
    	        	    	        				
    				int songID = cursor.getInt(songIDIndex);
    				String songName = cursor.getString(songNameIndex);
    				String songActor = cursor.getString(songActorIndex);
    				int songLanguage = cursor.getInt(songLanguageIndex);
    				String songMtvOrVcd = cursor.getString(songMtvOrVcdIndex);
    	        	   	        				
    				Song song = new Song();
    				// Stored as text, so an ID of 1234 becomes "1234". The language code is
    				// converted the same way two lines down.
    				song.setSongID(String.valueOf(songID));
    				song.setSongName(songName);
    				song.setSingerName(songActor);
    				song.setSongLanguage(String.valueOf(songLanguage));
    				song.setSongType(songMtvOrVcd);
    				// Adds to the list fetched from the map by the current command, which is the
    				// same list object registered in the switch. Callers holding that list see the
    				// rows as they arrive.
    				Global.songDataBuff.get(Global.currTypeCommand).add(song);
    				
    				cursor.moveToNext();	
    			}
    			cursor.close();
    		}catch (Exception e) {
    			e.printStackTrace();
    			Global.songDataBuff.remove(Global.currTypeCommand);
    			return false;
    		}
    		loaded = true;
    	}  	
    	return loaded;
    }
 
    /**
     * 按照歌手查询
     */
    public ArrayList<Song> quaryByActor(String actor) {
       	// Matches the name exactly against either Actor or SecondActor, with the same value bound
       	// to both placeholders. Results are capped at 1000 rows in no stated order.
       	String sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Actor = ? or SecondActor = ? limit 0,1000";
       	// String.valueOf on a null actor yields the text "null", so a null argument searches for
       	// that literal name rather than throwing.
       	String actorArg = String.valueOf(actor);
       	ArrayList <Song> songData = new ArrayList<Song>();
    	try {
    		Cursor cursor = db.rawQuery(sql, new String[]{actorArg, actorArg});
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()){
    			int songIDIndex = cursor.getColumnIndex("ID");        	
    			int songNameIndex = cursor.getColumnIndex("Name");
    			int songActorIndex = cursor.getColumnIndex("Actor");	
    			int songLanguageIndex = cursor.getColumnIndex("Language");
    			int songMtvOrVcdIndex = cursor.getColumnIndex("MtvOrVcd");
        	    	        		
    			int songID = cursor.getInt(songIDIndex);
    			String songName = cursor.getString(songNameIndex);
    			String songActor = cursor.getString(songActorIndex);
    			int songLanguage = cursor.getInt(songLanguageIndex);
    			String songMtvOrVcd = cursor.getString(songMtvOrVcdIndex);
        	    	        		
    			Song song = new Song();
    			song.setSongID(String.valueOf(songID));
    			song.setSongName(songName);
    			song.setSingerName(songActor);
    			song.setSongLanguage(String.valueOf(songLanguage));
    			song.setSongType(songMtvOrVcd);
            
    			songData.add(song);
    			cursor.moveToNext();	
    		}
    		cursor.close();
    		// The catch block returns the same list, so a failure partway through gives back the
    		// songs mapped before it, possibly none.
    		return songData;
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return songData;
    }
    
    /**
     * 按照歌名查询
     */
    public ArrayList<Song> quarySongBySongName(String songName){
    	// Substring match on Name or Qindex, most-hit first, capped at 500. Because the term is
    	// wrapped in LIKE wildcards, a "%" or "_" typed inside it also acts as a wildcard.
    	String sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Name like ? or Qindex like ? order by Hothit desc limit 0,500";
    	// For example, "love" becomes "%love%" and matches any name containing it. A null songName
    	// becomes "%null%" through string concatenation.
    	String pattern = "%" + songName + "%";
    	ArrayList <Song> songData = new ArrayList<Song>();
    	try {
    		Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern});
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()){
    			int songIDIndex = cursor.getColumnIndex("ID");        	
    			int songNameIndex = cursor.getColumnIndex("Name");
    			int songActorIndex = cursor.getColumnIndex("Actor");	
    			int songLanguageIndex = cursor.getColumnIndex("Language");
    			int songMtvOrVcdIndex = cursor.getColumnIndex("MtvOrVcd");
        	    	        		
    			int songID = cursor.getInt(songIDIndex);
    			String songName1 = cursor.getString(songNameIndex);
    			String songActor = cursor.getString(songActorIndex);
    			int songLanguage = cursor.getInt(songLanguageIndex);
    			String songMtvOrVcd = cursor.getString(songMtvOrVcdIndex);
        	    	        		
    			Song song = new Song();
    			song.setSongID(String.valueOf(songID));
    			song.setSongName(songName1);
    			song.setSingerName(songActor);
    			song.setSongLanguage(String.valueOf(songLanguage));
    			song.setSongType(songMtvOrVcd);
            
    			songData.add(song);
    			cursor.moveToNext();	
    		}
    		cursor.close();
    		return songData;
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	return songData;	
    }
    
    /**
     * Looks up each ID in Global.playQueue in queue order and appends its row, so the result
     * follows the queue. An ID with no matching row adds nothing, and an ID listed twice adds the
     * song twice.
     */
    public ArrayList<Song> querySongByPlayQueue(){
    	ArrayList <Song> songData = new ArrayList<Song>();
    	
    	// The loop visits indexes 0 through size() - 1. An empty queue gives -1 here, so the loop
    	// body never runs and an empty list is returned.
    	int size = Global.playQueue.size() - 1;
    	for(int i = 0;i <= size;i++){
    	String  ID = Global.playQueue.get(i);
    	// The first empty ID ends the whole walk, so IDs queued after it are never looked up.
    	if (ID.length() == 0 || ID.equals("")){
    		break;
    		}
    	String sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where ID = ?";

    	try {
    		Cursor cursor = db.rawQuery(sql, new String[]{ID});
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()){
    			int songIDIndex = cursor.getColumnIndex("ID");        	
    			int songNameIndex = cursor.getColumnIndex("Name");
    			int songActorIndex = cursor.getColumnIndex("Actor");	
    			int songLanguageIndex = cursor.getColumnIndex("Language");
    			int songMtvOrVcdIndex = cursor.getColumnIndex("MtvOrVcd");
           	    	        		
    			int songID = cursor.getInt(songIDIndex);
    			String songName = cursor.getString(songNameIndex);
    			String songActor = cursor.getString(songActorIndex);
    			int songLanguage = cursor.getInt(songLanguageIndex);
    			String songMtvOrVcd = cursor.getString(songMtvOrVcdIndex);
           	    	        		
    			Song song = new Song();
    			song.setSongID(String.valueOf(songID));
    			song.setSongName(songName);
    			song.setSingerName(songActor);
    			song.setSongLanguage(String.valueOf(songLanguage));
    			song.setSongType(songMtvOrVcd);
           
    			songData.add(song);
    			cursor.moveToNext();	
    		}
    		cursor.close();
    	}catch (Exception e) {
    		// A failed lookup for one ID is only printed; the loop goes on to the next ID, and the
    		// songs found so far stay in the result.
    		e.printStackTrace();
    	}
    	}
    	return songData;	
    }
    
    /**
     * Same walk as querySongByPlayQueue, over Global.favoiriteSong instead: one query per ID, in
     * list order, stopping at the first empty ID.
     */
    public ArrayList<Song> querySongByFavoriteSongsID(){
    	ArrayList <Song> songData = new ArrayList<Song>();
    	
    	// An empty favourites list gives -1 here, so nothing is queried and an empty list is
    	// returned.
    	int size = Global.favoiriteSong.size() - 1;
    	for(int i = 0;i <= size;i++){
    		String  ID = Global.favoiriteSong.get(i);
    		if (ID.length() == 0 || ID.equals("")){
    			break;
    		}
    	String sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where ID = ?";

    	try {
    		Cursor cursor = db.rawQuery(sql, new String[]{ID});
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()){
    			int songIDIndex = cursor.getColumnIndex("ID");        	
    			int songNameIndex = cursor.getColumnIndex("Name");
    			int songActorIndex = cursor.getColumnIndex("Actor");	
    			int songLanguageIndex = cursor.getColumnIndex("Language");
    			int songMtvOrVcdIndex = cursor.getColumnIndex("MtvOrVcd");
           	    	        		
    			int songID = cursor.getInt(songIDIndex);
    			String songName = cursor.getString(songNameIndex);
    			String songActor = cursor.getString(songActorIndex);
    			int songLanguage = cursor.getInt(songLanguageIndex);
    			String songMtvOrVcd = cursor.getString(songMtvOrVcdIndex);
           	    	        		
    			Song song = new Song();
    			song.setSongID(String.valueOf(songID));
    			song.setSongName(songName);
    			song.setSingerName(songActor);
    			song.setSongLanguage(String.valueOf(songLanguage));
    			song.setSongType(songMtvOrVcd);
           
    			songData.add(song);
    			cursor.moveToNext();	
    		}
    		cursor.close();
    	}catch (Exception e) {
    		// As in the queue lookup, an error for one ID is printed and skipped without ending
    		// the loop.
    		e.printStackTrace();
    	}
    	}
    	return songData;	
    }
    
    /**
     * Runs two searches with the same "%value%" pattern and appends both into one list. The first
     * matches Name or Qindex, most-hit first, up to 50 rows. The second matches Actor, up to 300
     * rows. A song matching both appears twice, and the list can reach 350 entries.
     */
    public ArrayList<Song> querySongBySingerOrSongName(String value){
   	    // The 50-row cap here is smaller than the 500 used by quarySongBySongName for the same
   	    // match.
   	    String sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Name like ? or Qindex like ? order by Hothit desc limit 0,50";
   	    String pattern = "%" + value + "%";
   	    ArrayList <Song> songData = new ArrayList<Song>();
   	    try{   		
   	    	Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern});
   	    	cursor.moveToFirst();
   	    	while (!cursor.isAfterLast()){
   	    		int songIDIndex = cursor.getColumnIndex("ID");        	
   	    		int songNameIndex = cursor.getColumnIndex("Name");
   	    		int songActorIndex = cursor.getColumnIndex("Actor");	
   	    		int songLanguageIndex = cursor.getColumnIndex("Language");
   	    		int songMtvOrVcdIndex = cursor.getColumnIndex("MtvOrVcd");
        	        		
   	    		int songID = cursor.getInt(songIDIndex);
   	    		String songName = cursor.getString(songNameIndex);
   	    		String songActor = cursor.getString(songActorIndex);
   	    		int songLanguage = cursor.getInt(songLanguageIndex);
   	    		String songMtvOrVcd = cursor.getString(songMtvOrVcdIndex);
           	    	        		
   	    		Song song = new Song();
   	    		song.setSongID(String.valueOf(songID));
   	    		song.setSongName(songName);
   	    		song.setSingerName(songActor);
   	    		song.setSongLanguage(String.valueOf(songLanguage));
   	    		song.setSongType(songMtvOrVcd);
           
   	    		songData.add(song);
   	    		cursor.moveToNext();	
   	    		}
   	    	cursor.close();      
   	    	}catch (Exception e) {
   	    		// A failure in the first search is only printed, so the singer search below still
   	    		// runs and adds its rows.
   	    		e.printStackTrace();
   	    	}  
        
    	// Reuses the same pattern, so a value such as "li" becomes "%li%" and matches any singer
    	// name containing it. This query has one placeholder and binds one argument.
    	sql = "select ID,Name,Actor,Language,MtvOrVcd from Song where Actor like ? limit 0,300";
       
    	try{
    		Cursor cursor = db.rawQuery(sql, new String[]{pattern});
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()){
    			int songIDIndex = cursor.getColumnIndex("ID");        	
    			int songNameIndex = cursor.getColumnIndex("Name");
    			int songActorIndex = cursor.getColumnIndex("Actor");	
    			int songLanguageIndex = cursor.getColumnIndex("Language");
    			int songMtvOrVcdIndex = cursor.getColumnIndex("MtvOrVcd");
        	    	        		
    			int songID = cursor.getInt(songIDIndex);
    			String songName = cursor.getString(songNameIndex);
    			String songActor = cursor.getString(songActorIndex);
    			int songLanguage = cursor.getInt(songLanguageIndex);
    			String songMtvOrVcd = cursor.getString(songMtvOrVcdIndex);
        	    	        		
    			Song song = new Song();
    			song.setSongID(String.valueOf(songID));
    			song.setSongName(songName);
    			song.setSingerName(songActor);
    			song.setSongLanguage(String.valueOf(songLanguage));
    			song.setSongType(songMtvOrVcd);
            
    			songData.add(song);
    			cursor.moveToNext();	
    			}
    		cursor.close();
    		// The catch path returns the same list, so a failure here still returns whatever both
    		// searches added before it.
    		return songData;
    		}catch (Exception e) {
    			e.printStackTrace();
    		} 
    	return songData;
    }

}
