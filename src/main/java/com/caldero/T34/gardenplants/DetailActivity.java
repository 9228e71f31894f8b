/*
 * Shows one entry as HTML in a WebView and lets the user move to the previous, next or a random
 * entry, bookmark it, or leave with result code 0 for back or 1 for search. Three database
 * adapters stay open: cnHelper fetches the page by id or name, bmDbHelper records and checks
 * bookmarks, and dbHelper, chosen by the "mode" extra, answers the navigation questions. Every
 * page load ends in fillPage(Cursor), which updates the current id, name and category, refreshes
 * the buttons and renders the HTML. Links inside the page load another entry by name and switch
 * navigation back to content mode.
 */
package com.caldero.T34.gardenplants;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldero.T34.gardenplants.database.BookmarkDbAdapter;
import com.caldero.T34.gardenplants.database.ContentDbAdapter;
import com.caldero.T34.gardenplants.database.DbAdapter;
import com.caldero.T34.gardenplants.helper.HtmlHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.net.URLDecoder;

public class DetailActivity extends Activity {
	private static final String UTF8 = "utf-8";
	private static final String TEXT_HTML = "text/html";
	private WebView wv;
	private TextView titleTxt;
	/**
	 * The shown entry: navigation works from its name, while bookmarks and saved state use its id.
	 */
	private long currentId = 0;
	private String currentName = "";
	private String currentDescription;
	private String currentImage;
	private DbAdapter dbHelper;
	private BookmarkDbAdapter bmDbHelper;
	private ContentDbAdapter cnHelper;
	private ImageView btnPrev, btnNext, btnBack, btnSearch, btnBookmark,
			btnRandom;

	private int mode = 0;
	/**
	 * Null means navigation spans all entries; once set it follows the shown entry's category.
	 */
	private String category;
	private boolean randomMode = false;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getting extras
		mode = getIntent().getExtras().getInt("mode", 0);
		category = getIntent().getExtras().getString("category");

		// The custom title feature must be requested before setContentView; the title bar layout
		// itself is installed in findView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.detail);

		findView();
		setListener();

		// Database
		if (mode == 2) {
			dbHelper = new BookmarkDbAdapter(this);
			dbHelper.open();
		} else {
			dbHelper = new ContentDbAdapter(this);
			dbHelper.open();
		}
		// Pages are always fetched through a content adapter, even when dbHelper walks bookmarks
		// in mode 2.
		cnHelper = new ContentDbAdapter(this);
		cnHelper.open();
		bmDbHelper = new BookmarkDbAdapter(this);
		bmDbHelper.open();

		long id;
		// A saved "last_id" wins over the intent's "_id", so after recreation the entry last
		// viewed is shown rather than the one first opened.
		if (savedInstanceState == null
				|| !savedInstanceState.containsKey("last_id")) {
			id = getIntent().getExtras().getLong("_id");
		} else {
			id = savedInstanceState.getLong("last_id", 0);
		}

