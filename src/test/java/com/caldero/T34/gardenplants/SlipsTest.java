/*
 * Covers three narrower behaviours: random stepping over every entry, a repeated import, and link
 * tags in mixed case.
 */
package com.caldero.T34.gardenplants;

import static org.junit.Assert.assertEquals;

import com.caldero.T34.gardenplants.database.ContentDbAdapter;
import com.caldero.T34.gardenplants.helper.HtmlHelper;
import com.caldero.T34.gardenplants.host.AppLauncher;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SlipsTest extends AppTest {

	@Test
	public void randomSteppingReachesEveryEntry() {
		offline();
		MainActivity main = startMain();
		main.getTabHost().setCurrentTab(1);
		// Row 0 of the Quiz tab's list is All categories, so random stepping can reach all 8
		// entries; 200 steps make missing one unlikely.
		tap(main, 0);
		DetailActivity detail = (DetailActivity) tap(main, 0);

		click(detail, R.id.btnrandom);
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < 200; i++) {
			click(detail, R.id.btnnext);
			shown.add(title(detail));
		}
		assertEquals(8, shown.size());
	}

	@Test
	public void importAgainLeavesEachCategoryOnce() {
		offline();
		AppLauncher.startApp();
		// Starting twice imports twice, yet the counts stay at 4 categories and 8 entries.
		AppLauncher.startApp();
		ContentDbAdapter db = new ContentDbAdapter(app()).open();
		assertEquals(4, db.fetchAllCategories().getCount());
		assertEquals(8, db.getCount());
		db.close();
	}

	@Test
	public void linkTagsInAnyCaseBecomeLinks() {
		assertEquals("<a href=\"Rose\">Rose</a> and <a href=\"Mint\">Mint</a>",
				HtmlHelper.replaceTagToHtml("[LINK]Rose[/LINK] and [Link]Mint[/lInk]"));
	}
}
