/*
 * Holds fixed SQL query strings for browsing a song and singer catalog; nothing here runs a query.
 * Song queries read ID, Name, Actor, Language and MtvOrVcd in that order, from Song or Disco.
 * Singer queries read Actor and Area from the star table, so every variant within a family yields
 * rows of the same shape. Every query ends in limit 0,500, meaning offset zero and at most 500
 * rows, so nothing past the 500th row is ever returned.
 */
package cn.velvonia.kbox.common;

public class SqlCommand {
	
	/**
	 * Joins Song to NewSong on ID, so only songs that have a NewSong row appear, with the newest
	 * NewSong.date first. The text is identical to ALLRECOMMENDEDSONGS.
	 */
	public static final String RECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID order by NewSong.date desc limit 0,500";
	
	/**
	 * Hothit>0 drops songs whose Hothit is zero or negative, then sorts the rest by Hothit,
	 * highest first. The text is identical to ALLTOPSONGS.
	 */
	public static final String TOPSONGS="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 order by Hothit desc limit 0,500";
	
	/**
	 * Has no order by, so which 500 rows come back, and in what order, is left to the database
	 * engine.
	 */
	public static final String ALLSONGS="select ID,Name,Actor,Language,MtvOrVcd from Song limit 0,500";
	
	/**
	 * Each regional singer list matches three consecutive sex codes. Here they are 1, 2 and 3, the
	 * same codes the single-code CONTINENTAL constants below use one at a time.
	 */
	public static final String CONTINENTALSINGERS="select Actor,Area from Star where (sex=1 or sex=2 or sex=3 ) order by Hothit desc limit 0,500";
	
	/**
	 * Codes 7 to 9 match the single-code European and American constants further down.
	 */
	public static final String EUROPEANANDAMERICANSINGER="select Actor,Area from star where (sex=7 or sex=8 or sex=9 ) order by Hothit desc limit 0,500";
	
	public static final String HONGKONGANDTAIWANSINGER = "select Actor,Area from star where (sex=4 or sex=5 or sex=6 ) order by Hothit desc limit 0,500";
	
	public static final String JAPANESEANDKOREANSINGER="select Actor,Area from star where (sex=13 or sex=14 or sex=15 ) order by Hothit desc limit 0,500";
	
	/**
	 * Codes 10 to 12 have no single-code constants here, so they are reached only through this
	 * query and the ALL lists.
	 */
	public static final String MALAYSIASINGER = "select Actor,Area from star where (sex=10 or sex=11 or sex=12 ) order by Hothit desc limit 0,500";
	
	public static final String OTHERSINGERS = "select Actor,Area from star where (sex=16 or sex=17 or sex=18 ) order by Hothit desc limit 0,500";
	
	/**
	 * Returns star rows with no filter and no ordering.
	 */
	public static final String  ALLSINGERS="select Actor,Area from star limit 0,500";
    
	/**
	 * Single-code variants each pick one member of a regional triple. The female constants use the
	 * first code, the male constants the second and the band constants the third; for triple 1 to
	 * 3 that gives 1, 2 and 3.
	 */
	public static final String CONTINENTALMALESINGERS = "select Actor,Area from star where sex=2 order by Hothit desc limit 0,500";
	
	public static final String HONGKONGANDTAIWANMALESINGER = "select Actor,Area from star where sex=5 order by Hothit desc limit 0,500";
	
	public static final String JAPANESEANDKOREANMALESINGER="select Actor,Area from star where sex=14 order by Hothit desc limit 0,500";
	
	public static final String EUROPEANANDAMERICANMALESINGER="select Actor,Area from star where sex=8 order by Hothit desc limit 0,500";
	
	public static final String OTHERMALESINGERS = "select Actor,Area from star where sex=17 order by Hothit desc limit 0,500";
	
	/**
	 * Collects the second code of every triple, 2, 5, 8, 11, 14 and 17. Unlike the single-region
	 * variants, it does not sort by Hothit.
	 */
	public static final String  ALLMALESINGERS="select Actor,Area from star where (sex=2 or sex=5 or sex=8 or sex=11 or sex=14 or sex=17 ) limit 0,500";
	
	public static final String CONTINENTALFEMALESINGERS = "select Actor,Area from star where sex=1 order by Hothit desc limit 0,500";
	
	public static final String HONGKONGANDTAIWANFEMALESINGER = "select Actor,Area from star where sex=4 order by Hothit desc limit 0,500";
	
	public static final String JAPANESEANDKOREANFEMALESINGER="select Actor,Area from star where sex=13 order by Hothit desc limit 0,500";
	
	public static final String EUROPEANANDAMERICANFEMALESINGER="select Actor,Area from star where sex=7 order by Hothit desc limit 0,500";
	
	public static final String OTHERFEMALESINGERS = "select Actor,Area from star where sex=16 order by Hothit desc limit 0,500";
	
	/**
	 * Collects the first code of every triple, from 1 up to 16, and is unsorted.
	 */
	public static final String  ALLFEMALESINGERS="select Actor,Area from star where (sex=1 or sex=4 or sex=7 or sex=10 or sex=13 or sex=16 ) limit 0,500";
	
	public static final String CONTINENTALBAND = "select Actor,Area from star where sex=3 order by Hothit desc limit 0,500";
	
	public static final String HONGKONGANDTAIWANBAND = "select Actor,Area from star where sex=6 order by Hothit desc limit 0,500";
	
