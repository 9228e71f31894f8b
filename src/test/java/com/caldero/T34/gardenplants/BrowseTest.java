/*
 * Drives the browsing screens through the real tab UI with the network off, so every test sees the
 * bundled settings and content. Each test starts from the main screen that startMain returns. It
 * switches tabs with tab, taps list rows with tap and presses detail buttons by id. The static
 * helpers page, alpha and returnResult read what a detail screen shows or hands back.
 */
package com.caldero.T34.gardenplants;

import static com.caldero.T34.gardenplants.host.AppLauncher.currentTab;
import static com.caldero.T34.gardenplants.host.AppLauncher.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class BrowseTest extends AppTest {
	private MainActivity main;

	@Before
	public void start() {
		// Without a network the bundled settings apply: the title Garden Plants and the tabs All,
		// Quiz, Bookmark and Search, the order the tab indexes below rely on.
		offline();
		main = startMain();
	}

	/**
	 * currentTab descends through any TabGroupActivity, so index 0 returns the list the All tab
	 * shows rather than the group itself.
	 */
	private ListActivity tab(int index) {
		main.getTabHost().setCurrentTab(index);
		return (ListActivity) currentTab(main);
	}

	private Activity tap(int position) {
		return tap(main, position);
	}

	/**
	 * The detail screen renders each entry with loadDataWithBaseURL, so the last data passed there
	 * is the page currently shown.
	 */
	static String page(DetailActivity detail) {
		return shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * The detail buttons show state by alpha: these tests expect 70 for a disabled button, 100 for
	 * random stepping switched on and 255 otherwise.
	 */
	static int alpha(Activity activity, int id) {
		return ((ImageView) activity.findViewById(id)).getImageAlpha();
	}

	/** Hands a finished detail's result to the activity that started it, as the host does. */
	static void returnResult(Activity starter, Activity detail) {
		// The detail's own intent serves as the request, so the starter receives the result code
		// and data the detail set before finishing.
		shadowOf(starter).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(),
				shadowOf(detail).getResultIntent());
	}

	@Test
	public void categoryOpensItsEntriesAndBackReturns() {
		View back = main.findViewById(R.id.title_back_btn);
		// Row 0 of the category list is All categories, so row 1 opens Flowers.
		tap(1);
		ListActivity flowers = (ListActivity) currentTab(main);
		// The regex removes everything from the first space to the end of each row, so "Rose A
		// woody...\nSunflower ...\nTulip ...\n" becomes "Rose Sunflower Tulip " before trim.
		assertEquals("Rose Sunflower Tulip", rows(flowers).replaceAll(" [^\n]*\n", " ").trim());
		assertTrue(rows(flowers).startsWith("Rose A woody shrub grown for its scented flowers. Plant"));
		View rose = flowers.getListAdapter().getView(0, null, flowers.getListView());
		// Rose's thumbnail comes from the assets images folder, 160 pixels wide; Tulip at row 2
		// has no image and gets the placeholder icon.
		assertEquals(160, StartupTest.bitmapWidth(rose.findViewById(R.id.thumb)));
		View tulip = flowers.getListAdapter().getView(2, null, flowers.getListView());
		assertEquals(R.drawable.icon, shadowOf(((ImageView) tulip.findViewById(R.id.thumb))
				.getDrawable()).getCreatedFromResId());
		assertEquals("Flowers", title(main));
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals("Back", ((TextView) back).getText().toString());

		// The back button calls TabGroupActivity.onBackPressed, which destroys the Flowers list
		// and restarts the category list, where the title resets and the button hides.
		back.performClick();
		assertTrue(currentTab(main) instanceof CategoryListActivity);
		assertTrue(rows((ListActivity) currentTab(main)).startsWith("All categories (8 items)\n"));
		assertEquals("Garden Plants", title(main));
		assertEquals(View.GONE, back.getVisibility());
	}

	@Test
	public void detailShowsTheEntryAndStepsWithinTheCategory() {
		tap(1);
		DetailActivity detail = (DetailActivity) tap(0);
		assertEquals("Rose", title(detail));
		assertTrue(page(detail).contains("scented flowers.<br/>Plant"));
		assertTrue(page(detail).contains("<a href=\"Boxwood\">Boxwood</a>"));
		assertTrue(page(detail).contains("<img src=\"images/rose.jpg\" />"));
		assertFalse(detail.findViewById(R.id.btnprev).isEnabled());
		assertEquals(70, alpha(detail, R.id.btnprev));

		// Rose is the first of Flowers' three entries, so previous starts disabled; two steps
		// reach Tulip, the last, where next is disabled instead.
		click(detail, R.id.btnnext);
		click(detail, R.id.btnnext);
		assertEquals("Tulip", title(detail));
		assertFalse(detail.findViewById(R.id.btnnext).isEnabled());
		assertEquals(70, alpha(detail, R.id.btnnext));
		click(detail, R.id.btnprev);
		assertEquals("Sunflower", title(detail));
		assertTrue(detail.findViewById(R.id.btnnext).isEnabled());

		WebView wv = (WebView) detail.findViewById(R.id.wv);
		// A link loads an asset path ending in an entry's name; the client intercepts it and opens
		// that entry, here one outside Flowers.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "file:///android_asset/Boxwood");
		assertEquals("Boxwood", title(detail));

		click(detail, R.id.btnback);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void quizHidesTheDescriptionAndTogglesRandomStepping() {
		// Tab 1 is Quiz; its row 2 is Herbs, whose first entry is Basil.
		tab(1);
		tap(2);
		DetailActivity detail = (DetailActivity) tap(0);
		assertEquals("Basil", title(detail));
		assertTrue(page(detail).contains("<img src=\"show.jpg\" onclick=\"show(); this.blur()\" />"));
		assertTrue(page(detail).contains("<div id=\"content\" style=\"display: none;\">"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnrandom).getVisibility());

		click(detail, R.id.btnrandom);
		assertEquals(100, alpha(detail, R.id.btnrandom));
		click(detail, R.id.btnnext);
		// random stepping stays among the category's entries
		assertTrue(Arrays.asList("Basil", "Mint", "Thyme").contains(title(detail)));
		click(detail, R.id.btnrandom);
		assertEquals(255, alpha(detail, R.id.btnrandom));
	}

	@Test
	public void bookmarkedEntryIsListedAndDeletedFromItsMenu() {
		tap(1);
		DetailActivity detail = (DetailActivity) tap(0);
		click(detail, R.id.btnbookmark);
		assertFalse(detail.findViewById(R.id.btnbookmark).isEnabled());
		assertEquals(70, alpha(detail, R.id.btnbookmark));
		click(detail, R.id.btnnext);
		click(detail, R.id.btnbookmark);

		// Tab 2 is Bookmark; a detail opened from it steps through the bookmarks only, so next
		// from Rose reaches Sunflower and is then disabled.
		ListActivity bookmarks = tab(2);
		assertEquals("Bookmark", title(main));
		assertEquals(2, bookmarks.getListAdapter().getCount());
		detail = (DetailActivity) tap(0);
		assertEquals("Rose", title(detail));
		click(detail, R.id.btnnext);
		assertEquals("Sunflower", title(detail));
		assertFalse(detail.findViewById(R.id.btnnext).isEnabled());

		ContextMenu menu = new ContextMenuBuilder(main);
		bookmarks.onCreateContextMenu(menu, bookmarks.getListView(), null);
		assertEquals("Delete", menu.getItem(0).getTitle().toString());
		assertEquals("Cancel", menu.getItem(1).getTitle().toString());

		// Item 1 cancels and keeps both rows; item 0 deletes the row named in the menu info, Rose,
		// leaving Sunflower.
		bookmarks.onContextItemSelected(menuItem(1, bookmarks));
		assertEquals(2, bookmarks.getListAdapter().getCount());
		bookmarks.onContextItemSelected(menuItem(0, bookmarks));
		assertTrue(rows(bookmarks).startsWith("Sunflower "));
		assertEquals(1, bookmarks.getListAdapter().getCount());
	}

	/**
	 * Fakes a chosen menu item whose menu info carries row 0's database id, as a long press on the
	 * first row would.
	 */
	private static RoboMenuItem menuItem(int id, ListActivity list) {
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0,
				list.getListAdapter().getItemId(0));
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	@Test
	public void searchFiltersByAnyPartOfTheNameInAnyCase() {
		// Each change of the key text refilters the list by any part of the name in any case, so
		// OSE finds only Rose and xyz finds nothing.
		ListActivity search = tab(3);
		TextView key = (TextView) search.findViewById(R.id.ETKey);
		key.setText("OSE");
		assertEquals("Rose", rows(search).split(" ")[0]);
		assertEquals(1, search.getListAdapter().getCount());
		key.setText("sun");
		assertTrue(rows(search).startsWith("Sunflower "));
		key.setText("xyz");
		assertEquals(0, search.getListAdapter().getCount());

		click(search, R.id.ButClear);
		assertEquals("", key.getText().toString());
		key.setText("thy");
		assertEquals("Thyme", title(tap(0)));
	}

	@Test
	public void detailSearchButtonSwitchesToTheSearchTab() {
		tap(1);
		// The All tab's current activity is its TabGroupActivity, which started the detail and so
		// receives its result.
		Activity group = main.getCurrentActivity();
		DetailActivity detail = (DetailActivity) tap(0);
		// Bookmarking Rose gives the Bookmark tab a row to open later in this test.
		click(detail, R.id.btnbookmark);
		click(detail, R.id.btnsearch);
		assertTrue(detail.isFinishing());
		// Result code 1 from the search button makes the tab group call switchLastTab, landing on
		// tab 3.
		returnResult(group, detail);
		assertEquals(3, main.getTabHost().getCurrentTab());

		tab(2);
		detail = (DetailActivity) tap(0);
		click(detail, R.id.btnsearch);
		main.getTabHost().setCurrentTab(2);
		// The Bookmark tab's list is not inside a tab group, so its detail's result goes to the
		// main activity itself.
		returnResult(main, detail);
		assertEquals(3, main.getTabHost().getCurrentTab());
	}
}
