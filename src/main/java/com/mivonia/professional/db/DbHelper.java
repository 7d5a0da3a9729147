/*
 * Keeps a local SQLite store of searchable content rows, recently viewed topics and queued
 * analytics events, and offers insert, query, delete and backup operations over them. onCreate
 * builds TblContent and tempTable with the same eighteen-column layout, so whole rows can be
 * copied between them with SELECT *. Most read methods open the database, walk a cursor, copy
 * columns by position into DbData, RecentTopic or AnalyticsData objects, then close the cursor and
 * the database. getSearchedData rebuilds a scratch table, tempTable2, which
 * getSearchedDataWithFilter later reads, so the filter call depends on an earlier search. Every
 * data method is synchronized on the helper instance, so calls through one instance never overlap.
 */
package com.mivonia.professional.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivonia.professional.ui.model.RecentTopic;
import com.mivonia.professional.ui.model.SearchContentResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper opens the database file on the first getReadableDatabase or getWritableDatabase
 * call, and runs onCreate or onUpgrade then, not in the constructor.
 */
public class DbHelper extends SQLiteOpenHelper {

	    SQLiteDatabase db;
	    /**
	     * Name of the database file and its schema version, both passed to the superclass; raising
	     * the version makes the framework call onUpgrade on the next open.
	     */
	    private static String DATABASE_NAME 	= "MSDProfessionalDB";
	    private static String TABLE_NAME 		= "TblContent";
	    private static String TEMP_TABLE_NAME 		= "tempTable";
	    private static String RECENT_TOPIC_TABLE_NAME 		= "RecentTopic";
	    private static int DATABASE_VERSION =5;
	    /**
	     * Column names shared by TblContent and tempTable. Their order in the CREATE statements
	     * fixes the indexes the cursor readers use: TOPIC_NAME is 0, TOPIC_ID 1, TYPE 2, and so on
	     * up to RELATED_TOPIC_ID at 16, with INT_KEYWORD_MATCH last at 17.
	     */
	    private static final String TOPIC_NAME 	= "TOPIC_NAME";
	    private static final String TOPIC_ID 	= "TOPIC_ID";
	    private static final String TOPIC_URL 	= "TOPIC_URL";		
	    private static final String SECTION_NAME = "SECTION_NAME";
	    private static final String SECTION_ID = "SECTION_ID";
	    private static final String CHAPTER_ID = "CHAPTER_ID";
	    private static final String CHAPTER_NAME = "CHAPTER_NAME";
	    private static final String RELATED_TOPIC_NAME = "RELATED_TOPIC_NAME";
	    private static final String RELATED_TOPIC_ID = "RELATED_TOPIC_ID";
	    private static final String SUB_TOPIC_NAME = "SUB_TOPIC_NAME";	
	    private static final String SUB_TOPIC_ANCHOR = "SUB_TOPIC_ANCHOR";
	    private static final String INT_KEYWORD_MATCH = "INT_KEYWORD_MATCH";	
	    private static final String FIGURE_COPYRIGHT = "FIGURE_COPYRIGHT";	
	    private static final String FIGURE_DESCRIPTION = "FIGURE_DESCRIPTION";
	    private static String TYPE = "TYPE";
	    /**
	     * Autoincrement key of the RecentTopic table; getRecentTopicData reads it back at cursor
	     * index 0 as the order key.
	     */
	    private static String PRIMARY_KEY_ID = "PRIMARY_KEY_ID";
	    private static final String SYNONYMS = "SYNONYMS";	
	    private static String SORTINDEX = "SORTINDEX";	
	    private static String PRIORTY = "PRI  ORTY";	
	    private static final String KEYWORDS = "KEYWORDS";
	    
	    /**
	     * Column and table names for queued analytics events; getAnalyticDatas reads the four
	     * columns by position in this order.
	     */
	    private static String EVENT_NAME = "EVENT__NAME";
	    private static String EVENT_PARAM_TITLE = "EVENT_PARAM_TITLE";
	    private static String EVENT_PARAM_TYPE = "EVENT_PARAM_TYPE";
	    private static String EVENT_PARAM_ID= "EVENT_PARAM_ID";
	    private static String EVENT_TABLE_NAME="AnalyticsEvent";
	   
