package com.caldero.T34.gardenplants.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldero.T34.gardenplants.R;
import com.caldero.T34.gardenplants.helper.HtmlHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Binds content rows: the name, the description without its tags, and the thumbnail from the
 * assets images folder, or the placeholder icon when the entry has no image.
 */
public class ContentAdapter extends CursorAdapter {

	public ContentAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// False keeps the row out of the parent, because the list adds it itself. The parent still
		// gives the row its layout params.
		return LayoutInflater.from(context).inflate(R.layout.content_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.label)).setText(cursor.getString(cursor
				.getColumnIndexOrThrow("name")));
		((TextView) view.findViewById(R.id.description)).setText(HtmlHelper.removeTag(cursor
				.getString(cursor.getColumnIndexOrThrow("desc"))));

		ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
		String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
		Bitmap bm = null;
		// Null and empty both mean the entry has no image.
		if (image != null && !image.equals("")) {
			try {
				InputStream in = context.getAssets().open("images/" + image);
				// Data that cannot be decoded gives null here, which also falls to the
				// placeholder.
				bm = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				// a missing image shows the placeholder
			}
		}
		// Rows are reused, so every bind sets one image or the other to replace the previous
		// row's.
		if (bm != null) {
			thumb.setImageBitmap(bm);
		} else {
			thumb.setImageResource(R.drawable.icon);
		}
	}
}
