/*
 * Checks the first start: StartActivity imports the bundled content into the database and hands
 * over to the splash, whose start button opens the main screen. Each test reads the outcome
 * through the database adapters, AppHelper and the default preferences.
 */
package com.caldero.T34.gardenplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.caldero.T34.gardenplants.database.BookmarkDbAdapter;
import com.caldero.T34.gardenplants.database.ContentDbAdapter;
import com.caldero.T34.gardenplants.helper.AppHelper;
import com.caldero.T34.gardenplants.host.AppLauncher;

import org.junit.Test;

public class StartupTest extends AppTest {

	@Test
	public void importFillsTheDatabaseAndHandsOverToTheSplash() {
		offline();
		AppLauncher.startApp();

		ContentDbAdapter db = new ContentDbAdapter(app()).open();
		assertEquals(8, db.getCount());
		Cursor c = db.fetchAllCategories();
		StringBuilder categories = new StringBuilder();
		while (c.moveToNext()) {
			// Column 1 is the category name and column 2 its entry count, with All categories
			// first and counting all 8.
			categories.append(c.getString(1)).append('=').append(c.getInt(2)).append(' ');
		}
		c.close();
		db.close();
		assertEquals("All categories=8 Flowers=3 Herbs=3 Shrubs=2 ", categories.toString());
		// The import also stores level 2, which shows categories first, and database version 3.
		assertEquals(2, AppHelper.getLevel(app()));
		assertEquals(3, AppHelper.getDBVersion(app()));
		assertEquals("http://localhost:8734/setting.xml", PreferenceManager
				.getDefaultSharedPreferences(app()).getString("SETTING_URL", ""));
	}

	@Test
	public void importWorksWhenTheBookmarkHelperMadeTheFileFirst() {
		// Opening and closing the bookmark adapter creates the database file before the import,
		// which must still fill it.
		new BookmarkDbAdapter(app()).open().close();
		offline();
		AppLauncher.startApp();
		ContentDbAdapter db = new ContentDbAdapter(app()).open();
		assertEquals(8, db.getCount());
		db.close();
	}

	@Test
	public void splashFitsItsImagesAndStartOpensTheMainScreen() {
		offline();
		LaunchActivity launch = AppLauncher.startApp();
		// The top and bottom images are scaled to the display width, and the start button to a
		// quarter of the top image's width.
		int width = launch.getWindowManager().getDefaultDisplay().getWidth();
		int top = bitmapWidth(launch.findViewById(R.id.top));
		assertEquals(width, top);
		assertEquals(width, bitmapWidth(launch.findViewById(R.id.bottom)));
		assertEquals(top / 4, bitmapWidth(launch.findViewById(R.id.start)));

		launch.findViewById(R.id.start).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity()
				.getComponent().getClassName());
		assertTrue(launch.isFinishing());
	}

	@Test
	public void levelOneListsTheEntriesDirectlyUnderTheAppName() {
		offline();
		LaunchActivity launch = AppLauncher.startApp();
		// Level 1 is set after the splash but before start, so TabGroupActivity opens
		// ContentListActivity with all 8 entries and no back button.
		AppHelper.setLevel(app(), 1);
		launch.findViewById(R.id.start).performClick();
		MainActivity main = (MainActivity) AppLauncher.follow();
		ListActivity all = (ListActivity) AppLauncher.currentTab(main);
		assertTrue(all instanceof ContentListActivity);
		assertEquals(8, all.getListAdapter().getCount());
		assertEquals("Garden Plants", title(main));
		assertEquals(View.GONE, main.findViewById(R.id.title_back_btn).getVisibility());
	}

	static int bitmapWidth(View image) {
		// Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
	}

	static int bitmapHeight(View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getHeight();
	}
}
