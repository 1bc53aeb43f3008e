package com.fw.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens backupapp.db at version 1 and lets the provider create the table. Any version change drops
 * backupapps with all its rows.
 */
final class BackupAppsDatabaseHelper extends SQLiteOpenHelper {
	final BackupAppsProvider provider;

	public BackupAppsDatabaseHelper(BackupAppsProvider paramAuthen,
			Context paramContext) {
		super(paramContext, "backupapp.db", null, 1);
		this.provider = paramAuthen;
	}

	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		this.provider.createTable(paramSQLiteDatabase);
	}

	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
			int paramInt2) {
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS backupapps");
		onCreate(paramSQLiteDatabase);
	}
}
