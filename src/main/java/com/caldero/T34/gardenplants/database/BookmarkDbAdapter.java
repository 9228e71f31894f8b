/*
 * Implements DbAdapter over the bookmark table, stepping through bookmarks alphabetically by name.
 * isFirst and isLast look for a neighbouring name, and prev and next return that neighbour's _id.
 * The category variants ignore the category, getCount reports 0 and fetchAllCategories returns
 * null. open must run before any other call because it sets the database field.
 */
package com.caldero.T34.gardenplants.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class BookmarkDbAdapter extends DbAdapter {
	public static final String KEY_NAME = "name";
	public static final String KEY_DESC = "desc";
	public static final String KEY_IMAGE = "image";
	
	public static final String KEY_ROWID = "_id";

	/** Database table */
	private static final String DATABASE_TABLE = "bookmark";

	private Context context;
	private SQLiteDatabase database;
	private BookmarkDatabaseHelper dbHelper;

	public BookmarkDbAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must precede every query, since the other methods use the database field assigned here.
	 */
	public BookmarkDbAdapter open() throws SQLException {
		dbHelper = new BookmarkDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * The caller's oid is written as _id, so a bookmark shares its row id with the entry it marks;
	 * isBookmarked and delete rely on that. A repeated oid breaks the primary key, and insert then
	 * returns -1.
	 */
	public long createBookmark(String word, long oid, String description, String image) {
		ContentValues initialValues = createContentValues(word, oid, description, image);

		return database.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteBookmark(long rowId) {
		return database.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}
	
	/**
	 * The name column is declared collate nocase, so "rose" also deletes "Rose".
	 */
	public boolean deleteBookmark(String word) {
		return database.delete(DATABASE_TABLE, KEY_NAME + "=?", new String[] { word }) > 0;
	}

	public Cursor fetchAllContents() {
		// Sorts by name using the column's nocase collation.
		return database.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NAME, KEY_DESC, KEY_IMAGE }, null, null, null, null, KEY_NAME );
	}
	
	public Cursor fetchAllCategories() {
		return null;
	}
	
	/**
	 * Ignores its argument and lists every bookmark.
	 */
	public Cursor fetchAllContents(String curWord) {
		return fetchAllContents();
	}

	private ContentValues createContentValues(String word, long oid, String description, String image) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, word);
		values.put(KEY_ROWID, oid);
		values.put(KEY_DESC, description);
		values.put(KEY_IMAGE, image);	
		return values;
	}

	public boolean deleteAllBookmark() {
		return database.delete(DATABASE_TABLE, "", null) > 0;
	}

	public boolean isBookmarked(long id) {
		// The id is bound as text, for example "" + 42 gives "42", and true is returned when at
		// least one row matches.
		Cursor c = database.query(
				BookmarkDbAdapter.DATABASE_TABLE,					// The table to query 
				new String[] { BookmarkDbAdapter.KEY_ROWID, BookmarkDbAdapter.KEY_NAME },   // The columns to return 
				BookmarkDbAdapter.KEY_ROWID + "=?", // The columns for the WHERE clause 
				new String[] { "" + id },				// The values for the WHERE clause 
				null,										// don't group the rows 
				null,										// don't filter by row groups 
				null);										// The sort order
		int count = c.getCount();
		c.close();
		return count > 0;
	}

	@Override
	public boolean isLast(String title) {
		// Fetches at most one name greater than title, using the column's nocase comparison. With
		// bookmarks "Aster" and "Rose", title "Rose" finds none, so it is last.
		Cursor mCursor = 
			database.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
			KEY_NAME }, KEY_NAME + ">?",
			new String[] { title }, null, null,
			KEY_NAME, "1");
		
		int count = mCursor.getCount();
		
		mCursor.close();
		return count > 0 ? false : true;
	}

	@Override
	public boolean isFirst(String title) {
		Cursor mCursor = database.query(
						true, 
						DATABASE_TABLE, 
						new String[] { KEY_ROWID, KEY_NAME }, 
						KEY_NAME + "<?",
						new String[] { title }, 
						null, null,
						KEY_NAME, "1");
	
		
		int count = mCursor.getCount();
		
		mCursor.close();
		return count > 0 ? false : true;
	}

	@Override
	public long prev(String title) {
		// Takes the largest name below title (descending, limit 1) and returns its _id. A row must
		// exist before title, which isFirst reports; the same holds for next with isLast.
		Cursor mCursor = 
			database.query(
					true, 
					DATABASE_TABLE, 
					new String[] { KEY_ROWID }, 
					KEY_NAME + "<?",
					new String[] { title }, 
					null, null,
					KEY_NAME + " DESC", "1");
		long id = 0L;
		if (mCursor != null) {
			mCursor.moveToFirst();
			id = mCursor.getLong(mCursor.getColumnIndexOrThrow(KEY_ROWID));
		}
		mCursor.close();
		return id;
	}
	
	

	@Override
	public long next(String title) {
		Cursor mCursor = 
			database.query(
					true, 
					DATABASE_TABLE, 
					new String[] { KEY_ROWID }, 
					KEY_NAME + ">?",
					new String[] { title }, 
					null, null,
					KEY_NAME + " ASC", "1");
		long id = 0L;
		if (mCursor != null) {
			mCursor.moveToFirst();
			id = mCursor.getLong(mCursor.getColumnIndexOrThrow(KEY_ROWID));
		}
		mCursor.close();
		return id;
	}
	
	public boolean delete(long id) {
		 return database.delete(
							BookmarkDbAdapter.DATABASE_TABLE, 
							KEY_ROWID + "=" + id, 
							null) > 0;
	}

	@Override
	public int getCount() {
		// Bookmarks report no count; the category overload returns this value too.
		return 0;
	}

	@Override
	public boolean isLast(String title, String category) {
		// The category is ignored in this and the following overrides, because bookmarks carry no
		// category column.
		return isLast(title);
	}

	@Override
	public boolean isFirst(String title, String category) {
		return isFirst(title);
	}

	@Override
	public long prev(String title, String category) {
		return prev(title);
	}

	@Override
	public long next(String title, String category) {
		return next(title);
	}

	@Override
	public int getCount(String category) {
		return getCount();
	}

}
