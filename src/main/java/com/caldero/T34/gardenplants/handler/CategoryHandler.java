/*
 * SAX handler that collects category names from an XML feed into a list of ContentValues, seeded
 * by init() with an "All categories" entry. The text of a level element is parsed by getLevel()
 * and passed to AppHelper.setLevel when the element closes. When the content element closes, done
 * is set and each entry gets a "no_of_item" count from ContentDbAdapter. init() must run before
 * parsing, because categoryList is null until then.
 */
package com.caldero.T34.gardenplants.handler;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.caldero.T34.gardenplants.database.ContentDbAdapter;
import com.caldero.T34.gardenplants.helper.AppHelper;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryHandler extends DefaultHandler {

	// xml
	private static final String TAG_LEVEL = "level";
	private static final String TAG_CATEGORY = "category";
	private static final String TAG_CONTENT = "content";
	// control variable
	private boolean categoryTagEntered;

	/**
	 * Flags route characters() into the matching builder; level is checked first, and text outside
	 * both elements is dropped.
	 */
	private boolean levelTagEntered;

	// data
	private ArrayList<ContentValues> categoryList;

	private StringBuilder category;

	private StringBuilder level;

	// other
	private Context context;

	private boolean done;

	// amp
	public static final String AMP = "&";
	public static final String AMP_SG = "&amp;";

	private String TAG = "CategoryHandler";

	public CategoryHandler(Context context) {
		this.context = context;
	}

	public ArrayList<ContentValues> getCategoryList() {
		return categoryList;
	}

	/**
	 * Resets state for a new parse; the first entry's label must match the literal that
	 * setCategoryCount() tests to pick the total count.
	 */
	public void init() {
		done = false;
		categoryList = new ArrayList<ContentValues>();
		// Add all Categories to the first in list
		ContentValues cv = new ContentValues();
		cv.put("category", "All categories");
		categoryList.add(cv);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Matching uses localName, which SAX fills only when the parser is namespace aware.
		if (TAG_LEVEL.equals(localName)) {
			levelTagEntered = true;
			// A fresh builder per element keeps text from an earlier element of the same name out
			// of this one.
			level = new StringBuilder();
		} else if (TAG_CATEGORY.equals(localName)) {
			categoryTagEntered = true;
			category = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (levelTagEntered) {
			// SAX may split one text node over several characters() calls, so chunks are appended.
			level.append(ch, start, length);
		} else if (categoryTagEntered) {
			category.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (TAG_LEVEL.equals(localName)) {
			levelTagEntered = false;
			AppHelper.setLevel(context, getLevel());
		} else if (TAG_CATEGORY.equals(localName)) {
			categoryTagEntered = false;
			ContentValues cv = new ContentValues();
			// Text is stored untrimmed, so "<category> Roses </category>" yields " Roses ".
			cv.put("category", category.toString());
			categoryList.add(cv);
		} else if (TAG_CONTENT.equals(localName)) {
			done = true;
			// Counts are filled only after every category has been collected.
			setCategoryCount();
		}
	}

	/**
	 * Opens the adapter once, stores a count on each entry, then closes it.
	 */
	private void setCategoryCount() {
		ContentDbAdapter contentAdap = new ContentDbAdapter(context);
		contentAdap.open();

		for (ContentValues cv : categoryList) {
			String category = cv.getAsString("category");
			Log.d(TAG, category);
			// Any feed category spelled exactly "All categories" also gets the total from
			// getCount().
			if (category.equals("All categories")) {
				cv
						.put("no_of_item", contentAdap
								.getCount());
			} else {
				cv.put("no_of_item", contentAdap
						.getCount(category));
			}
		}
		contentAdap.close();
	}

	public boolean isDone() {
		return done;
	}

	/**
	 * Falls back to 1 when no level element was seen (level is null) or its text is not a plain
	 * integer; "3" gives 3, but " 3" gives 1 because parseInt does not trim.
	 */
	public int getLevel() {
		int level1 = 1;
		try {
			level1 =  Integer.parseInt(this.level.toString());
		} catch (Exception e) {
			// missing or malformed level falls back to 1
		}
		
		return level1;
	}

}
