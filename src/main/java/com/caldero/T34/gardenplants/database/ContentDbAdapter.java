/*
 * Reads and writes the content and category tables of the shared database. StartActivity fills
 * them by calling deleteAll, addContents and addCategories in turn. Browsing code lists entries
 * alphabetically, optionally within one category, looks them up by id, exact name or substring,
 * and steps to neighbouring names. open must be called first, since every query uses the database
 * it sets.
 */
package com.caldero.T34.gardenplants.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ContentDbAdapter extends DbAdapter {
	public static final String KEY_NAME = "name";
	public static final String KEY_DESC = "desc";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_COUNT = "no_of_item";
	
	/** Database table */
	private static final String DATABASE_TABLE_CONTENT = "content";
	private static final String DATABASE_TABLE_CATEGORY = "category";

	private Context context;
	private SQLiteDatabase database;
	private ContentDatabaseHelper dbHelper;

	public ContentDbAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Every other method needs this call first.
	 */
	public ContentDbAdapter open() throws SQLException {
		dbHelper = new ContentDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * A null category lists every entry; otherwise only rows whose category equals the argument
	 * are returned, sorted case-insensitively by name.
	 */
	public Cursor fetchAllContents(String category) {
		if(category!=null) {
		return database.query(DATABASE_TABLE_CONTENT,
				new String[] { KEY_ROWID, KEY_NAME, KEY_DESC, KEY_IMAGE },
				KEY_CATEGORY + "=?", new String[]{category}, null, null, KEY_NAME + " COLLATE NOCASE ASC;" );
		} else {
			return database.query(DATABASE_TABLE_CONTENT,
					new String[] { KEY_ROWID, KEY_NAME, KEY_DESC, KEY_IMAGE },
					null, null, null, null, KEY_NAME + " COLLATE NOCASE ASC;" );
		} 
	}

	/**
	 * The returned cursor is already moved to its first row, so a found entry can be read
	 * directly. The caller must check getCount and close the cursor.
	 */
	public Cursor fetch(long rowId) throws SQLException {
		Cursor mCursor =
			database.query(true, DATABASE_TABLE_CONTENT, new String[] { KEY_ROWID,
			KEY_NAME, KEY_DESC, KEY_IMAGE, KEY_CATEGORY }, KEY_ROWID + "="
			+ rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * Both sides are lowercased, so "ROSE" matches "Rose". A null word throws NullPointerException
	 * before any query runs.
	 */
	public Cursor fetch(String word) throws SQLException {
		Cursor mCursor =
			database.query(true, DATABASE_TABLE_CONTENT, new String[] { KEY_ROWID,
			KEY_NAME, KEY_DESC, KEY_IMAGE, KEY_CATEGORY }, "lower("+KEY_NAME + ")=?", new String[]{word.toLowerCase()},
			null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}







	/**
	 * All rows go into one transaction. insert reports a bad row by returning -1 rather than
	 * throwing, so that row is skipped while the rest commit. An SQLException from the transaction
	 * calls skips setTransactionSuccessful, and endTransaction then rolls everything back.
	 */
	public void addContents(ArrayList<ContentValues> contentList) {
		try{
		database.beginTransaction();
		
		for(int i = 0; i < contentList.size(); i++) {
			database.insert(DATABASE_TABLE_CONTENT, null, contentList.get(i));
		}
		database.setTransactionSuccessful();
		
		}catch(SQLException e){
			// transaction is rolled back
		}finally {
			database.endTransaction();
		}
	}
	/**
	 * The word is wrapped in %, so "os" matches "Rose"; any % or _ typed by the user also acts as
	 * a LIKE wildcard.
	 */
	public Cursor fetchContentsByWord(String searchWord) {
		Cursor mCursor =
			database.query(true, DATABASE_TABLE_CONTENT, new String[] { KEY_ROWID,
					KEY_NAME, KEY_DESC, KEY_IMAGE }, "lower("+KEY_NAME + ") like ?", new String[]{"%"+searchWord.toLowerCase()+"%"},
					null, null, null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
	}

	/**
	 * Empties category first, then content. Returns true only when content rows were removed.
	 */
	public boolean deleteAll() {
		database.delete(DATABASE_TABLE_CATEGORY, "", null);
		return database.delete(DATABASE_TABLE_CONTENT, "", null) > 0;
	}

	/**
	 * Asks for at most one name sorting after title under the column's nocase collation, and
	 * reports last when none exists.
	 */
	@Override
	public boolean isLast(String title) {
		Cursor mCursor = 
			database.query(true, DATABASE_TABLE_CONTENT, new String[] { KEY_ROWID,
			KEY_NAME, KEY_DESC, KEY_IMAGE }, KEY_NAME + ">?",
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
						DATABASE_TABLE_CONTENT, 
						new String[] { KEY_ROWID, KEY_NAME, KEY_DESC, KEY_IMAGE }, 
						KEY_NAME + "<?",
						new String[] { title }, 
						null, null,
						KEY_NAME, "1");
	
		
		int count = mCursor.getCount();
		
		mCursor.close();
		return count > 0 ? false : true;
	}

	/**
	 * The nearest smaller name is found with descending order and a limit of 1. Its _id is
	 * returned, and a predecessor must exist.
	 */
	@Override
	public long prev(String title) {
		Cursor mCursor = 
			database.query(
					true, 
					DATABASE_TABLE_CONTENT, 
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
					DATABASE_TABLE_CONTENT, 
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

	@Override
	public int getCount() {
		// Counts by fetching every _id and taking the cursor size.
		Cursor mCursor = 
			database.query(
					true, 
					DATABASE_TABLE_CONTENT, 
					new String[] { KEY_ROWID }, 
					null,
					null, 
					null, 
					null,
					null, 
					null);

		int count = mCursor.getCount();
		
		mCursor.close();
	
		return count;
	}

	public void addCategories(ArrayList<ContentValues> categoryList) {
		try{
			database.beginTransaction();
			for(int i = 0; i < categoryList.size(); i++) {
				database.insert(DATABASE_TABLE_CATEGORY, null, categoryList.get(i));
			}
			database.setTransactionSuccessful();
			
			}catch(SQLException e){
				// transaction is rolled back
			}finally {
				database.endTransaction();
			}
		
	}
	/**
	 * No ORDER BY is given, so categories come back in no specified order.
	 */
	public Cursor fetchAllCategories() {
		return database.query(DATABASE_TABLE_CATEGORY,
				new String[] { KEY_ROWID, KEY_CATEGORY, KEY_COUNT },
				null, null, null, null, null );
	}

	@Override
	public Cursor fetchAllContents() {
		return database.query(DATABASE_TABLE_CONTENT,
				new String[] { KEY_ROWID, KEY_NAME, KEY_DESC, KEY_IMAGE },
				null, null, null, null, KEY_NAME + " COLLATE NOCASE ASC;" );
	}

	/**
	 * A null category falls back to the unfiltered check; otherwise both the name comparison and
	 * the category equality must hold.
	 */
	@Override
	public boolean isLast(String title, String category) {
		if(category == null) {
			return isLast(title);
		} else {
			
			
			Cursor mCursor = 
					database.query(true, DATABASE_TABLE_CONTENT, new String[] { KEY_ROWID,
					KEY_NAME, KEY_DESC, KEY_IMAGE }, KEY_NAME + ">? AND "+KEY_CATEGORY + "=?",
					new String[] { title, category }, null, null,
					KEY_NAME + " COLLATE NOCASE ASC;", "1");
				
				int count = mCursor.getCount();
				
				mCursor.close();
				return count > 0 ? false : true;
		}
	
	}

	@Override
	public boolean isFirst(String title, String category) {
		if(category == null) {
			return isFirst(title);
		} else {
			
			
			Cursor mCursor = 
					database.query(true, DATABASE_TABLE_CONTENT, new String[] { KEY_ROWID,
					KEY_NAME, KEY_DESC, KEY_IMAGE }, KEY_NAME + "<? AND "+KEY_CATEGORY + "=?",
					new String[] { title, category }, null, null,
					KEY_NAME, "1");
				
				int count = mCursor.getCount();
				
				mCursor.close();
				return count > 0 ? false : true;
		}
	}

	/**
	 * With category "Herbs" and title "Mint", this returns the _id of the highest name below
	 * "Mint" within "Herbs"; a null category uses the unfiltered prev.
	 */
	@Override
	public long prev(String title, String category) {
		long id = 0L;
		if(category == null) {
			return prev(title);
		} else {
			Cursor mCursor = 
					database.query(
							true, 
							DATABASE_TABLE_CONTENT, 
							new String[] { KEY_ROWID }, 
							KEY_NAME + "<? AND "+KEY_CATEGORY + "=?",
							new String[] { title, category }, 
							null, null,
							KEY_NAME + " DESC", "1");
				
				if (mCursor != null) {
					mCursor.moveToFirst();
					id = mCursor.getLong(mCursor.getColumnIndexOrThrow(KEY_ROWID));
				}
				mCursor.close();
				
		}
		return id;
	}

	@Override
	public long next(String title, String category) {
		long id = 0L;
		if(category == null) {
			return next(title);
		} else {
			Cursor mCursor = 
					database.query(
							true, 
							DATABASE_TABLE_CONTENT, 
							new String[] { KEY_ROWID }, 
							KEY_NAME + ">? AND "+KEY_CATEGORY + "=?",
							new String[] { title, category }, 
							null, null,
							KEY_NAME + " ASC", "1");
				if (mCursor != null) {
					mCursor.moveToFirst();
					id = mCursor.getLong(mCursor.getColumnIndexOrThrow(KEY_ROWID));
				}
				mCursor.close();
				
		}
		return id;
	}

	@Override
	public int getCount(String category) {
		int count = 0;
		if(category == null) {
			return getCount();
		} else {
			Cursor mCursor = 
					database.query(
							true, 
							DATABASE_TABLE_CONTENT, 
							new String[] { KEY_ROWID }, 
							KEY_CATEGORY + "=?",
							new String[] { category }, 
							null, 
							null,
							null, 
							null);
	
				count = mCursor.getCount();
				
				mCursor.close();
				
		}
		return count;
	}

	
}
