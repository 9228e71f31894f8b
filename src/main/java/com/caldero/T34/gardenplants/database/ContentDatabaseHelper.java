/*
 * Manages the shared "applicationdata" file at version 2 for the content and category tables. A
 * fresh file drops and recreates content, then creates category. When the bookmark helper has
 * already set the file to version 3, opening here counts as a downgrade, and the downgrade creates
 * any missing tables while keeping existing rows.
 */
package com.caldero.T34.gardenplants.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContentDatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "applicationdata";
	private static final int DATABASE_VERSION = 2;

	/**
	 * name uses collate nocase, which makes the adapter's name comparisons and sorts
	 * case-insensitive. category holds the text that ContentDbAdapter filters on.
	 */
	private static final String DATABASE_CREATE_CONTENT = "create table if not exists content "
			+ "(_id integer primary key autoincrement, "
			+ "name text not null collate nocase, "
			+ "category text, "
			+ "desc text, "
			+ "image text); create index content_index on content (name collate nocase);";
	/**
	 * One row per category, with its item count stored in no_of_item.
	 */
	private static final String DATABASE_CREATE_CATEGORY = "create table if not exists category "
			+ "(_id integer primary key autoincrement, "
			+ "category text not null, "
			+ "no_of_item integer);";
	private static final String DATABASE_DROP_CONTENT = "drop table if exists content;";
	
	public ContentDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
    public void onCreate(SQLiteDatabase database) {
		// Content is dropped before creation so a new file always starts with an empty table of
		// this layout.
		database.execSQL(DATABASE_DROP_CONTENT);
		database.execSQL(DATABASE_CREATE_CATEGORY);
        database.execSQL(DATABASE_CREATE_CONTENT);
        
        
    }

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(newVersion < 2) {
			onCreate(db);
		}
    	
    	
    }
	
	/**
	 * The bookmark helper may have made the file first, at its version 3, so the tables are
	 * created here when they are missing; existing rows are kept.
	 */
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DATABASE_CREATE_CATEGORY);
		db.execSQL(DATABASE_CREATE_CONTENT);
	}
}
