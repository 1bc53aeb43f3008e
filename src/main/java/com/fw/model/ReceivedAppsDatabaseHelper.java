package com.fw.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens recvapps.db at version 3 and lets the provider create the table. Any version change drops
 * recvapps with all its rows.
 */
final class ReceivedAppsDatabaseHelper extends SQLiteOpenHelper {
	final ReceivedAppsProvider provider;

	public ReceivedAppsDatabaseHelper(ReceivedAppsProvider paramAuthen,
			Context paramContext) {
		super(paramContext, "recvapps.db", null, 3);
		this.provider = paramAuthen;
	}

	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		this.provider.createTable(paramSQLiteDatabase);
	}

	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
			int paramInt2) {
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS recvapps");
		onCreate(paramSQLiteDatabase);
	}
}
