/*
 * Opens recvapps.db at schema version 3 and hands table creation to
 * ReceivedAppsProvider.createTable, so that provider defines the schema.
 */
package com.fw.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ReceivedAppsDatabaseHelper extends SQLiteOpenHelper {
	final ReceivedAppsProvider provider;

	public ReceivedAppsDatabaseHelper(ReceivedAppsProvider provider,
			Context context) {
		super(context, "recvapps.db", null, 3);
		this.provider = provider;
	}

	public void onCreate(SQLiteDatabase db) {
		this.provider.createTable(db);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Any upgrade drops recvapps and rebuilds it through onCreate, so every received entry is
		// lost.
		db.execSQL("DROP TABLE IF EXISTS recvapps");
		onCreate(db);
	}
}
