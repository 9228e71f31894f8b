/*
 * SAX handler that turns each item element into a ContentValues holding the text of its name,
 * desc, image and category children, appended to contentList. It also captures the text of a path
 * element for getPath(). A done flag is set when the content element closes. init() must run
 * before parsing, and the item builders exist only once an item has started.
 */
package com.caldero.T34.gardenplants.handler;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentHandler extends DefaultHandler {

	private static final String TAG_NAME = "name";
	private static final String TAG_DESC = "desc";
	private static final String TAG_IMAGE = "image";
	private static final String TAG_ITEM = "item";
	private static final String TAG_CATEGORY = "category";
	private static final String TAG_CONTENT = "content";
	private static final String TAG_PATH = "path";

	/**
	 * At most one of these flags should be true at a time; characters() tests them in the order
	 * path, name, desc, image, category.
	 */
	private boolean nameTagEntered;

	private boolean descTagEntered;
	private boolean categoryTagEntered;

	private boolean imageTagEntered;

	private boolean itemTagEntered;
	private boolean pathTagEntered;

	// data
	private ArrayList<ContentValues> contentList;

	private StringBuilder name;

	private StringBuilder desc;

	private StringBuilder image;
	
	/**
	 * Recreated for each item, so a child missing from an item gives an empty string rather than
	 * the previous item's value.
	 */
	private StringBuilder category;
	

	private StringBuilder path;
	

	// other
	private Context context;

	private boolean done;

	// amp
	public static final String AMP = "&";
	public static final String AMP_SG = "&amp;";
	private String TAG = "ContentHandler";

	public ContentHandler(Context context) {
		this.context = context;
	}

	public ArrayList<ContentValues> getContentList() {
		return contentList;
	}
	/**
	 * Must be called before parsing; it clears the list and the done flag.
	 */
	public void init(){
		done = false;		
		contentList = new ArrayList<ContentValues>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (TAG_PATH.equals(localName)){
			pathTagEntered = true;
			path = new StringBuilder();
		} else if (TAG_ITEM.equals(localName)) {
			// Creates all four builders here, so a name, desc, image or category element outside
			// an item would hit a null builder.
			itemTagEntered = true;
			name = new StringBuilder();
			desc = new StringBuilder();
			image = new StringBuilder();
			category = new StringBuilder();
		} else if (TAG_NAME.equals(localName)) {
			nameTagEntered = true;
		} else if (TAG_DESC.equals(localName)) {
			descTagEntered = true;
		} else if (TAG_IMAGE.equals(localName)) {
			imageTagEntered = true;
		} else if (TAG_CATEGORY.equals(localName)){
			categoryTagEntered = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Text may arrive in several chunks, so each builder accumulates until its end tag clears
		// the flag.
		if (pathTagEntered) {
			path.append(ch, start, length);
		} else if (nameTagEntered) {
			name.append(ch, start, length);
		} else if (descTagEntered) {
			desc.append(ch, start, length);
		} else if (imageTagEntered) {
			image.append(ch, start, length);
		} else if (categoryTagEntered){
			category.append(ch, start, length);
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (TAG_PATH.equals(localName)) {
			pathTagEntered = false;
		} else if (TAG_NAME.equals(localName)) {
			nameTagEntered = false;
		} else if (TAG_DESC.equals(localName)) {
			descTagEntered = false;
		} else if (TAG_IMAGE.equals(localName)) {
			imageTagEntered = false;
		} else if (TAG_ITEM.equals(localName)) {
			itemTagEntered = false;
			// Values are stored untrimmed, with surrounding whitespace from the XML kept.
			ContentValues cv = new ContentValues();
			cv.put("name", name.toString());
			cv.put("desc", desc.toString());
			cv.put("image", image.toString());
			cv.put("category", category.toString());
			contentList.add(cv);
		} else if (TAG_CONTENT.equals(localName)) {
			// Set once the closing content tag is reached; items after that point would still be
			// added.
			done = true;
		} else if (TAG_CATEGORY.equals(localName)){
			categoryTagEntered = false;
		}
	}

	public boolean isDone() {
		return done;
	}

	/**
	 * Needs a path element to have been parsed; before that the builder is null.
	 */
	public String getPath() {

		return path.toString();
	}
}
