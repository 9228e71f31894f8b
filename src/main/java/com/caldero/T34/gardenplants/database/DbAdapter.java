/*
 * Shared contract of the content and bookmark adapters, so browsing code can list, count and step
 * by name through either table.
 */
package com.caldero.T34.gardenplants.database;

import android.database.Cursor;

public abstract class DbAdapter {
	public abstract DbAdapter open();
	public abstract void close();
	
	public abstract int getCount();
	public abstract boolean isLast(String title);
	public abstract boolean isFirst(String title);
	/**
	 * prev and next return the _id of the entry sorting just before or after title; the
	 * two-argument forms take a category that may be null.
	 */
	public abstract long prev(String title);
	public abstract long next(String title);
	public abstract Cursor fetchAllContents();
	public abstract Cursor fetchAllCategories();
	public abstract Cursor fetchAllContents(String curWord);
	
	public abstract boolean isLast(String title, String category);
	public abstract boolean isFirst(String title, String category);
	public abstract long prev(String title, String category);
	public abstract long next(String title, String category);
	public abstract int getCount(String category);
}
