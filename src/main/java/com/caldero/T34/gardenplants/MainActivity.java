/*
 * Hosts the app's tab bar with a custom title, an optional ad banner, a license check and a
 * one-time popup. onCreate builds the tabs and banner from values in the default shared
 * preferences, then starts the license check, whose callback may open the unlicensed dialog.
 * onStart compares a stored popup number with the configured one to decide whether to show a
 * popup, and the dialog methods build all three dialogs through setDialog. Child activities change
 * the visible tab through switchTab and switchLastTab, which rely on count matching the number of
 * tabs added.
 */
package com.caldero.T34.gardenplants;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends TabActivity {
	private AdView adView;
	/**
	 * Number of tabs added by addTab; switchLastTab uses count - 1 as the last tab's index.
	 */
	private int count = 0;

	/**
	 * Public key handed to LicenseChecker for verifying license responses.
	 */
	private static final String BASE64_PUBLIC_KEY = "REPLACE_WITH_BASE64_PUBLIC_KEY";
	// Replace with a random 20-byte salt.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0 };

	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;

	/**
	 * Created in onCreate on the main thread, so displayResult can post UI work back to that
	 * thread.
	 */
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window rejects the feature; the title layout
		// itself can only be set after the content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		setTabs();
		addAdv();

		mHandler = new Handler();
		// Passed with the package name and SALT so the policy's stored license data is tied to
		// this device and package.
		String deviceId = Secure.getString(getContentResolver(),
				Secure.ANDROID_ID);
		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
				new AESObfuscator(SALT, getPackageName(), deviceId)),
				BASE64_PUBLIC_KEY);
		// Starts the check once per creation; the answer arrives later through
		// MyLicenseCheckerCallback.
		doCheck();
	}

	private void doCheck() {
		setProgressBarIndeterminateVisibility(true);
		mChecker.checkAccess(mLicenseCheckerCallback);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();

		setDialog(id, dialog);
		return dialog;
	}

	private void displayResult(final String result) {
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}

	private void addAdv() {
		// getSetting returns an empty string for a missing key, so the banner is added unless
		// SHOWADBANNER is stored as exactly "0".
		if (!Settings.getSetting(this, "SHOWADBANNER").equals("0")) {
			adView = new AdView(this, AdSize.BANNER, Settings.getSetting(this, "ADVID"));

			LinearLayout view = (LinearLayout) findViewById(R.id.admain);
			view.addView(adView);

			AdRequest request = new AdRequest();
			adView.loadAd(request);
		}
	}

	private void setTabs() {
		// Tab order fixes the indexes: All is 0, Quiz is 1 only when QUIZMODE is "1", then
		// Bookmark and Search; the last argument becomes the started activity's mode extra.
		addTab("All", R.drawable.tab_home, TabGroupActivity.class, 0);
		if(Settings.getSetting(this,"QUIZMODE").equals("1"))
			addTab("Quiz", R.drawable.tab_quiz, TabGroupActivity.class, 1);
		addTab("Bookmark", R.drawable.tab_bookmark, ContentListActivity.class, 2);
		addTab("Search", R.drawable.tab_search, SearchActivity.class, 0);
	}

	/**
	 * Builds one tab from an inflated tab_indicator view carrying the label and icon, with an
	 * intent for class c that carries mode, then bumps count.
	 */
	private void addTab(String label, int drawableId, Class<?> c, int mode) {
		TabHost tabHost = getTabHost();

		Intent intent = new Intent(this, c);
		intent.putExtra("mode", mode);

		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + label);

		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(label);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);

		tabHost.addTab(spec);
		count++;
	}

	public void switchTab(int tab) {
		TabHost tabHost = getTabHost();
		tabHost.setCurrentTab(tab);
	}

	public void switchLastTab() {
		TabHost tabHost = getTabHost();
		// Selects the Search tab: with Quiz, count is 4 and the index is 3; without it, count is 3
		// and the index is 2.
		tabHost.setCurrentTab(count - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is what DetailActivity sets from its search button, here from the
		// Bookmark tab, whose list starts the detail through this activity.
		if (resultCode == 1) {
			switchLastTab();
		}
	}

	/**
	 * Resets title and message from the POP settings on each call, then adds buttons by id: 0 gets
	 * one neutral button, 1 a two-button choice, and 2 the unlicensed dialog, which replaces title
	 * and message with string resources. The dialog is not cancelable, so a button is the only way
	 * out.
	 */
	private void setDialog(int id, AlertDialog alertDialog) {
		alertDialog.setTitle(Settings.getSetting(this, "POPSUBJECT"));
		alertDialog.setMessage(Settings.getSetting(this, "POPMESSAGE"));

		alertDialog.setCancelable(false);
		switch (id) {
		case 0:

			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Settings.getSetting(this,
					"POPBUTTON"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// removeDialog discards the dialog for the id picked by the stored
							// POPTYPE, so onCreateDialog builds it anew the next time it is shown.
							if (Settings.getSetting(MainActivity.this,"POPTYPE").equals("1"))
								removeDialog(0);
							else
								removeDialog(1);
						}
					});
			break;

		case 1:
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Settings.getSetting(this,
					"POPLEFT"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (Settings.getSetting(MainActivity.this,"POPTYPE").equals("1"))
								removeDialog(0);
							else
								removeDialog(1);
						}
					});

			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Settings.getSetting(this,
					"POPRIGHT"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Opens the POPLINKANDROID address with whatever handles ACTION_VIEW,
							// then closes this activity.
							String str = Settings.getSetting(MainActivity.this,"POPLINKANDROID");							
							Uri uri = Uri.parse(str);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							finish();
						}
					});
			break;
		case 2:
			alertDialog.setTitle(R.string.unlicensed_dialog_title);
			alertDialog.setMessage(getString(R.string.unlicensed_dialog_body));
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.buy_button),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Opens this package's store page, then closes the activity.
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="	+ getPackageName()));
							startActivity(marketIntent);
							finish();
						}
					});

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.quit_button),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
			break;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The cast holds because onCreateDialog only ever returns an AlertDialog.
		AlertDialog alertDialog = (AlertDialog) dialog;
		setDialog(id, alertDialog);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Last popup number already shown, kept as an int in the same default preferences that
		// getSetting reads.
		int POPID = preferences.getInt("POPID", 0);

		int POPID_O = 0;
		try {
			// A missing or non-numeric value leaves POPID_O at 0, which never exceeds the stored
			// number, so no popup is shown.
			POPID_O = Integer.parseInt(Settings.getSetting(this, "POPID_O"));
		} catch (Exception ex) {
		}

		// Shows each new popup once: with 3 stored and POPID_O at 5 a dialog opens and 5 is
		// stored, so the next start compares 5 > 5 and skips it.
		if (POPID_O > POPID) {
			// The dialog id here comes from the static Settings.POPTYPE field, while the button
			// handlers read the stored POPTYPE setting.
			if (Settings.POPTYPE.equals("1"))
				showDialog(0);
			else
				showDialog(1);
			preferences.edit().putInt("POPID", POPID_O).commit();
		}
	}

	@Override
	public void onDestroy() {
		if(Settings.getSetting(this,"SHOWADBANNER").equals("1"))
			adView.destroy();

		super.onDestroy();
		// Lets the checker release its connection to the licensing service when the activity goes
		// away.
		mChecker.onDestroy();
	}

	/**
	 * Receives the outcome of checkAccess; each method returns early when the activity is
	 * finishing.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow() {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
		}

		public void dontAllow() {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			// Opens dialog id 2, the unlicensed dialog, whose two buttons both finish the
			// activity.
			showDialog(2);
		}

		public void applicationError(ApplicationErrorCode errorCode) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			// Formats the error code into the application_error string, then hides the spinner
			// through displayResult.
			String result = String.format(
					getString(R.string.application_error), errorCode);
			displayResult(result);
		}
	}
}
