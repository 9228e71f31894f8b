package com.caldero.T34.gardenplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.caldero.T34.gardenplants.host.AppLauncher;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

public class ServicesTest extends AppTest {
	private Process server;

	/** Serves stubs/server as the README does. */
	private void startServer() throws Exception {
		server = new ProcessBuilder("python3", "-m", "http.server", "8734", "--bind", "127.0.0.1",
				"--directory", "stubs/server").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls up to 100 times, 100 ms apart, so a test waits at most about ten seconds for the
		// port to accept connections.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", 8734)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the web-server stand-in did not start");
	}

	@After
	public void stopServer() throws InterruptedException {
		// Null when the test never started a server; a test may stop it midway, and this runs
		// again afterwards.
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	private static AlertDialog dialog(String title) {
		// Returns the first showing alert with that title, or null, so tests can assert a popup
		// did not appear.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs work the button posted, such as starting a view intent or
		// finishing the activity.
		shadowMainLooper().idle();
	}

	private static String nextViewed() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static String storedImage() {
		return PreferenceManager.getDefaultSharedPreferences(app()).getString("IMAGE", "");
	}

	@Test
	public void downloadedSettingsWinAndTheBundledOnesServeWithout() throws Exception {
		startServer();
		MainActivity main = startMain();
		// Downloaded settings give the Online title, drop the Quiz tab and leave the ad area
		// empty; with data removed and the server down, the bundled ones give four tabs and one ad
		// view.
		assertEquals("Garden Plants Online", title(main));
		assertTrue(new File(DATA, "setting.xml").exists());
		assertEquals("All Bookmark Search", AppLauncher.tabs(main));
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.admain)).getChildCount());

		removeData();
		stopServer();
		main = startMain();
		assertEquals("Garden Plants", title(main));
		assertEquals("All Quiz Bookmark Search", AppLauncher.tabs(main));
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.admain)).getChildCount());
	}

	@Test
	public void offlineStartUsesTheBundledSettings() {
		offline();
		assertEquals("Garden Plants", title(startMain()));
		assertFalse(new File(DATA, "setting.xml").exists());
	}

	@Test
	public void adImageReplacesTheSplashBottomUntilTheSettingEmptiesIt() throws Exception {
		startServer();
		LaunchActivity launch = AppLauncher.startApp();
		// The ad image is saved to DATA and its path stored; it is 100 pixels high, while the
		// bundled bottom image is 120.
		assertEquals(new File(DATA, "ad.jpg").getPath(), storedImage());
		assertEquals(100, StartupTest.bitmapHeight(launch.findViewById(R.id.bottom)));
		launch.findViewById(R.id.bottom).performClick();
		assertEquals("http://localhost:8734/shop.html", nextViewed());
		// a stored image that can no longer be read gives way to the bundled one
		new File(DATA, "ad.jpg").delete();
		// With the file gone and invalid image data refused, decoding the stored path fails and
		// the splash falls back to the bundled image.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		launch = AppLauncher.startApp();
		assertEquals(120, StartupTest.bitmapHeight(launch.findViewById(R.id.bottom)));

		new File(DATA, "setting.xml").delete();
		offline();
		launch = AppLauncher.startApp();
		// Without setting.xml and offline, the bundled settings apply, which clears the stored
		// path and deletes the saved image.
		assertEquals("", storedImage());
		assertFalse(new File(DATA, "ad.jpg").exists());
		assertEquals(120, StartupTest.bitmapHeight(launch.findViewById(R.id.bottom)));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void wideScreensDownloadTheDoubleSizeAdImage() throws Exception {
		startServer();
		AppLauncher.startApp();
		// A screen 480dp wide gets the double-size image, saved under the @2x name.
		assertEquals(new File(DATA, "ad@2x.jpg").getPath(), storedImage());
	}

	@Test
	public void failedDownloadKeepsTheStoredAdImage() throws Exception {
		startServer();
		AppLauncher.startApp();
		// the ad's address changes, and the server is down when the app tries the new one
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("IMAGE_URL", "old").commit();
		stopServer();
		AppLauncher.startApp();
		// The failed download leaves the earlier path and file in place.
		assertEquals(new File(DATA, "ad.jpg").getPath(), storedImage());
		assertTrue(new File(DATA, "ad.jpg").exists());
	}

	@Test
	public void popupShowsOnceAndTheTwoButtonPopupOpensItsLink() throws Exception {
		startMain();
		// With no server running, the Welcome popup comes from the bundled settings; after OK, a
		// second start shows none.
		AlertDialog popup = dialog("Welcome");
		assertEquals("Browse the plants by category, or search them by name.",
				shadowOf(popup).getMessage().toString());
		assertEquals("OK", popup.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		press(popup, AlertDialog.BUTTON_NEUTRAL);
		startMain();
		assertNull(dialog("Welcome"));

		// Removing data forgets that a popup was shown; the server's settings then give a News
		// popup whose negative button opens its link and finishes the main screen.
		removeData();
		startServer();
		MainActivity main = startMain();
		popup = dialog("News");
		assertEquals("Close", popup.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(popup, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("http://localhost:8734/news.html", nextViewed());
		assertTrue(main.isFinishing());
	}

	@Test
	public void unlicensedDialogBuysOrQuits() {
		// Offline the app shows the unlicensed dialog; its negative button opens the app's store
		// page and finishes, its positive one only finishes.
		offline();
		MainActivity main = startMain();
		AlertDialog unlicensed = dialog("Application not licensed");
		press(unlicensed, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("http://market.android.com/details?id=com.caldero.T34.gardenplants", nextViewed());
		assertTrue(main.isFinishing());

		main = startMain();
		press(dialog("Application not licensed"), AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}
}
