/*
 * Shows every category with its item count in a list, reading rows through a DbAdapter that stays
 * open from onCreate until onDestroy. Tapping a row starts ContentListActivity inside the parent
 * TabGroupActivity, forwarding the incoming "mode" extra and the row's category. The title comes
 * from the APPNAME setting when it is non-empty.
 */
package com.caldero.T34.gardenplants;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.caldero.T34.gardenplants.database.ContentDbAdapter;
import com.caldero.T34.gardenplants.database.DbAdapter;

public class CategoryListActivity extends ListActivity {

	private Cursor cursor;
	private DbAdapter dbHelper;
	private int mode;

	// All categories name
	public static final String ALL_CATEGORIES = "All categories";
	private int ACTIVITY_ALL = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all);

		// getting extras
		mode = getIntent().getExtras().getInt("mode", 0);

		// Database
		dbHelper = new ContentDbAdapter(this);
		dbHelper.open();

		findView();
		fillData();

		registerForContextMenu(getListView());
	}

	@Override
	public void onResume() {
		super.onResume();

		String title = getString(R.string.app_name);
		// An empty APPNAME keeps the app_name string resource as the title.
		if (!Settings.getSetting(this, "APPNAME").equals("")) {
			title = Settings.getSetting(this, "APPNAME");
		} else {
			title = getString(R.string.app_name);
		}
		((TabGroupActivity) getParent()).setTitle(title);
	}

	private void findView() {
	}

	private void fillData() {
		cursor = dbHelper.fetchAllCategories();
		// startManagingCursor ties the cursor to the activity lifecycle; the database itself is
		// closed separately in onDestroy.
		startManagingCursor(cursor);

		String[] from = new String[] { "category", "no_of_item" };
		int[] to = new int[] { R.id.category, R.id.count };
		SimpleCursorAdapter content = new MyCursorAdapter(this,
				R.layout.category_row, cursor, from, to);
		setListAdapter(content);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, ContentListActivity.class);
		intent.putExtra("mode", mode);
		// Column 1 of the clicked row is passed on as the category name; ContentListActivity
		// treats the value "All categories" as meaning every entry.
		intent.putExtra("category", ((Cursor) getListAdapter().getItem(position))
				.getString(1));
		((TabGroupActivity) getParent()).startChildActivity("ContentListActivity", intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 1 is the one DetailActivity sets from its search button; it makes the parent
		// MainActivity switch to its last tab.
		if (resultCode == 1) {
			((MainActivity) getParent()).switchLastTab();
		}
	}

	private class MyCursorAdapter extends SimpleCursorAdapter {

		public MyCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
		}

		@Override
		public void setViewText(TextView v, String text) {
			// Only the count column is decorated, e.g. a count of 12 shows as "(12 items)"; the
			// category name is bound as usual.
			if (v.getId() == R.id.count) {
				v.setText("(" + text + " items)");
			} else {
				super.setViewText(v, text);
			}

		}

	}
}
