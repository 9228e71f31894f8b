/*
 * Lists the entries of one category, or of all categories, and opens DetailActivity for a tapped
 * entry. The integer "mode" extra steers behaviour throughout: 0 browses content, 1 is quiz, and 2
 * reads bookmarks through BookmarkDbAdapter, where a long-press menu can delete a row and the list
 * is rebuilt. In modes 0 and 1 the parent is used as a TabGroupActivity for the title and back
 * button; in mode 2 the title is written straight into the parent's title view.
 */
package com.caldero.T34.gardenplants;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldero.T34.gardenplants.adapter.ContentAdapter;
import com.caldero.T34.gardenplants.database.BookmarkDbAdapter;
import com.caldero.T34.gardenplants.database.ContentDbAdapter;
import com.caldero.T34.gardenplants.database.DbAdapter;
import com.caldero.T34.gardenplants.helper.AppHelper;

public class ContentListActivity extends ListActivity {

	// Constants
	public static final String TAG = "ContentListActivity";
	/**
	 * Request code for DetailActivity; the parent starts it, so the result is delivered to the
	 * parent.
	 */
	public static int ACTIVITY_ALL = 1;

	// Member Variables
	private Cursor cursor;
	private DbAdapter dbHelper;
	private int mode = 0;
	private String category = null;
	private boolean isAllCategoryMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getting extras
		mode = getIntent().getExtras().getInt("mode", 0);
		category = getIntent().getExtras().getString("category");
		// A null category and the "All categories" name both mean every entry is listed.
		if (category == null || category.equals(CategoryListActivity.ALL_CATEGORIES)) {
			isAllCategoryMode = true;
		}

		setContentView(R.layout.all);

		// Database
		if (mode == 2) {
			dbHelper = new BookmarkDbAdapter(this);
			dbHelper.open();
		} else {
			dbHelper = new ContentDbAdapter(this);
			dbHelper.open();
		}

		findView();

		fillData();
		registerForContextMenu(getListView());
	}

	@Override
	public void onResume() {
		super.onResume();

		String title = getString(R.string.app_name);
		switch (mode) {
		case 0:
			// In mode 0 the title is the category name, falling back to the APPNAME setting and
			// then to the app name.
			if (category == null) {
				if (!Settings.getSetting(this, "APPNAME").equals("")) {
					title = Settings.getSetting(this, "APPNAME");
				} else {
					title = getString(R.string.app_name);
				}
			} else {
				title = category;
			}
			break;
		case 1:
			title = "Quiz";
			break;
		case 2:
			title = "Bookmark";
			break;
		}

		if (mode == 0 || mode == 1) {
			((TabGroupActivity) getParent()).setTitle(title);
		} else {
			((TextView) getParent().findViewById(R.id.title)).setText(title);
		}

		if ((mode == 0 || mode == 1)) {
			// The back button appears only at level 2 as reported by AppHelper; onPause clears it
			// again so the next screen in the tab group does not inherit it.
			if (AppHelper.getLevel(this) == 2) {
				((TabGroupActivity) getParent()).setBackButton("Back");
			}
		}
	}

	private void findView() {
	}

	@Override
	protected void onPause() {
		if (mode == 0 || mode == 1) {
			((TabGroupActivity) getParent()).setBackButton(null);	
		}
		super.onPause();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// only context menu in bookmark mode
		if (mode == 2 && v == getListView()) {
			menu.setHeaderTitle("Menu");
			// Item id 0 deletes and 1 cancels; onContextItemSelected acts on any id other than 1.
			menu.add(0, 0, 0, "Delete");
			menu.add(0, 1, 1, "Cancel");
		}
	}

	private void fillData() {
		// Without an argument fetchAllContents returns every entry; with one it filters by the
		// category name.
		if (isAllCategoryMode) {
			cursor = dbHelper.fetchAllContents();
		} else {
			cursor = dbHelper.fetchAllContents(category);
		}
		startManagingCursor(cursor);

		ContentAdapter content = new ContentAdapter(this, cursor);
		setListAdapter(content);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("_id", id);
		intent.putExtra("mode", mode);
		// The category is forwarded only for a real category, so DetailActivity navigates across
		// all entries otherwise.
		if (category != null && !isAllCategoryMode) {
			intent.putExtra("category", category);
		}
		getParent().startActivityForResult(intent, ACTIVITY_ALL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// This menu is built only in bookmark mode, so the cast to BookmarkDbAdapter holds; the
		// list is refilled so the deleted row disappears.
		if (item.getItemId() != 1) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

			long id = info.id;

			((BookmarkDbAdapter) dbHelper).delete(id);
			fillData();
		}

		return true;
	}
}
