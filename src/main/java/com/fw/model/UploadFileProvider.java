package com.fw.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public final class UploadFileProvider  extends ContentProvider{
	private static String AUTH = "com.fw.appshare.uploadfile";
	public final static Uri URI = Uri.parse("content://" + AUTH + "/" + "uploadfile");
	
	/**
	 * Values written to FILE_UPLOAD_STATUS. The schema has no constraint on that column, so any
	 * integer is accepted.
	 */
	public static final int STATUS_FILE_UPLOADING = 1;
	public static final int STATUS_FILE_UPLOAD_WAITING = 2;
	public static final int STATUS_FILE_UPLOADED = 3;
	public static final int STATUS_FILE_UPLOAD_CANCLE = 4;
	public static final int STATUS_FILE_UPLOAD_LARGE_CANCLE = 5;
	public static final int STATUS_FILE_UPLOAD_EMPTY_CANCLE = 6;
	
	
	public static final String FILE_ID = "_id";
	public static final String FILE_NAME = "FILE_NAME";
	public static final String FILE_PATH = "FILE_PATH";
	public static final String FILE_SIZE = "FILE_SIZE";
	public static final String FILE_TYPE = "FILE_TYPE";
	public static final String FILE_ADD_TIME = "FILE_ADD_TIME";
	public static final String FILE_LAST_MODIFY_TIME = "FILE_LAST_MODIFY_TIME";
	public static final String FILE_UPLOAD_STATUS = "FILE_UPLOAD_STATUS";
	public static final String FILE_UPLOAD_CURRENT_BYTES = "FILE_UPLOAD_CURRENT_BYTES";
	public static final String FILE_UPLOAD_SPEED = "FILE_UPLOAD_SPEED";
	public static final String FILE_UPLOAD_DOWNLOADURL = "FILE_UPLOAD_DOWNLOADURL";
	public static final String APK_PACKAGE_NAME = "APK_PACKAGE_NAME";
	
	
	
	private static final String DB_NAME = "fileupload.db";
	private static final String DB_TABLE = "uploadfiles";
    private static final int DB_VERSION = 1;
	
	private SQLiteOpenHelper mOpenHelper = null;
	
	public boolean onCreate()
	{		
		this.mOpenHelper = new UploadFileDatabaseHelper(this, getContext());
		return true;
	}

	/**
	 * Run by the helper's onCreate, which its onUpgrade also reaches after uploadfiles is dropped.
	 * AUTOINCREMENT keeps row ids from being reused after deletes.
	 */
	final void createTable(SQLiteDatabase db)
	{
		String CREATE_TABLE = "CREATE TABLE "
				+ DB_TABLE
				+ "(_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ FILE_NAME + " TEXT, "
				+ FILE_PATH + " TEXT, "
				+ FILE_SIZE + " LONG, "
				+ FILE_UPLOAD_STATUS + " INTEGER, "
				+ FILE_TYPE + " INTEGER, "
				+ FILE_ADD_TIME + " LONG, "
				+ FILE_LAST_MODIFY_TIME + " LONG, "
				+ FILE_UPLOAD_CURRENT_BYTES + " LONG, "
				+ FILE_UPLOAD_SPEED + " LONG, "
				+ FILE_UPLOAD_DOWNLOADURL + " TEXT, "
				+ APK_PACKAGE_NAME + " TEXT );";
		try {
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {
			throw e;
		}
	}

	/**
	 * Logs every call, then inserts. The returned URI is built from this provider's URI plus the
	 * row id and ends in /-1 when the insert fails. Uri.EMPTY comes back only when an exception is
	 * thrown.
	 */
	public Uri insert(Uri uri, ContentValues values)
	{
		Log.e("db_bug", "insert uri: " + uri);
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
	 * Returns null on failure, and the exception is discarded.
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
	 * Notifies even when nothing matched; -1 means the update threw.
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
	 * Notifies even when nothing matched; -1 means the delete threw.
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
	
	/**
	 * Inserts each non-null entry through insert, inside one transaction on the helper's writable
	 * database. SQLiteOpenHelper hands insert that same open database, so those inserts join the
	 * transaction and commit together. The count includes every non-null entry passed to insert,
	 * even one whose insert failed, because insert swallows its own errors. A null array throws
	 * inside the try, so 0 is returned.
	 */
	public int bulkInsert(Uri uri, ContentValues[] values) {
	    SQLiteDatabase db = null;
	    int insertNum = 0;
	    try {
	    	
	        db = this.mOpenHelper.getWritableDatabase();
	        db.beginTransaction();
	        for (int i = 0; i < values.length; i++) {
	            if (values[i] != null) {
	                // Each row also triggers its own change notification from insert.
	                insert(uri, values[i]);
	                insertNum++;
	            }
	        }
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	    } finally {
	        if (db != null) {
	            // Commits if setTransactionSuccessful ran; otherwise rolls back the inserts made
	            // so far.
	            db.endTransaction();
	        }
	    }

	    return insertNum;
	}

}
