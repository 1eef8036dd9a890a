/*
 * Keeps favorites in a separate favorite.db, whose table is created empty on first open: each row
 * is one favorite, with an autoincrement _id and the style's id in hairstyles_id.
 */
package com.alviza.hairstyleswiththeirhands;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database, which keeps the favorite hair styles.
 */
public class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, "favorite.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, hairstyles_id INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
}
