/*
 * Makes the shipped hair-style database usable through SQLiteOpenHelper. When no file exists yet
 * at the app's database path, the constructor copies the asset of the same name there, so later
 * opens find tables already built and onCreate has nothing to create. An existing file is never
 * overwritten, and the copy finishes before any getReadableDatabase or getWritableDatabase call on
 * the new helper.
 */
package com.alviza.hairstyleswiththeirhands;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prebuilt hair-style database. The file shipped in assets is copied to the app's
 * database path the first time, and opened from there.
 */
public class CopyOfExternalDbOpenHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "hairstyles.db";

		public CopyOfExternalDbOpenHelper(Context context) {
			super(context, DB_NAME, null, 1);
			File dbFile = context.getDatabasePath(DB_NAME);
			if (!dbFile.exists()) {
				try {
					// The databases directory may not exist on a fresh install, and
					// FileOutputStream cannot create missing parent directories.
					dbFile.getParentFile().mkdirs();
					InputStream in = context.getAssets().open(DB_NAME);
					OutputStream out = new FileOutputStream(dbFile);
					byte[] buffer = new byte[8192];
					int length;
					// read returns -1 at end of stream, so the loop stops on any count that is not
					// positive.
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
					out.close();
					in.close();
				} catch (IOException e) {
					// A failed copy is rethrown unchecked, so construction fails instead of
					// returning a helper.
					throw new RuntimeException(e);
				}
			}
		}

		// The schema and the data come with the copied file.
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
}
