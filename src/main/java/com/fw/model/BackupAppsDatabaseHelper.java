/*
 * Opens the backupapp.db database at schema version 1. Table creation is handed to
 * BackupAppsProvider.createTable, so that provider defines the schema.
 */
package com.fw.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class BackupAppsDatabaseHelper extends SQLiteOpenHelper {
	final BackupAppsProvider provider;

	public BackupAppsDatabaseHelper(BackupAppsProvider provider,
			Context context) {
		super(context, "backupapp.db", null, 1);
		this.provider = provider;
	}

	public void onCreate(SQLiteDatabase db) {
		this.provider.createTable(db);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Any upgrade drops backupapps and rebuilds it through onCreate, so all stored rows are
		// lost.
		db.execSQL("DROP TABLE IF EXISTS backupapps");
		onCreate(db);
	}
}