	public static final String JAPANESEANDKOREANBAND="select Actor,Area from star where sex=15 order by Hothit desc limit 0,500";
	
	public static final String EUROPEANANDAMERICANBAND="select Actor,Area from star where sex=9 order by Hothit desc limit 0,500";
	
	public static final String OTHERBAND="select Actor,Area from star where sex=18 order by Hothit desc limit 0,500";
	
	/**
	 * Collects the third code of every triple, from 3 up to 18, and is unsorted.
	 */
	public static final String ALLBAND="select Actor,Area from star where (sex=3 or sex=6 or sex=9 or sex=12 or sex=15 or sex=18 ) limit 0,500";
	
	/**
	 * Sorts every star row by Area descending rather than by Hothit, with no filter.
	 */
	public static final String MAINSINGER="select Actor,Area from star order by Area desc limit 0,500";
	
	/**
	 * Category lists each filter Song.Type by a single code and sort by Hothit, highest first.
	 * Across the next constants the codes run 4, 1, 3, 6, 5 and 2.
	 */
	public static final String CHILDRENSONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 4 order by Hothit desc limit 0,500";
	
	public static final String DIALECTSONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 1 order by Hothit desc limit 0,500";
	
	public static final String AFFECTIONATEBLESSINGSONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 3 order by Hothit desc limit 0,500";
	
	public static final String PASSIONDANCESONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 6 order by Hothit desc limit 0,500";
	
	public static final String MILITARYSONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 5 order by Hothit desc limit 0,500";
	
	public static final String CLASSICSONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Type = 2 order by Hothit desc limit 0,500";	
	
	public static final String ALLRECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID order by NewSong.date desc limit 0,500";
	
	/**
	 * Uses the same join and order as the recommended list, narrowed to one Song.Language value.
	 * The following constants step through values 2 to 6.
	 */
	public static final String MANDARINRECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 1 order by NewSong.date desc limit 0,500";
		
	public static final String CANTONESERECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 2 order by NewSong.date desc limit 0,500";
		
	public static final String TAIWANESERECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 3 order by NewSong.date desc limit 0,500";
		
	public static final String ENGLISHRECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 4 order by NewSong.date desc limit 0,500";
		
	public static final String JAPANESERECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 5 order by NewSong.date desc limit 0,500";
		
	public static final String KOREANRECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language = 6 order by NewSong.date desc limit 0,500";
		
	/**
	 * Language > 9 skips every code from 7 to 9, so a song with Language 7, which MALAYSONGS
	 * selects, is left out of this list.
	 */
	public static final String OTHERLANGUAGESRECOMMENDEDSONGS="select Song.ID,Song.Name,Song.Actor,Song.Language,Song.MtvOrVcd from Song,NewSong where Song.ID = NewSong.ID and Song.Language > 9 order by NewSong.date desc limit 0,500";
		
	
	/**
	 * The language-filtered top lists below keep the Hothit>0 filter, so a song with no hits never
	 * appears, even when its language matches.
	 */
	public static final String ALLTOPSONGS="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 order by Hothit desc limit 0,500";
		
	public static final String MANDARINTOPSONGS="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 1 order by Hothit desc limit 0,500";

	public static final String CANTONESETOPSONGS="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 2 order by Hothit desc limit 0,500";
		
	public static final String TAIWANESETOPSONGS="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 3 order by Hothit desc limit 0,500";
		
	public static final String ENGLISHTOPSONGS="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 4 order by Hothit desc limit 0,500";
		
	public static final String JAPANESETOPSONGS ="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 5 order by Hothit desc limit 0,500";
		
	public static final String KOREANTOPSONGS ="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language = 6 order by Hothit desc limit 0,500";
		
	public static final String OTHERLANGUAGESTOPSONGS ="select ID,Name,Actor,Language,MtvOrVcd from Song where Hothit>0 and Language > 9 order by Hothit desc limit 0,500";
	
	/**
	 * Plain language lists filter on Language alone with no order by, so the 500-row cutoff falls
	 * wherever the engine's scan order puts it.
	 */
	public static final String MANDARINSONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 1 limit 0,500";
	
	public static final String CANTONESESONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 2 limit 0,500";
	
	public static final String TAIWANESESONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 3 limit 0,500";
	
	public static final String ENGLISHSONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 4 limit 0,500";
	
	public static final String JAPANESESONGS= "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 5 limit 0,500";
	
	/**
	 * Code 7 has this plain list but no recommended or top variant.
	 */
	public static final String MALAYSONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 7 limit 0,500";
		
	public static final String KOREANSONGS= "select ID,Name,Actor,Language,MtvOrVcd from Song where Language = 6 limit 0,500";
		
	public static final String OTHERLANGUAGESSONGS= "select ID,Name,Actor,Language,MtvOrVcd from Song where Language > 9 limit 0,500";
	
	/**
	 * Reads the Disco table instead of Song, with the same five columns, ordered by Hothit.
	 */
	public static final String MADDENDISONGS = "select ID,Name,Actor,Language,MtvOrVcd from Disco order by Hothit desc limit 0,500";
		
	/**
	 * Filters Song on a sex column equal to 3, unlike the other Song queries, which filter on
	 * Type, Language or Hothit.
	 */
	public static final String COUPLESONGS = "select ID,Name,Actor,Language,MtvOrVcd from Song where sex = 3 order by Hothit desc limit 0,500";		

}
