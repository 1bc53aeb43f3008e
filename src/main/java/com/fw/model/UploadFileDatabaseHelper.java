package com.fw.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens fileupload.db at version 1 and lets the provider create the table. Any version change
 * drops uploadfiles with all its rows.
 */
final class UploadFileDatabaseHelper extends SQLiteOpenHelper {
	final UploadFileProvider provider;

	public UploadFileDatabaseHelper(UploadFileProvider paramAuthen,
			Context paramContext) {
		super(paramContext, "fileupload.db", null, 1);
		this.provider = paramAuthen;
	}

	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		this.provider.createTable(paramSQLiteDatabase);
	}

	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
			int paramInt2) {
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS uploadfiles");
		onCreate(paramSQLiteDatabase);
	}
}