		fillPage(id);
		addAdv();
	}

	private void findView() {

		btnPrev = (ImageView) findViewById(R.id.btnprev);
		btnNext = (ImageView) findViewById(R.id.btnnext);
		btnBack = (ImageView) findViewById(R.id.btnback);
		btnSearch = (ImageView) findViewById(R.id.btnsearch);
		btnBookmark = (ImageView) findViewById(R.id.btnbookmark);
		btnRandom = (ImageView) findViewById(R.id.btnrandom);
		// setFeatureInt comes after setContentView, and the title TextView exists only once this
		// title bar layout is in place.
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		titleTxt = (TextView) findViewById(R.id.title);
		wv = (WebView) findViewById(R.id.wv);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new LinkWebViewClient());
		// JavaScript is required by the quiz-mode show() script that reveals the hidden content.
		wv.getSettings().setJavaScriptEnabled(true);

		if (mode == 1) {
			btnRandom.setVisibility(View.VISIBLE);
		}
	}

	private void fillPage(long id) {
		Log.v("TEST", "ID: " + id);
		Cursor cursor = cnHelper.fetch(id);
		fillPage(cursor);
	}

	private void fillPage(String word) {
		Cursor cursor = cnHelper.fetch(word);
		// Following a link leaves quiz or bookmark mode: mode becomes 0 and dbHelper is replaced
		// by a content adapter, so later prev/next steps walk the content entries.
		mode = 0;
		dbHelper.close();
		dbHelper = new ContentDbAdapter(this);
		dbHelper.open();
		fillPage(cursor);
	}

	/**
	 * Both arrows are reset to enabled and fully opaque first, then disabled and dimmed to alpha
	 * 70 at either end of the sequence.
	 */
	private void setButtonStatus(long id) {
		btnPrev.setEnabled(true);
		btnNext.setEnabled(true);
		btnPrev.setAlpha(255);
		btnNext.setAlpha(255);
		// isFirst and isLast go by currentName, so fillPage(Cursor) must set it before calling
		// this.
		if (dbHelper.isFirst(currentName, category)) {
			btnPrev.setEnabled(false);
			btnPrev.setAlpha(70);
		}
		if (dbHelper.isLast(currentName, category)) {
			btnNext.setEnabled(false);
			btnNext.setAlpha(70);
		}

		btnPrev.invalidate();
		btnNext.invalidate();

		updateBookButton(id);
	}

	/**
	 * A bookmarked entry disables the button, so the same entry cannot be bookmarked again from
	 * here.
	 */
	private void updateBookButton(long id) {
		if (isBookmarked(id)) {
			btnBookmark.setEnabled(false);
			btnBookmark.setAlpha(70);
		} else {
			btnBookmark.setEnabled(true);
			btnBookmark.setAlpha(255);
		}
	}

	private void fillPage(Cursor cursor) {
		// Get content
		currentId = cursor.getLong(cursor
				.getColumnIndexOrThrow("_id"));
		currentName = cursor.getString(cursor
				.getColumnIndexOrThrow("name"));
		// Refreshed only when a category was given, so an activity started without one keeps
		// navigating over all entries.
		if (category != null) {
			category = cursor.getString(cursor
					.getColumnIndexOrThrow("category"));
		}
		setButtonStatus(currentId);
		titleTxt.setText(currentName);
		String data = cursor.getString(cursor
				.getColumnIndexOrThrow("desc"));
		String image = cursor.getString(cursor
				.getColumnIndexOrThrow("image"));

		currentDescription = data;
		currentImage = image;

		String content = "<html><head><link href=\"default_iphone.css\" rel=\"stylesheet\" type=\"text/css\" /><style type=\"text/css\">img { max-width:100%;}</style></head><body>";
		// in quiz mode the content stays hidden until the show image is tapped

		if (mode == 1) {
			// In quiz mode a table holding show.jpg covers the page; tapping it runs show(), which
			// hides the mask and displays the content div.
			content += "<script type=\"text/javascript\"> function show() { document.getElementById('mask').style.display = 'none';document.getElementById('content').style.display = 'block'; } </script>";
			content += "<table id=\"mask\" style=\"width: 100%;height:100%; vertical-align: middle;text-align: center;\"><tr><td><img src=\"show.jpg\" onclick=\"show(); this.blur()\" /></td></tr></table>";
			content += "<div id=\"content\" style=\"display: none;\">";
		} else {
			content += "<div id=\"content\">";
		}

		// replace tag and append data
		content += HtmlHelper.replaceTagToHtml(data);

		// A non-empty image column adds an img tag for images/<image>, placed ahead of all the
		// other markup.
		if (!image.equals("")) {
			content = "<img src=\"images/" + image + "\" />" + content;
		}
		content += "</div>";
		content += "</body></html>";
		wv.loadDataWithBaseURL("file:///android_asset/", content, TEXT_HTML,
				UTF8, null);

		// This method owns the cursor and closes it once its values are copied out.
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		// addAdv creates the banner for any value other than "0".
		if (!Settings.getSetting(this, "SHOWADBANNER").equals("0")) {
			adView.destroy();
		}
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (bmDbHelper != null) {
			bmDbHelper.close();
		}
		if (cnHelper != null) {
			cnHelper.close();
		}
	}

	private void setListener() {
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previousEntry();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextEntry();
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeToSearchTab();
			}
		});

		btnRandom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (randomMode) {
					randomMode = false;
					btnRandom.setAlpha(255);
				} else {
					randomMode = true;
					btnRandom.setAlpha(100);
				}
			}
		});

		btnBookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bookmark();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				setResult(0, in);
				finish();
			}
		});
	}

	/**
	 * Stores the shown entry's name, id, description and image, then re-checks so the button turns
	 * disabled.
	 */
	protected void bookmark() {
		bmDbHelper.createBookmark(currentName, currentId, currentDescription,
				currentImage);
		updateBookButton(currentId);
	}

	protected boolean isBookmarked(long id) {
		return bmDbHelper.isBookmarked(id);
	}

	protected void changeToSearchTab() {
		Intent in = new Intent();
		setResult(1, in);
		finish();
	}

	protected void previousEntry() {
		// In random mode both arrows jump to a random entry instead of stepping.
		if (!randomMode) {
			fillPage(dbHelper.prev(currentName, category));
		} else {
			fillPage(randomId());
		}
	}

	protected void nextEntry() {
		if (!randomMode) {
			fillPage(dbHelper.next(currentName, category));
		} else {
			fillPage(randomId());
		}
	}

	/**
	 * The id of a random row of the category's entries (of all entries without a category),
	 * whatever their ids.
	 */
	private long randomId() {
		Cursor c = dbHelper.fetchAllContents(category);
		// Math.random() lies in [0,1), so the position falls in 0..count-1; e.g. 10 rows and 0.73
		// give position 7.
		c.moveToPosition((int) (c.getCount() * Math.random()));
		long id = c.getLong(c.getColumnIndexOrThrow("_id"));
		c.close();
		return id;
	}

	private void addAdv() {
		if (!Settings.getSetting(this, "SHOWADBANNER").equals("0")) {
			adView = new AdView(this, AdSize.BANNER, Settings.ADVID);
			LinearLayout layout = (LinearLayout) findViewById(R.id.addetail);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
	}

	private class LinkWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// all links are open with detail page
			String word = url.replace("file:///android_asset/", "");
			word = URLDecoder.decode(word);
			fillPage(word);
			return true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so a recreated activity shows the same entry.
		outState.putLong("last_id", currentId);
	}
}
