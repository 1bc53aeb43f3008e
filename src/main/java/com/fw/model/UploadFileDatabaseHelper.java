/*
 * Opens fileupload.db at schema version 1 and hands table creation to
 * UploadFileProvider.createTable, so that provider defines the schema.
 */
package com.fw.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class UploadFileDatabaseHelper extends SQLiteOpenHelper {
	final UploadFileProvider provider;

	public UploadFileDatabaseHelper(UploadFileProvider provider,
			Context context) {
		super(context, "fileupload.db", null, 1);
		this.provider = provider;
	}

	public void onCreate(SQLiteDatabase db) {
		this.provider.createTable(db);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Any upgrade drops uploadfiles and rebuilds it through onCreate, so queued and finished
		// upload rows are lost.
		db.execSQL("DROP TABLE IF EXISTS uploadfiles");
		onCreate(db);
	}
}
