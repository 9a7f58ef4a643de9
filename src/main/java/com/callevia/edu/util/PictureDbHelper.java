/*
 * Caches downloaded pictures in a local SQLite table, keyed by an id taken from the picture URL.
 * savePicture fetches the bytes over HTTP and inserts a row, loadPicture decodes a stored row into
 * a Drawable, and hasPicture checks whether a row exists. All three derive the id the same way, by
 * stripping the server root's /wphotos/ prefix and the .jpg text from the URL.
 */
package com.callevia.edu.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PictureDbHelper extends SQLiteOpenHelper {
	public PictureDbHelper(final Context context) {
		super(context, "picture.db", null, 1);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL("create table picture(_id integer primary key autoincrement,picture_id  text, picture blob not null)");
	}
	
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		
		// An upgrade drops the table and recreates it empty instead of migrating rows, so every
		// cached picture is lost.
		final String sql = " DROP TABLE IF EXISTS picture";
		db.execSQL(sql);
		onCreate(db);
	}
	
	
	private static byte[] readStream(final InputStream inStream) {
		
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		final byte[] buffer = new byte[1024];
		int len = -1;
		
		try {

			// Reads until end of stream; on IOException null is returned, not the bytes read so far.
			while ((len = inStream.read(buffer)) != -1) {

				outputStream.write(buffer, 0, len);
			}
			
			outputStream.close();
		} catch (final IOException e) {
			
			e.printStackTrace();
			return null;
		}
		
		return outputStream.toByteArray();
	}
	
	public final boolean savePicture(String url) {
		
		System.out.println(url);
		
		// For example, serverRoot + "/wphotos/abc.jpg" yields the id "abc". A URL on another host
		// keeps its full text, and every ".jpg" occurrence is removed, not only a trailing one.
		final String pictureId = url.replace(AppConfig.serverRoot + "/wphotos/", "").replace(".jpg", "");

		boolean result = false;
		
		if(!AppConfig.debugEnabled) {
			
			return result;
		}
		
		final SQLiteDatabase db = getWritableDatabase();
		
		byte[] bytes = null;

		try {
			
			// Download failures are only printed. bytes then stays null, the not-null picture
			// column makes db.insert return -1, and the method returns false.
			final HttpURLConnection conn = (HttpURLConnection)(new URL(url)).openConnection();
			final InputStream inputStream = conn.getInputStream();
			bytes = readStream(inputStream);
			inputStream.close();
			conn.disconnect();
		} catch (final Exception e) {
			
			e.printStackTrace();
		}
		
		final ContentValues values = new ContentValues();
		
		values.put("picture_id", pictureId);
		values.put("picture", bytes);
		
		// Ids are not checked for duplicates, so saving the same URL twice adds a second row.
		final long rowId = db.insert("picture", null, values);
		
		result = rowId > 0L;

		return result;
	}
	
	public final Drawable loadPicture(String url) {
		
		final String pictureId = url.replace(AppConfig.serverRoot + "/wphotos/", "").replace(".jpg", "");
		
		final SQLiteDatabase db = getWritableDatabase();
		
		final Cursor cursor = db.query("picture", null, "picture_id=?", new String[]{pictureId}, null, null, null);
		
		Drawable pictureFromDisk = null;
		
		// When duplicate ids exist, only the first matching row is decoded.
		if(cursor != null && cursor.getCount() != 0L) {
			
			cursor.moveToNext();
			
			final byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("picture"));
			final Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length, null);
			pictureFromDisk = new BitmapDrawable(bitmap);
		}
		if(cursor != null) {
			
			cursor.close();
		}
		
		return pictureFromDisk;
	}
	
	public final boolean hasPicture(String url) {
		
		final String pictureId = url.replace(AppConfig.serverRoot + "/wphotos/", "").replace(".jpg", "");
		
		final SQLiteDatabase db = getWritableDatabase();
		
		final Cursor cursor = db.query("picture", null, "picture_id=?", new String[]{pictureId}, null, null, null);
		
		// True only when the cursor is non-null, has rows and can move to the first one.
		final boolean found = cursor == null ? false : cursor.getCount() == 0 ? false : cursor.moveToNext();
		if(cursor != null) {
			
			cursor.close();
		}
		return found;
	}
}