	    /**
	     * Only records the name and version; no table exists until a database is first opened.
	     */
	    public DbHelper(Context context) {
	    super(context,DATABASE_NAME, null,DATABASE_VERSION);
	   
	   }
	    @Override
		public void onCreate(SQLiteDatabase db) {
			// Every CREATE uses IF NOT EXISTS so that onUpgrade can call this method again on an
			// existing database without failing on tables that are already there.
			String sqlQuery = " CREATE TABLE IF NOT EXISTS "+ TABLE_NAME 	+"("+TOPIC_NAME+" VARCHAR, " +TOPIC_ID + " VARCHAR, "+ TYPE +" VARCHAR, "
					+SORTINDEX +" VARCHAR, "+SECTION_NAME+" VARCHAR, "+SECTION_ID+" VARCHAR, " +CHAPTER_NAME+" VARCHAR, "+CHAPTER_ID + " VARCHAR, "+TOPIC_URL +" VARCHAR, " + SYNONYMS +" VARCHAR, "+
					KEYWORDS +" VARCHAR, "+ SUB_TOPIC_NAME+" VARCHAR, "+ SUB_TOPIC_ANCHOR+" VARCHAR, " + FIGURE_COPYRIGHT+" VARCHAR, " + FIGURE_DESCRIPTION +" VARCHAR, "+
					RELATED_TOPIC_NAME + " VARCHAR, "+ RELATED_TOPIC_ID +" VARCHAR , "+INT_KEYWORD_MATCH+" VARCHAR )";
			
			
			 // tempTable must keep exactly the same columns in the same order as TblContent,
			 // because backData and restoreData copy rows with INSERT ... SELECT * and match
			 // columns by position.
			 String tempTableQuery = " CREATE TABLE IF NOT EXISTS "+ TEMP_TABLE_NAME+"("+TOPIC_NAME+" VARCHAR, " +TOPIC_ID + " VARCHAR, "+ TYPE +" VARCHAR, "
						+SORTINDEX +" VARCHAR, "+SECTION_NAME+" VARCHAR, "+SECTION_ID+" VARCHAR, " +CHAPTER_NAME+" VARCHAR, "+CHAPTER_ID + " VARCHAR, "+TOPIC_URL +" VARCHAR, " + SYNONYMS +" VARCHAR, "+
						KEYWORDS +" VARCHAR, "+ SUB_TOPIC_NAME+" VARCHAR, "+ SUB_TOPIC_ANCHOR+" VARCHAR, " + FIGURE_COPYRIGHT+" VARCHAR, " + FIGURE_DESCRIPTION +" VARCHAR, "+
						RELATED_TOPIC_NAME + " VARCHAR, "+ RELATED_TOPIC_ID +" VARCHAR , "+INT_KEYWORD_MATCH+" VARCHAR )";
				
			 
			 // The AUTOINCREMENT key gives each recent-topic row a rising number, so the key
			 // reflects the order in which rows were inserted.
			 String recentTopicQuery = " CREATE TABLE IF NOT EXISTS "+ RECENT_TOPIC_TABLE_NAME+"("+PRIMARY_KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1,"+TOPIC_NAME+" VARCHAR, " +TOPIC_ID + " VARCHAR, "+
					SECTION_NAME+" VARCHAR, "+CHAPTER_NAME+" VARCHAR )";
				
			db.execSQL(sqlQuery);
			db.execSQL(tempTableQuery);
			db.execSQL(recentTopicQuery);
			db.execSQL(" CREATE TABLE IF NOT EXISTS "+ EVENT_TABLE_NAME+"("+EVENT_NAME+" VARCHAR, "+EVENT_PARAM_TITLE+" VARCHAR, "+EVENT_PARAM_TYPE+" VARCHAR, "+EVENT_PARAM_ID+" VARCHAR )");
		
		}

		/**
			 * This method is executed if database VERSION is changed.
			 * */
		   @Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				if(newVersion<oldVersion)
				{
					String sqlQuery = " CREATE TABLE IF NOT EXISTS "+ RECENT_TOPIC_TABLE_NAME+"("+PRIMARY_KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1,"+TOPIC_NAME+" VARCHAR, " +TOPIC_ID + " VARCHAR, "+
							SECTION_NAME+" VARCHAR, "+CHAPTER_NAME+" VARCHAR )";
					
					db.execSQL(sqlQuery);
					
					DATABASE_VERSION=newVersion;
					}
				
