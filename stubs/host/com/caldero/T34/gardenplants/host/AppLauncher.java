/*
 * The start: runs the app in Robolectric, its host, as a device would. It starts StartActivity,
 * follows each activity the app itself starts, taps the splash's start button, and prints what the
 * main screen shows. Run it with the README's start command; the test run leaves it out.
 */
package com.caldero.T34.gardenplants.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.caldero.T34.gardenplants.LaunchActivity;
import com.caldero.T34.gardenplants.MainActivity;
import com.caldero.T34.gardenplants.R;
import com.caldero.T34.gardenplants.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
		startApp().findViewById(R.id.start).performClick();
		System.out.println(describe((MainActivity) follow()));
	}

	/** Starts StartActivity and returns the splash it hands over to once its work is done. */
	public static LaunchActivity startApp() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		long end = System.currentTimeMillis() + 60000;
		while (!start.isFinishing() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (!start.isFinishing()) {
			throw new IllegalStateException("StartActivity did not hand over");
		}
		shadowMainLooper().idle();
		return (LaunchActivity) follow();
	}

	/** Builds and shows the activity that the app started last, or returns null for none. */
	public static Activity follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		return Robolectric.buildActivity(LocalActivityManagerShadow.activityClass(intent), intent)
				.setup().get();
	}

	/** The activity shown inside the current tab, through any tab group. */
	public static Activity currentTab(MainActivity main) {
		Activity current = main.getCurrentActivity();
		while (current instanceof ActivityGroup) {
			current = ((ActivityGroup) current).getCurrentActivity();
		}
		return current;
	}

	/** The text of each row of a list activity. */
	public static String rows(ListActivity list) {
		StringBuilder out = new StringBuilder();
		ListAdapter adapter = list.getListAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.append(texts(adapter.getView(i, null, list.getListView()))).append('\n');
		}
		return out.toString();
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			if (!text.isEmpty()) {
				out.append(out.length() > 0 ? " " : "").append(text);
			}
		}
		return out.toString();
	}

	/** The tab labels, in order. */
	public static String tabs(MainActivity main) {
		StringBuilder out = new StringBuilder();
		TabWidget tabs = main.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			out.append(i > 0 ? " " : "").append(texts(tabs.getChildTabViewAt(i)));
		}
		return out.toString();
	}

	public static String describe(MainActivity main) {
		StringBuilder out = new StringBuilder("Title: ");
		out.append(((TextView) main.findViewById(R.id.title)).getText());
		out.append("\nTabs: ").append(tabs(main)).append("\nRows:\n");
		Activity current = currentTab(main);
		if (current instanceof ListActivity) {
			out.append(rows((ListActivity) current));
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				out.append("Dialog: ").append(shadowOf((AlertDialog) dialog).getTitle())
						.append(" - ").append(shadowOf((AlertDialog) dialog).getMessage())
						.append('\n');
			}
		}
		return out.toString();
	}
}
