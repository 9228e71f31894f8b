/*
 * Opens the shared "applicationdata" SQLite file at version 3 and creates the bookmark table, with
 * names compared case-insensitively.
 */
package com.caldero.T34.gardenplants.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarkDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "applicationdata";
	public static final int DATABASE_VERSION = 3;

	private static final String DATABASE_CREATE = "create table if not exists bookmark "
			+ "(_id integer primary key autoincrement, "
			+ "name text not null collate nocase, "
			+ "desc text, "
			+ "image text "
			+ "); create index bookmark_index on bookmark (name collate nocase);";
	
	public BookmarkDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
    public void onCreate(SQLiteDatabase database) {
        // The statement is guarded by "if not exists", so calling onCreate again leaves an
        // existing bookmark table and its rows in place.
        database.execSQL(DATABASE_CREATE);
    }

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The content helper uses version 2 on the same file, so opening here after it runs this
		// upgrade, which only recreates a missing table.
		onCreate(db);
    }
	
	/**
	 * Overriding with an empty body stops SQLiteOpenHelper's default downgrade from throwing when
	 * the file carries a higher version.
	 */
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
    }
}
