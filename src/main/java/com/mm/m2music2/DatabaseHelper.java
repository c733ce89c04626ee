package com.mm.m2music2;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens MMRingTone.db at version 6. All tables are created in InitData.
 */
public class DatabaseHelper extends SQLiteOpenHelper {  
	  
    private static final String DB_NAME = "MMRingTone.db";//database name 
    private static final int DB_VERSION = 6;  
    public static final String LIST_TABLE_NAME = "song_list";
      
    DatabaseHelper(Context context) {  
        super(context, DB_NAME, null, DB_VERSION);  
          
    }  
      
    @Override  
    public void onCreate(SQLiteDatabase db) {  
        // An SQLException while creating the tables is ignored. Every statement uses IF NOT
        // EXISTS, so running InitData again is harmless.
        try {  
            InitData(db);
        } catch (SQLException ex) {
        } 
    }  
  
    /**
     * Runs for any older version. song_list is rebuilt with only name and path, so its _id values
     * are reassigned. The copy must come before the drop, and the rename after it, because the
     * name is still taken until then. stored_song_list is dropped with its rows. InitData then
     * adds the tables an older version lacks, such as player_song_list.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL("CREATE TABLE ringtone(" +
  				"_id INTEGER PRIMARY KEY autoincrement, " +
  				"name TEXT not null, "+
  				"path TEXT not null)");
  		db.execSQL("INSERT INTO ringtone(name,path) SELECT name,path " +
  				"FROM " + LIST_TABLE_NAME);
  		db.execSQL("DROP TABLE " + LIST_TABLE_NAME);
  		db.execSQL("ALTER TABLE ringtone RENAME TO " + LIST_TABLE_NAME);
  		db.execSQL("DROP TABLE IF EXISTS stored_song_list");
	  	db.execSQL("CREATE TABLE IF NOT EXISTS stored_song_list " +
				"(count " +
				"INTEGER PRIMARY KEY autoincrement," +
				"name TEXT not null," +
				"path TEXT not null," +
				"singer_name TEXT not null, " +
				"page INTEGER not null DEFAULT 1);");
		db.execSQL("CREATE TABLE IF NOT EXISTS page_size " +
				"(id " +
				"INTEGER PRIMARY KEY autoincrement," +
				"name TEXT not null," +
				"size INTEGER not null);");
		InitData(db);
    }
      
    public Boolean InitData(SQLiteDatabase db) {  
          
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LIST_TABLE_NAME + " (_id INTEGER PRIMARY KEY autoincrement," +  
                "name text not null," +
                "path text not null" +  
                ");");  
        db.execSQL("CREATE TABLE IF NOT EXISTS stored_song_list " +
				"(count " +
				"INTEGER PRIMARY KEY autoincrement," +
				"name TEXT not null," +
				"path TEXT not null," +
				"singer_name TEXT not null, " +
				"page INTEGER not null DEFAULT 1);");
        db.execSQL("CREATE TABLE IF NOT EXISTS page_size " +
				"(id " +
				"INTEGER PRIMARY KEY autoincrement," +
				"name TEXT not null," +
				"size INTEGER not null);");
        // The table AddLocalToList writes to. song_id is TEXT, though both a number and "-1" are
        // stored in it.
        db.execSQL("CREATE TABLE IF NOT EXISTS player_song_list (_id INTEGER PRIMARY KEY autoincrement," +  
                "songName TEXT not null," +
                "songPath TEXT not null," +
                "artist TEXT ," +
                "album TEXT," +
                "duration TEXT," +
                "song_id TEXT" +
                ");");
        // Always true.
        return true;  
    }  
}
