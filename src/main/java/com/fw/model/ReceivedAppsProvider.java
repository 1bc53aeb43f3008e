package com.fw.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public final class ReceivedAppsProvider  extends ContentProvider{
	private static String AUTH = "com.fw.appshare.recvapplist";
	/**
	 * The path segment is applist although the table is recvapps. insert builds the row URIs it
	 * returns from this constant.
	 */
	public final static Uri URI = Uri.parse("content://" + AUTH + "/" + "applist");
	
	public static final String APP_ID = "_id";
	public static final String APP_NAME = "APP_NAME";
	public static final String PACKAGE_NAME = "PACKAGE_NAME";
	public static final String APP_VERSION = "APP_VERSION";
	public static final String APP_APK_PATH = "APP_APK_PATH";
	public static final String APP_TYPE = "APP_TYPE";
	public static final String APP_SIZE = "APP_SIZE";
	public static final String APP_SIZE_VALUE = "APP_SIZE_VALUE";
	public static final String APP_LAST_MODI = "APP_LAST_MODI";
	public static final String APP_LAST_MODI_VALUE = "APP_LAST_MODI_VALUE";
	public static final String APP_IMAGE = "APP_IMAGE";
	public static final String FILE_TYPE = "FILE_TYPE";
	
	private static final String DB_NAME = "recvapps.db";
	private static final String DB_TABLE = "recvapps";
    private static final int DB_VERSION = 3;
	
	private SQLiteOpenHelper mOpenHelper = null;
	
	public boolean onCreate()
	{		
		this.mOpenHelper = new ReceivedAppsDatabaseHelper(this, getContext());
		return true;
	}

	/**
	 * Called by the helper's onCreate, which its onUpgrade also reaches after dropping recvapps.
	 * AUTOINCREMENT keeps SQLite from reusing row ids after deletes.
	 */
	final void createTable(SQLiteDatabase db)
	{
		String CREATE_TABLE = "CREATE TABLE "
				+ DB_TABLE
				+ "(_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ APP_NAME + " TEXT, "
				+ PACKAGE_NAME + " TEXT, "
				+ APP_VERSION + " TEXT, "
				+ APP_SIZE + " TEXT, "
				+ APP_SIZE_VALUE + " LONG, "
				+ APP_APK_PATH + " TEXT, "
				+ APP_IMAGE + " TEXT, "
				+ APP_LAST_MODI + " TEXT, "
				+ APP_LAST_MODI_VALUE + " LONG, "
				+ APP_TYPE + " INTEGER, "
				+ FILE_TYPE + " INTEGER );";
		try {
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {
			throw e;
		}
	}

	public Uri insert(Uri uri, ContentValues values)
	{
		try
		{
			long rowID = this.mOpenHelper.getWritableDatabase().insert(DB_TABLE, null, values);

			if (rowID != -1)
			{
				getContext().getContentResolver().notifyChange(uri, null);
			}
			Uri appUri = Uri.parse(URI.toString() + "/" + rowID);
			return appUri;
		}
		catch (Exception e)
		{
		}
		return Uri.EMPTY;
	}

	/**
	 * Returns null on any failure, and the exception is discarded.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		try
		{
			SQLiteDatabase db = this.mOpenHelper.getReadableDatabase();
			SQLiteQueryBuilder querybuilder = new SQLiteQueryBuilder();
			querybuilder.setTables(DB_TABLE);
			Cursor c = querybuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			
			c.setNotificationUri(getContext().getContentResolver(), uri);
			
			return c;
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Notifies the caller's URI even when zero rows change. Returns -1 only when the update
	 * throws.
	 */
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int updateNo = -1;

		try
		{
			updateNo = this.mOpenHelper.getWritableDatabase().update(DB_TABLE, values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return updateNo;
		}
		catch (Exception e)
		{
		}

		return -1;
	}

	/**
	 * Same contract as update: it notifies regardless of the count and returns -1 only when the
	 * delete throws.
	 */
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int delNo = -1;
		try
		{
			delNo = mOpenHelper.getWritableDatabase().delete(DB_TABLE, where, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return delNo;
		}
		catch (Exception e)
		{
		}

		return -1;
	}
	
	public String getType(Uri uri)
	{
		return null;
	}
}