				// Re-running onCreate only adds tables that are missing; existing tables keep
				// their rows, and their columns are not altered, because each CREATE uses IF NOT
				// EXISTS.
				this.onCreate(db);
				
			}


	/**
	 * Insert content
	 * */
	synchronized public boolean insertSearchContent(List<SearchContentResponse> contentList , List<String> allChapter){
		
		// Inserts the whole list inside one transaction. The returned flag is true when an
		// exception occurred, and then no row is kept; it is false on success. An empty list
		// commits nothing and returns false.
		SQLiteDatabase dataBase	= this.getWritableDatabase();
		boolean flag=false;

		try {			

			dataBase.beginTransaction();
			// Each SearchContentResponse becomes one TblContent row, with every one of the
			// eighteen columns filled from its getter.
			for(SearchContentResponse data : contentList){
				ContentValues initialValues = new ContentValues();
						
				initialValues.put(this.TOPIC_NAME 	, 	data.getTopicTitle());
				initialValues.put(this.TOPIC_ID 	, 	data.getTopicId());
				initialValues.put(this.TYPE 		, 	data.getContentType());
				initialValues.put(this.SORTINDEX 	, 	data.getSortIndex());
				
				initialValues.put(this.SECTION_NAME 	, 	data.getSectionTitle());
				initialValues.put(this.SECTION_ID 	, 	data.getSectionId());
				initialValues.put(this.CHAPTER_NAME 	, 	data.getChapterTitle());
				initialValues.put(this.CHAPTER_ID 	, 	data.getChapterId());
				
				initialValues.put(this.TOPIC_URL, data.getTopicUrl());
				initialValues.put(this.SYNONYMS, data.getSynonyms());
				initialValues.put(this.KEYWORDS, data.getKeywords());
				initialValues.put(this.SUB_TOPIC_NAME, data.getSubTopicTitle());
				initialValues.put(this.SUB_TOPIC_ANCHOR, data.getSubTopicAnchor());
				initialValues.put(this.FIGURE_COPYRIGHT, data.getFigureCopyRight());
				initialValues.put(this.FIGURE_DESCRIPTION, data.getFigureDescription());
				initialValues.put(this.RELATED_TOPIC_NAME, data.getRelatedTopicTitle());
				initialValues.put(this.RELATED_TOPIC_ID, data.getRelatedTopicId());
				initialValues.put(this.INT_KEYWORD_MATCH, data.getIntKeywordMatch());
				
				// insertOrThrow raises an exception on failure, so one bad row jumps to the catch,
				// skips setTransactionSuccessful and rolls back the whole batch instead of leaving
				// a partial set.
				dataBase.insertOrThrow(this.TABLE_NAME, null, initialValues);
			
			}
			
			
			// Set the transaction is successful.
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			// Setting the flag here is how callers learn that the batch was rolled back.
			flag = true;
			Log.w("Exception", e.getMessage());
		}
		finally{
			// endTransaction commits only if setTransactionSuccessful ran, otherwise it rolls
			// back; it sits in finally so the transaction is closed on both paths before the
			// database is closed.
			dataBase.endTransaction();
			dataBase.close();
		}
		
		return flag;
		
	}	



	/**
	 * Inserts one TblContent row from separate values. INT_KEYWORD_MATCH is not among the
	 * parameters, so rows added here keep NULL in that column.
	 */
	public synchronized void insertIntoTable(	

			String TOPIC_NAME,
			String TOPIC_ID,
			String TYPE,
			String SORTINDEX,
			String SECTION_NAME,
			String SECTION_ID,
			String CHAPTER_NAME,
			String CHAPTER_ID,
			String TOPIC_URL, 
			String SYNONYMS,
			String KEYWORDS, 
			String SUB_TOPIC_NAME, 
			String SUB_TOPIC_ANCHOR, 
			String FIGURE_COPYRIGHT, 
			String FIGURE_DESCRIPTION,
			String RELATED_TOPIC_NAME,
			String RELATED_TOPIC_ID

			) {

		// Create the database and open it.
		SQLiteDatabase dataBase	= this.getWritableDatabase();
		ContentValues initialValues = new ContentValues();

		// The parameters shadow the column-name constants, so this. is what selects the constant
		// (the column name) as the key, while the bare name supplies the value.
		initialValues.put(this.TOPIC_NAME, TOPIC_NAME);
		initialValues.put(this.TOPIC_ID, TOPIC_ID);
		initialValues.put(this.TYPE 		, 	TYPE);
		initialValues.put(this.SORTINDEX 		, 	SORTINDEX);
		
		initialValues.put(this.SECTION_NAME 	, 	SECTION_NAME);
		initialValues.put(this.SECTION_ID 	, 	SECTION_ID);
		initialValues.put(this.CHAPTER_NAME 	, 	CHAPTER_NAME);
		initialValues.put(this.CHAPTER_ID 	, 	CHAPTER_ID);
		
		initialValues.put(this.TOPIC_URL, TOPIC_URL);
		initialValues.put(this.SYNONYMS, SYNONYMS);
		initialValues.put(this.KEYWORDS, KEYWORDS);
		initialValues.put(this.SUB_TOPIC_NAME, SUB_TOPIC_NAME);
		initialValues.put(this.SUB_TOPIC_ANCHOR, SUB_TOPIC_ANCHOR);
		initialValues.put(this.FIGURE_COPYRIGHT, FIGURE_COPYRIGHT);
		initialValues.put(this.FIGURE_DESCRIPTION, FIGURE_DESCRIPTION);
		initialValues.put(this.RELATED_TOPIC_NAME, RELATED_TOPIC_NAME);
		initialValues.put(this.RELATED_TOPIC_ID, RELATED_TOPIC_ID);
		
		// CONFLICT_IGNORE only takes effect on a constraint failure, and TblContent declares no
		// key or unique constraint, so a repeated row is still stored as a duplicate.
		dataBase.insertWithOnConflict(TABLE_NAME, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
		dataBase.close();
	}

	
	
	/**
	 * Snapshots TblContent into tempTable so that it can be put back later with restoreData.
	 */
	public synchronized void backData(){
	
		SQLiteDatabase dataBase		= 	this.getReadableDatabase();
		// tempTable is emptied first so that repeated backups replace the snapshot instead of
		// piling up copies of the same rows.
		dataBase.execSQL("DELETE FROM "+TEMP_TABLE_NAME+" ;");
		
		String sqlQuery ="insert into "+TEMP_TABLE_NAME+" select * from "+	this.TABLE_NAME;
		
		dataBase.execSQL(sqlQuery);
	}
	

	/**
	 * Appends every tempTable row to TblContent. TblContent is not cleared here, so rows already
	 * present stay and the copied rows are added beside them.
	 */
	public synchronized void restoreData(){
	
		SQLiteDatabase dataBase		= 	this.getReadableDatabase();
		
		String sqlQuery ="insert into "+TABLE_NAME+" select * from "+	this.TEMP_TABLE_NAME;
		
		dataBase.execSQL(sqlQuery);
		// The snapshot is cleared after copying, so a second restoreData call without a new
		// backData adds nothing.
		dataBase.execSQL("DELETE FROM "+TEMP_TABLE_NAME+" ;");
		
	}
	
	
	
	/**
	 * Removes every content row but keeps the table, so later inserts need no schema work.
	 */
	public synchronized void deleteTable() {
		// Open the database.
		SQLiteDatabase dataBase		= 	this.getReadableDatabase();

		// Delete all the records.
		dataBase.execSQL("DELETE FROM "+this.TABLE_NAME+" ;");
	}
	public synchronized void deleteAllType(String type) throws SQLException {
		SQLiteDatabase dataBase = this.getWritableDatabase();
		// TYPE is compared with = through a bound argument, so only rows whose type equals the
		// given string exactly are removed.
		dataBase.execSQL("DELETE FROM "+TABLE_NAME+" WHERE "+TYPE+" =?", new String[] { type });
		dataBase.close();

	}
	
	
	/**
	 * Looks up a Medical Topics row by exact topic name. If no row matches, the returned DbData is
	 * the freshly constructed one with no setters applied.
	 */
	synchronized public DbData getSingleData(String topicName) throws SQLException {

		String value;
		SQLiteDatabase dataBase	= this.getReadableDatabase();
		DbData data = new DbData();
		
		// Leading and trailing spaces are trimmed before the exact comparison, so " Asthma " and
		// "Asthma" find the same row.
		value=topicName.trim().replaceAll("'","'");
		
		// Both values are bound as ? arguments, so a quote inside the name needs no escaping.
		Cursor cursor = dataBase.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE TOPIC_NAME= ? AND "+TYPE+"=?",new String[] {value,"Medical Topics"});

		// The loop fills the same DbData on every pass, so when several rows match, the returned
		// values are those of the last row the cursor visits. Column 17, INT_KEYWORD_MATCH, is
		// never read.
		if (cursor.moveToFirst()) {
			do {
				// Preparing the data object
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setSortIndex(cursor.getString(3));
				data.setSectionName(cursor.getString(4));
				data.setSectionId(cursor.getString(5));
				data.setChapterName(cursor.getString(6));
				data.setChapterId(cursor.getString(7));
				data.setTopicUrl(cursor.getString(8));
				data.setSynonyms(cursor.getString(9));
				
				data.setKeywords(cursor.getString(10));
				data.setSubtopicName(cursor.getString(11));
				data.setSubtopicAnchor(cursor.getString(12));
				data.setFiguresCopyright(cursor.getString(13));
				data.setFiguresDescription(cursor.getString(14));
				data.setRelatedTopicName(cursor.getString(15));
				data.setRelatedTopicId(cursor.getString(16));
				
			} while (cursor.moveToNext());
		}
			

		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return data;
	}
	

	/**
	 * Returns one DbData per TblContent row. The SELECT has no ORDER BY, so no order is
	 * guaranteed; an empty table yields an empty list.
	 */
	synchronized public ArrayList<DbData> getAllDbDetails() {

		ArrayList<DbData> dataList = new ArrayList<DbData>();
		
		String query = "SELECT * FROM " + TABLE_NAME;
		
		SQLiteDatabase dataBase 	=	getReadableDatabase();
		// Execute the query.
		Cursor cursor = dataBase.rawQuery(query, null);
		
		if (cursor.moveToFirst()) {
			do {
				
				DbData data = new DbData();
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setSortIndex(cursor.getString(3));
				data.setSectionName(cursor.getString(4));
				data.setSectionId(cursor.getString(5));
				data.setChapterName(cursor.getString(6));
				data.setChapterId(cursor.getString(7));
				data.setTopicUrl(cursor.getString(8));
				data.setSynonyms(cursor.getString(9));
				
				data.setKeywords(cursor.getString(10));
				data.setSubtopicName(cursor.getString(11));
				data.setSubtopicAnchor(cursor.getString(12));
				data.setFiguresCopyright(cursor.getString(13));
				data.setFiguresDescription(cursor.getString(14));
				data.setRelatedTopicName(cursor.getString(15));
				data.setRelatedTopicId(cursor.getString(16));
				
				dataList.add(data);
				} while (cursor.moveToNext());
		}
		
		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return dataList;
	}
	
	
	synchronized public ArrayList<DbData> getAllChaptersAndTopics() {

		ArrayList<DbData> dataList = new ArrayList<DbData>();
		
		SQLiteDatabase dataBase 	=	getReadableDatabase();
		// Execute the query.
		Cursor cursor =   dataBase.query(true, TABLE_NAME, new String[]{TOPIC_ID,TOPIC_NAME,CHAPTER_ID,CHAPTER_NAME,TYPE}, TYPE+"=?", new String[]{"Medical Topics"}, null, null, TOPIC_NAME, null);
		
		if (cursor.moveToFirst()) {
			do {
				
				DbData data = new DbData();
				// The indexes follow the projection order given in the query, not the table's
				// column order; here TOPIC_ID is 0 and TOPIC_NAME is 1.
				data.setTopicId(cursor.getString(0));
				data.setTopicName(cursor.getString(1));
				data.setChapterId(cursor.getString(2));
				data.setChapterName(cursor.getString(3));
				data.setType(cursor.getString(4));
				
				dataList.add(data);
				} while (cursor.moveToNext());
		}
		
		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return dataList;
	}
	
	
	/**
	 * Ranks TblContent rows against every word of the search string, stores the ranked rows in
	 * tempTable2 and returns them. tempTable2 is left in place for getSearchedDataWithFilter.
	 */
	synchronized public ArrayList<DbData> getSearchedData(String searchString) {
		String root_Value = "";
		String root_Synonym = "";
		String root_int = "";
		String root_Keyword = "";
		String root_sub = "";
		String root_all = "";
		
		// Splits on each single whitespace character. "a  b" with two spaces gives an empty middle
		// word, whose pattern '%%' matches any non-null value and so adds no restriction.
		String[] items = searchString.split("\\s");
		int j=0;
		for (String s : items) {
			// Escape quotes so the term stays inside the LIKE literal
			s = s.replace("'", "''");
			// Words are joined with "and", so a row must match every word. For "heart failure",
			// root_Value becomes ( TOPIC_NAME like '%heart%' ) and ( TOPIC_NAME like '%failure%'
			// ).
			if(j>0)
			{
				root_Value +=" and ";
				root_int +=" and ";
				root_all +=" and ";
				root_Synonym +=" and ";
				root_Keyword +=" and ";
				root_sub +=" and ";				
			}
				
			root_Value +="( TOPIC_NAME like '%"+s+"%' ) ";	
			// Apart from the title condition, each match condition pairs INT_KEYWORD_MATCH with
			// one other column. A word can be satisfied by either column, but each word needs its
			// own match.
			root_int +="( INT_KEYWORD_MATCH like '%"+s+"%' ) ";	
			root_all +="( INT_KEYWORD_MATCH like '%"+s+"%'TOPIC_NAME like '%"+s+"%' ) ";	
			root_Synonym +="( INT_KEYWORD_MATCH like '%"+s+"%' or SYNONYMS like '%"+s+"%' ) ";
			root_Keyword +="( INT_KEYWORD_MATCH like '%"+s+"%' or KEYWORDS like '%"+s+"%' ) ";	
			root_sub +="( INT_KEYWORD_MATCH like '%"+s+"%' or SUB_TOPIC_NAME like '%"+s+"%' ) ";	
			j++;
		}
		
		ArrayList<DbData> dataList = new ArrayList<DbData>();
		
		 // The scratch table is dropped and recreated on every search, so results from an earlier
		 // search never mix into this one.
		 String query = "DROP TABLE IF EXISTS tempTable2;";
		
		 SQLiteDatabase dataBase 	=	getReadableDatabase();
			dataBase.execSQL(query);
			 // Seven columns: the first four are returned by this method, and the seventh,
			 // SORTINDEX, is declared INTEGER and is read by getSearchedDataWithFilter at index 6.
			 query = "CREATE TABLE tempTable2(TOPIC_NAME VARCHAR, TOPIC_ID VARCHAR, "+TYPE+" VARCHAR, TOPIC_URL VARCHAR, "+PRIORTY+" VARCHAR,  KPRIORTY VARCHAR, "+SORTINDEX+" INTEGER )";
				
			dataBase.execSQL(query);
			
			// Rank matches: title, internal keyword, synonym, keyword, subtopic
			 query = "insert into tempTable2 SELECT TOPIC_NAME,TOPIC_ID,TYPE,TOPIC_URL,Min(Prority) PRIORTY,Min(KPrority) KPRIORTY,Min(SortIndex) SORTINDEX from ("+
						"SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,1 as Prority,1 as KPrority,SortIndex from "+TABLE_NAME+" where  "+root_Value+" "
								+ "  and SORTINDEX != 10 and SORTINDEX != 11 Group by Topic_Name,Type " +
								" union "+
								"SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,1 as Prority,1.5 as KPrority,SortIndex from "+TABLE_NAME+" where  "+root_int+" "
								+ "  and SORTINDEX != 10 and SORTINDEX != 11 Group by Topic_Name,Type " +
								" union "+
								"SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,2 as Prority,2 as KPrority,SortIndex from "+TABLE_NAME+" where  "+root_Synonym+" "
								+ " and SORTINDEX !=1  Group by Topic_Name,Type " +
								"union "+
								"SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,10 as Prority,10 as KPrority,SortIndex from "+TABLE_NAME+" where  "+root_Keyword+" " +
								"   GROUP BY TOPIC_NAME,TYPE " +
								"union "+
								"SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,11 as Prority,11 as KPrority,SortIndex from "+TABLE_NAME+" where  "+root_sub+" "
								+ " and SORTINDEX != 10  GROUP BY TOPIC_NAME,TYPE )" +
								" Group by Topic_Name,Topic_Id,Type Order by Prority+0,SortIndex+0,KPrority+0,Topic_Name";
			
			// Five SELECTs tag matches with a priority: title 1, internal keyword 1 (secondary
			// rank 1.5), synonym 2, keyword 10 and subtopic 11. The outer GROUP BY keeps one row
			// per topic, id and type, with the smallest priority. For example, a topic that
			// matches by title and by keyword ends up with priority 1. Adding +0 makes the
			// ordering numeric, so a sort index of 9 comes before 10. Title and internal-keyword
			// matches skip sort indexes 10 and 11, synonym matches skip 1, and subtopic matches
			// skip 10.
			dataBase.execSQL(query);
			
			query = "select * from tempTable2 ";
	    
		// Execute the query.
		Cursor cursor = dataBase.rawQuery(query, null);
		
		// Only the first four tempTable2 columns are copied; the ranking columns stay in the
		// table.
		if (cursor.moveToFirst()) {
			do {
			
				DbData data = new DbData();
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setTopicUrl(cursor.getString(3));
				
				dataList.add(data);
				} while (cursor.moveToNext());
		}
		
		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return dataList;
	}
	/**
	 * If no search has ever run on this database file, tempTable2 does not exist and the query
	 * fails. The searchString argument takes no part in the query.
	 */
	synchronized public ArrayList<DbData> getSearchedDataWithFilter(String searchString, String type) {
		// Filters the results left in tempTable2 by the last search
		String query = "select * from tempTable2 Where Type like ?";
		
		ArrayList<DbData> dataList = new ArrayList<DbData>();
		
		SQLiteDatabase dataBase 	=	getReadableDatabase();
		// Execute the query.
		Cursor cursor = dataBase.rawQuery(query, new String[] {"%"+type+"%"});
		
		if (cursor.moveToFirst()) {
			do {
			
				DbData data = new DbData();
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setTopicUrl(cursor.getString(3));
				// Index 6 is the seventh column of tempTable2, the SORTINDEX value chosen by the
				// ranking query.
				data.setSortIndex(cursor.getString(6));
				dataList.add(data);
				} while (cursor.moveToNext());
		}
		
		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return dataList;
	}
	

	/**
	 * Returns TOPIC_NAME from every TblContent row. A topic stored under several types or sections
	 * appears once per row.
	 */
	synchronized public ArrayList<String> getAllNames() {
		ArrayList<String> namesList =  new ArrayList<String>();
		
		// Select All Query
		String query = "SELECT * FROM " + TABLE_NAME;
		
		
		SQLiteDatabase dataBase 	=	getReadableDatabase();
		// Execute the query.
		Cursor cursor = dataBase.rawQuery(query, null);
		
		if (cursor.moveToFirst()) {
			do {
			
				namesList.add(cursor.getString(0));
				} while (cursor.moveToNext());
		}
		
		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return namesList;
	}
	
	/**
	 * Finds a Figures, Images or 3D Models row by topic name. The name is passed to LIKE with no
	 * wildcards added, so the match ignores ASCII letter case, and a % or _ inside the name acts
	 * as a wildcard.
	 */
	synchronized  public DbData getSingleDataWithFigureTitle(String topicName) throws SQLException {

		String value;
		SQLiteDatabase dataBase	= this.getReadableDatabase();
		DbData data = new DbData();
		
		value=topicName.trim().replaceAll("'","'");
		
		Cursor cursor = dataBase.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE TOPIC_NAME like ? AND ( "+TYPE+" like ? OR "+TYPE+" like ? OR "+TYPE+" like ? )",new String[] {value,"%Figures%","%Images%", "%3D Models%"});

		// As in the other single-row lookups, the same DbData is filled on every pass, so the last
		// matching row supplies the returned values.
		if (cursor.moveToFirst()) {
			do {
				// Preparing the data object
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setSortIndex(cursor.getString(3));
				data.setSectionName(cursor.getString(4));
				data.setSectionId(cursor.getString(5));
				data.setChapterName(cursor.getString(6));
				data.setChapterId(cursor.getString(7));
				data.setTopicUrl(cursor.getString(8));
				data.setSynonyms(cursor.getString(9));
				
				data.setKeywords(cursor.getString(10));
				data.setSubtopicName(cursor.getString(11));
				data.setSubtopicAnchor(cursor.getString(12));
				data.setFiguresCopyright(cursor.getString(13));
				data.setFiguresDescription(cursor.getString(14));
				data.setRelatedTopicName(cursor.getString(15));
				data.setRelatedTopicId(cursor.getString(16));
				
			} while (cursor.moveToNext());
		}
			

		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return data;
	}

	//By Topic ID, any content type
	synchronized  public DbData getSingleDataWithTopicIDCW(String topicName) throws SQLException {

		String value;
		SQLiteDatabase dataBase	= this.getReadableDatabase();
		DbData data = new DbData();
		
		value=topicName.trim().replaceAll("'","'");
		
		// The argument is compared with TOPIC_ID. Several rows of different types can share one
		// id, and the returned object holds whichever of them the cursor visits last.
		Cursor cursor = dataBase.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE TOPIC_ID= ?",new String[] {value});

		if (cursor.moveToFirst()) {
			do {
				// Preparing the data object
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setSortIndex(cursor.getString(3));
				data.setSectionName(cursor.getString(4));
				data.setSectionId(cursor.getString(5));
				data.setChapterName(cursor.getString(6));
				data.setChapterId(cursor.getString(7));
				data.setTopicUrl(cursor.getString(8));
				data.setSynonyms(cursor.getString(9));
				
				data.setKeywords(cursor.getString(10));
				data.setSubtopicName(cursor.getString(11));
				data.setSubtopicAnchor(cursor.getString(12));
				data.setFiguresCopyright(cursor.getString(13));
				data.setFiguresDescription(cursor.getString(14));
				data.setRelatedTopicName(cursor.getString(15));
				data.setRelatedTopicId(cursor.getString(16));
				
			} while (cursor.moveToNext());
		}
			

		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return data;
	}
	
	//By Topic ID, medical topics only
	synchronized  public DbData getSingleDataWithTopicID(String topicName) throws SQLException {

		String value;
		SQLiteDatabase dataBase	= this.getReadableDatabase();
		DbData data = new DbData();
		
		value=topicName.trim().replaceAll("'","'");
		
		// The type is fixed in the SQL text rather than bound, so only rows whose TYPE is exactly
		// 'Medical Topics' are returned.
		Cursor cursor = dataBase.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE TOPIC_ID= ? AND TYPE = 'Medical Topics'",new String[] {value});

		if (cursor.moveToFirst()) {
			do {
				// Preparing the data object
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setSortIndex(cursor.getString(3));
				data.setSectionName(cursor.getString(4));
				data.setSectionId(cursor.getString(5));
				data.setChapterName(cursor.getString(6));
				data.setChapterId(cursor.getString(7));
				data.setTopicUrl(cursor.getString(8));
				data.setSynonyms(cursor.getString(9));
				
				data.setKeywords(cursor.getString(10));
				data.setSubtopicName(cursor.getString(11));
				data.setSubtopicAnchor(cursor.getString(12));
				data.setFiguresCopyright(cursor.getString(13));
				data.setFiguresDescription(cursor.getString(14));
				data.setRelatedTopicName(cursor.getString(15));
				data.setRelatedTopicId(cursor.getString(16));
				
			} while (cursor.moveToNext());
		}
			

		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return data;
	}

	
	/**
	 * Queues one analytics event. A failure is only logged: the transaction rolls back and the
	 * caller is not told.
	 */
	synchronized public void insertEvent(AnalyticsData item) {
		SQLiteDatabase dataBase = this.getWritableDatabase();
		
		try {

			dataBase.beginTransaction();
				ContentValues initialValues = new ContentValues();
						
				initialValues.put(this.EVENT_NAME 	, 	item.getEventName());
				initialValues.put(this.EVENT_PARAM_TITLE 	, 	item.getEventParamTitle());
				initialValues.put(this.EVENT_PARAM_TYPE 	, 	item.getEventParamType());
				initialValues.put(this.EVENT_PARAM_ID 	, 	item.getEventParamId());
				
				// insertOrThrow makes a failed insert reach the catch, so setTransactionSuccessful
				// is skipped and nothing is committed.
				dataBase.insertOrThrow(this.EVENT_TABLE_NAME, null, initialValues);
			
			// Set the transaction is successful.
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w("Exception", e);
		}
		finally{
			dataBase.endTransaction();
			dataBase.close();
		}
		
	}
	 
	/**
	 * Returns every queued event. Cursor indexes 0 to 3 follow the column order in the
	 * AnalyticsEvent CREATE statement.
	 */
	synchronized public ArrayList<AnalyticsData> getAnalyticDatas() {

		ArrayList<AnalyticsData> dataList = new ArrayList<AnalyticsData>();
		
		String query = "SELECT * FROM " + this.EVENT_TABLE_NAME;
		
		SQLiteDatabase dataBase 	=	getReadableDatabase();
		// Execute the query.
		Cursor cursor = dataBase.rawQuery(query, null);
		
		if (cursor.moveToFirst()) {
			do {
				
				AnalyticsData data = new AnalyticsData();
				data.setEventName(cursor.getString(0));
				data.setEventParamTitle(cursor.getString(1));
				data.setEventParamType(cursor.getString(2));
				data.setEventParamId(cursor.getString(3));
				
				dataList.add(data);
				} while (cursor.moveToNext());
		}
		
		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return dataList;
	}

	
	/**
	 * Removes every queued event, including any added after the last getAnalyticDatas call.
	 */
	public synchronized void deleteEventTable() {
		// Open the database.
		SQLiteDatabase dataBase		= 	this.getReadableDatabase();

		// Delete all the records.
		dataBase.execSQL("DELETE FROM "+this.EVENT_TABLE_NAME+" ;");
	}
	
	
	
	/**
	 * Adds one visited topic. PRIMARY_KEY_ID is left out so that AUTOINCREMENT assigns the next
	 * number. Nothing checks for an existing row, so visiting the same topic twice stores two
	 * rows.
	 */
	synchronized public void insertIntoRecentTopic(RecentTopic item) {
		SQLiteDatabase dataBase = this.getWritableDatabase();
		
		try {

			dataBase.beginTransaction();
				ContentValues initialValues = new ContentValues();
						
				initialValues.put(this.TOPIC_NAME 	, 	item.getTopicName());
				initialValues.put(this.TOPIC_ID 	, 	item.getTopicID());
				initialValues.put(this.SECTION_NAME 	, 	item.getSectionName());
				initialValues.put(this.CHAPTER_NAME 	, 	item.getChapterName());
				
				dataBase.insertOrThrow(this.RECENT_TOPIC_TABLE_NAME, null, initialValues);
			
			// Set the transaction is successful.
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w("Exception", e);
		}
		finally{
			dataBase.endTransaction();
			dataBase.close();
		}
		
	}
	
	/**
	 * The SELECT has no ORDER BY, so callers that need visit order must sort on the key read at
	 * index 0.
	 */
	synchronized public ArrayList<RecentTopic> getRecentTopicData() {

		ArrayList<RecentTopic> dataList = new ArrayList<RecentTopic>();
		
		String query = "SELECT * FROM " + this.RECENT_TOPIC_TABLE_NAME;
		
		SQLiteDatabase dataBase 	=	getReadableDatabase();
		// Execute the query.
		Cursor cursor = dataBase.rawQuery(query, null);
		
		if (cursor.moveToFirst()) {
			do {
				
				RecentTopic data = new RecentTopic();
				// The integer key is read with getString, which SQLite converts to its decimal
				// text, such as "12".
				data.setOrder_Key(cursor.getString(0));
				data.setTopicName(cursor.getString(1));
				data.setTopicID(cursor.getString(2));
				data.setSectionName(cursor.getString(3));
				data.setChapterName(cursor.getString(4));
				
				dataList.add(data);
				} while (cursor.moveToNext());
		}
		
		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return dataList;
	}
	
	
	public synchronized void deleteRecentLIst() {
		SQLiteDatabase dataBase = this.getWritableDatabase();
		// A null where clause deletes every row. AUTOINCREMENT keeps its counter in
		// sqlite_sequence, so new rows continue from the last number used instead of restarting at
		// 1.
		dataBase.delete(RECENT_TOPIC_TABLE_NAME,null,null);
		dataBase.close();
	}
	
	/**
	 * Uses the same query and mapping as getAllNames, one TOPIC_NAME per TblContent row with
	 * duplicates kept.
	 */
	synchronized public ArrayList<String> getTopicNames() {
		ArrayList<String> namesList =  new ArrayList<String>();
		
		// Select All Query
		String query = "SELECT * FROM " + TABLE_NAME;
		
		
		SQLiteDatabase dataBase 	=	getReadableDatabase();
		// Execute the query.
		Cursor cursor = dataBase.rawQuery(query, null);
		
		if (cursor.moveToFirst()) {
			do {
			
				namesList.add(cursor.getString(0));
				} while (cursor.moveToNext());
		}
		
		// Close the cursor.
		cursor.close();
		// Close the database.
		dataBase.close();
		
		return namesList;
	}
	}
