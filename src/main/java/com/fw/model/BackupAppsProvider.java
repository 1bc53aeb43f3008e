/*
 * Content provider that stores backed-up app records in one SQLite table and offers insert, query,
 * update and delete on it. Every operation works on that table whatever URI it is given. The URI
 * only decides who is notified of changes and, for queries, which URI the returned cursor watches.
 * The database file and table are made through the inner open helper the first time a database is
 * requested. Failures inside the four operations do not propagate; they become Uri.EMPTY, a null
 * cursor or -1.
 */
package com.fw.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public final class BackupAppsProvider extends ContentProvider {

	private static String AUTH = "com.fw.appshare.backupapplist";
	/**
	 * Base content URI of the table; each inserted row's id is appended to it.
	 */
	public static final Uri URI = Uri.parse("content://" + AUTH + "/backupapplist");
	public static final String APP_ID = "_id";
	public static final String APP_NAME = "APP_NAME";
	public static final String PACKAGE_NAME = "PACKAGE_NAME";
	public static final String APP_VERSION = "APP_VERSION";
	public static final String APP_SIZE = "APP_SIZE";
	public static final String APP_SIZE_VALUE = "APP_SIZE_VALUE";
	public static final String APP_APK_PATH = "APP_APK_PATH";
	public static final String APP_IMAGE = "APP_IMAGE";
	public static final String APP_LAST_MODI = "APP_LAST_MODI";
	public static final String APP_LAST_MODI_VALUE = "APP_LAST_MODI_VALUE";


	private SQLiteOpenHelper mOpenHelper = null;
	private static final String DB_NAME = "backupapp.db";
	private static final String DB_TABLE = "backupapps";
	private static final int DB_VERSION = 1;

	@Override
	public boolean onCreate() {
		// Building the helper opens nothing. The database is created on first access, and that
		// first access runs createTable.
		mOpenHelper = new BackupAppsDatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {

		return null;
	}
	final void createTable(SQLiteDatabase db) throws SQLException {
		try {
			// LONG is not an SQLite type name, so those two columns get NUMERIC affinity and store
			// whole numbers as integers. AUTOINCREMENT keeps ids of deleted rows from being
			// reused.
			String sql = "CREATE TABLE " + DB_TABLE + "("
					+ APP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ APP_NAME + " TEXT, "
					+ PACKAGE_NAME + " TEXT, "
					+ APP_VERSION + " TEXT, "
					+ APP_SIZE + " TEXT, "
					+ APP_SIZE_VALUE + " LONG, "
					+ APP_APK_PATH + " TEXT, "
					+ APP_IMAGE + " TEXT, "
					+ APP_LAST_MODI + " TEXT, "
					+ APP_LAST_MODI_VALUE + " LONG "
					+ ");";
			db.execSQL(sql);
		} catch (SQLException ex) {
			throw ex;
		}
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			long id = db.insert(DB_TABLE, null, values);
			// SQLiteDatabase.insert returns -1 when no row is written, so only a written row sends
			// a change notification.
			if (id != -1) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			// The id is appended even when it is -1, so a failed insert yields a URI ending in
			// "/-1"; Uri.EMPTY comes only from an exception.
			return Uri.parse(URI.toString() + "/" + id);
		} catch (Exception e) {
			return Uri.EMPTY;
		}
	}
	
	@Override
	public Cursor query(Uri uri, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {
		try {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(DB_TABLE);
			Cursor cursor = qb
					.query(db, projectionIn, selection, selectionArgs, null,
							null, sortOrder);
			// Registering the caller's URI means later notifyChange calls for that URI reach this
			// cursor's observers.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
	
		} catch (Exception e) {
			return null;
		}
	}
	@Override
	public int update(Uri uri, ContentValues values, String whereClause,
			String[] whereArgs) {
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			int count = db.update(DB_TABLE, values, whereClause, whereArgs);
			// Observers are notified even when no rows matched; delete does the same.
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		} catch (Exception e) {
			// -1 marks a failure and is kept apart from a real count of 0.
			return -1;
		}
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			int count = db.delete(DB_TABLE, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * An inner, non-static class, so its onCreate can call the enclosing provider's createTable
	 * when the database file does not exist yet.
	 */
	private class BackupAppsDatabaseHelper extends SQLiteOpenHelper {

		public BackupAppsDatabaseHelper(BackupAppsProvider provider,
				Context mContext) {
			super(mContext, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
