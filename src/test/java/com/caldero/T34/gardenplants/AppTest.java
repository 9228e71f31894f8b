package com.caldero.T34.gardenplants;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.caldero.T34.gardenplants.host.AppLauncher;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test on a machine with no files left in the app's data folder by another run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The app's data folder; tests look for setting.xml and ad.jpg here.
	 */
	static final File DATA = new File("/data/data/com.caldero.T34.gardenplants");

	/**
	 * Runs before and after each test, so files left by a failed test never reach the next one.
	 */
	@Before
	@After
	public void removeData() {
		delete(DATA);
	}

	/**
	 * Children go first, because File.delete fails on a folder that is not empty. For a plain file
	 * or a missing path, listFiles gives null and the loop is skipped.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app takes its bundled settings and writes no setting.xml.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps a row of the current tab's list and returns the activity it shows or starts. */
	static Activity tap(MainActivity main, int position) {
		ListActivity list = (ListActivity) AppLauncher.currentTab(main);
		shadowOf(list.getListView()).performItemClick(position);
		Activity shown = AppLauncher.currentTab(main);
		// If the tap replaced the tab's content, that content is returned. Otherwise the list
		// started a new activity, such as a detail, and follow builds it.
		return shown != list ? shown : AppLauncher.follow();
	}

	/** Starts the app, taps the splash's start button and returns the main screen. */
	static MainActivity startMain() {
		AppLauncher.startApp().findViewById(R.id.start).performClick();
		return (MainActivity) AppLauncher.follow();
	}
}
