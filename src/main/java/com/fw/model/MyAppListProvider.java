package com.fw.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class MyAppListProvider extends ContentProvider 
{
	private SQLiteOpenHelper mOpenHelper;
	
	public static String AUTH = "com.fw.appshare.applist";
	public static final Uri URI = Uri.parse("content://" + AUTH + "/" + DBManager.APP_TABLE_NAME);

	@Override
	public boolean onCreate()
	{
		mOpenHelper = new DBManager.DatabaseHelper(getContext());
		return false;
	}
	
	/**
	 * Returns null instead of throwing when the query fails, so callers must handle a null cursor.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		try {
			SQLiteDatabase db = this.mOpenHelper.getReadableDatabase();
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(DBManager.APP_TABLE_NAME);
			cursor = qb.query(db,
					projection, selection, selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	/**
	 * Notifies only when the insert succeeded, but returns the caller's URI plus the row id either
	 * way, so a failed insert gives a URI ending in /-1. Uri.EMPTY is returned only on an
	 * exception.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		try {
			long rowID = this.mOpenHelper.getWritableDatabase().insert(
					DBManager.APP_TABLE_NAME, null, values);
			if (rowID != -1L) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			return Uri.parse(uri + "/" + rowID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Uri.EMPTY;
	}

	/**
	 * Notifies even when no rows matched, and returns 0 on failure, so 0 covers both no matches
	 * and an exception.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int delNo = 0;
		try {
			delNo = this.mOpenHelper.getWritableDatabase().delete(DBManager.APP_TABLE_NAME, selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return delNo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Behaves like delete: it notifies regardless of the count and returns 0 when the update
	 * throws.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updateNo = 0;
		try {
			updateNo = this.mOpenHelper.getWritableDatabase().update(DBManager.APP_TABLE_NAME, values,
					selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return updateNo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
