/*
 * Shows the content rows that match the text in a search box, refreshing the list on every edit.
 * The database adapter is opened in onCreate and closed in onDestroy. search() swaps in a new
 * cursor and adapter each time it runs. Tapping a row opens DetailActivity for that row.
 */
package com.caldero.T34.gardenplants;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldero.T34.gardenplants.adapter.ContentAdapter;
import com.caldero.T34.gardenplants.database.ContentDbAdapter;

public class SearchActivity extends ListActivity {
	private EditText wordTxt;
	private Button clrBtn;
	private ContentDbAdapter dbHelper;
	private Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		dbHelper = new ContentDbAdapter(this);
		dbHelper.open();

		findView();
		setListener();
		registerForContextMenu(getListView());
	}

	private void findView() {
		clrBtn = (Button) findViewById(R.id.ButClear);
		wordTxt = (EditText) findViewById(R.id.ETKey);
	}

	public void onResume() {
		super.onResume();
		
		// The title view belongs to the parent tab activity's window; doing this in onResume
		// relabels it each time this tab comes back.
		TextView title = (TextView) getParent().findViewById(R.id.title);
		title.setText("Search");
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent i = new Intent(this, DetailActivity.class);
		// The row id from the cursor is passed as a long under the _id key.
		i.putExtra("_id", id);
		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	protected void clearWordTxt() {
		wordTxt.setText("");
	}

	private void setListener() {
		clrBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Emptying the text fires onTextChanged, so this also reruns search with an empty
				// word.
				clearWordTxt();
			}
		});

		this.wordTxt
				.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						search();
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});
	}

	protected void search() {
		// Trimmed, so outer spaces don't change results: "  rose " searches for "rose".
		String searchWord = wordTxt.getEditableText().toString().trim();

		if (cursor != null) {
			// Stops managing the old cursor before closing it, so the activity won't later requery
			// or close a cursor that is already closed.
			stopManagingCursor(cursor);
			cursor.close();
		}
		cursor = dbHelper.fetchContentsByWord(searchWord);
		// The previous search's cursor is closed above; the activity closes the last one.
		startManagingCursor(cursor);

		// A new adapter per search binds the fresh cursor to the list.
		ContentAdapter content = new ContentAdapter(
				this, cursor);
		setListAdapter(content);
	}
}
