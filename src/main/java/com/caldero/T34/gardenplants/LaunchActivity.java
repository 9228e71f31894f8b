/*
 * Builds the launch screen from a top image, a bottom image and a start button, all sized to the
 * display. Both main images are stretched to the screen width, then shrunk together if their
 * combined height exceeds the screen; the start button becomes a quarter of the top image's width.
 * Tapping start opens MainActivity and finishes this screen, and when Settings.ADLINK2 is
 * non-empty tapping the bottom image opens that link instead. An IOException while reading assets
 * is only printed, leaving the image views and listeners unset.
 */
package com.caldero.T34.gardenplants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LaunchActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.launch);
		setPage();
	}

	private void setPage() {
		ImageView iv_top = (ImageView) findViewById(R.id.top);
		ImageView iv_bottom = (ImageView) findViewById(R.id.bottom);
		ImageView iv_start = (ImageView) findViewById(R.id.start);

		try {
			Display display = getWindowManager().getDefaultDisplay();
			int screen_width = display.getWidth();
			int screen_height = display.getHeight();
			InputStream istr;

			// top image according to the screen_width
			if (screen_width > 320) {
				istr = getAssets().open("main_top@2x.jpg");
			} else {
				istr = getAssets().open("main_top.jpg");
			}
			Bitmap bm_top = BitmapFactory.decodeStream(istr);
			istr.close();
			istr = getAssets().open("start_button.png");
			Bitmap bm_start = BitmapFactory.decodeStream(istr);
			istr.close();

			// bottom bitmap
			Bitmap bm_bottom = null;
			// The IMAGE preference, when not empty, holds a file path that replaces the bundled
			// bottom image, unless that file can no longer be decoded.
			if (!getImage().equals("")) {
				File f = new File(getImage());
				bm_bottom = BitmapFactory.decodeFile(f.getAbsolutePath());
			}
			if (bm_bottom == null) {
				istr = getAssets().open("main_bottom.jpg");
				bm_bottom = BitmapFactory.decodeStream(istr);
				istr.close();
			}

			// Aspect ratio is kept: e.g. a 640x400 image fitted to width 480 becomes 480x300.
			bm_top = fitWidth(bm_top, screen_width);
			bm_bottom = fitWidth(bm_bottom, screen_width);

			// scale images
			if (bm_top.getHeight() + bm_bottom.getHeight() > screen_height) {
				double scale = (double) screen_height
						/ (bm_top.getHeight() + bm_bottom.getHeight());
				bm_top = scaleImg(bm_top, scale);
				bm_bottom = scaleImg(bm_bottom, scale);
			}

			// resize start button according to top image width
			bm_start = scaleImg(bm_start, (bm_top.getWidth() * .25 / bm_start
					.getWidth()));

			iv_top.setImageBitmap(bm_top);
			iv_bottom.setImageBitmap(bm_bottom);
			iv_start.setImageBitmap(bm_start);

			iv_start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LaunchActivity.this,
							MainActivity.class);
					startActivity(intent);
					// Finishing removes the launch screen from the back stack, so Back from
					// MainActivity does not return here.
					finish();
				}
			});

			// detect bottom image click
			if (!Settings.ADLINK2.equals("")) {
				iv_bottom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(Settings.ADLINK2);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						finish();
					}
				});
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both sides are multiplied by scale and truncated to whole pixels, with filtering on.
	 */
	private Bitmap scaleImg(Bitmap bm, double scale) {
		return Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * scale),
				(int) (bm.getHeight() * scale), true);
	}

	private Bitmap fitWidth(Bitmap bm, int target_width) {
		// The height follows the width ratio, truncated: e.g. width 300 to 480 turns height 200
		// into 320.
		return Bitmap.createScaledBitmap(
				bm,
				target_width,
				(int) ((double) target_width / bm.getWidth() * bm.getHeight()),
				true);
	}

	/**
	 * Returns an empty string when the IMAGE preference was never set.
	 */
	private String getImage() {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(
				"IMAGE", "");
	}
}
