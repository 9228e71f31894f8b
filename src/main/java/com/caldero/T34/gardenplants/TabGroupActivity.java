package com.caldero.T34.gardenplants;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caldero.T34.gardenplants.helper.AppHelper;

import java.util.ArrayList;

/**
 * Runs the All and Quiz tabs: a stack of child activities shown one at a time inside the tab,
 * starting with the category list at level 2 or the content list at level 1.
 */
public class TabGroupActivity extends ActivityGroup {

	/**
	 * Ids of the child stack in start order, with the shown child last. An id is added only when
	 * the manager returned a window for it.
	 */
	private ArrayList<String> idList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Level 2 starts at the category list. Any other level starts straight at the content
		// list.
		Class<?> first = AppHelper.getLevel(this) == 2 ? CategoryListActivity.class
				: ContentListActivity.class;
		Intent intent = new Intent(this, first);
		// The tab's intent must carry extras. Without them this line throws; a missing mode gives
		// 0.
		intent.putExtra("mode", getIntent().getExtras().getInt("mode", 0));
		startChildActivity(first.getSimpleName(), intent);
	}

	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent);
		// A null window leaves both the stack and the shown view as they were.
		if (window != null) {
			idList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Writes into the parent's title bar, so this works only while hosted by a parent that has
	 * R.id.title.
	 */
	public void setTitle(String title) {
		((TextView) getParent().findViewById(R.id.title)).setText(title);
	}

	/**
	 * Shows the title bar's back button with the given word, or hides it for null.
	 */
	public void setBackButton(String label) {
		Button back = (Button) getParent().findViewById(R.id.title_back_btn);
		if (label == null) {
			back.setVisibility(View.GONE);
			return;
		}
		back.setText(label);
		back.setVisibility(View.VISIBLE);
		// Each call replaces the listener, so a button never runs more than one handler.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Goes back to the previous child; at the first child it behaves as usual.
	 */
	@Override
	public void onBackPressed() {
		if (idList.size() > 1) {
			LocalActivityManager manager = getLocalActivityManager();
			// Pops and destroys the top child first, so the next line reads the new top id.
			manager.destroyActivity(idList.remove(idList.size() - 1), true);
			String id = idList.get(idList.size() - 1);
			// Restarting with the child's own intent matches its stored intent, so the existing
			// child is shown again instead of a new one.
			Window window = manager.startActivity(id, manager.getActivity(id).getIntent());
			setContentView(window.getDecorView());
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is what DetailActivity sets from its search button.
		if (resultCode == 1) {
			((MainActivity) getParent()).switchLastTab();
		}
	}
}
