/*
 * Keeps the app list in the applist table of the fastuninstaller SQLite database and moves AppBean
 * objects in and out of it. Writes go straight to a shared database opened once through
 * DatabaseHelper. Reads and deletes go through MyAppListProvider's content URI, which opens the
 * same file with its own DatabaseHelper. Readers use fixed cursor indexes that follow the column
 * order of the CREATE TABLE statement in DatabaseHelper.onCreate, so that order and the readers
 * must change together.
 */
package com.fw.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.fw.bean.AppBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DBManager
{
	
	/**
	 * Process-wide writable database. ensureDBInstanceExists creates it on first use and reuses it
	 * afterwards, and nothing here closes it.
	 */
	private static SQLiteDatabase mInstance;
    
    /**
     * Holds package names gathered by getApplists. Because it is a set, repeated names collapse,
     * and since nothing here clears it, repeated calls only add to it.
     */
    public static Set applists = new HashSet();
    
	public static final String TAG = "DBManager";
	
	/**
	 * Values stored in the APP_TYPE column; saveApp writes TYPE_SYS_FOLDER for the extra row it
	 * appends.
	 */
	public static final int TYPE_SHAREAPP = 0;
	public static final int TYPE_APP = 1;
	public static final int TYPE_SYS = 2;
	public static final int TYPE_SYS_FOLDER = 3;
	
	public static final String DB_NAME = "fastuninstaller";
    /**
     * Raising this makes DatabaseHelper.onUpgrade drop and recreate applist, losing every stored
     * row.
     */
    private static final int DATABASE_VERSION = 10;
    public static final String APP_TABLE_NAME = "applist";
    public static final String APP_ID = "_id";
    public static final String APP_NAME = "APP_NAME";
    public static final String PACKAGE_NAME = "PACKAGE_NAME";
    public static final String APP_IMAGE = "APP_IMAGE";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String APP_APK_PATH = "APP_APK_PATH";
    public static final String APP_IS_PREINSTALL = "APP_IS_PREINSTALL";
    public static final String APP_TYPE = "APP_TYPE";
    public static final String APP_SIZE = "APP_SIZE";
    public static final String APP_SIZE_VALUE = "APP_SIZE_VALUE";
    public static final String APP_LAST_MODI = "APP_LAST_MODI";
    public static final String APP_LAST_MODI_VALUE = "APP_LAST_MODI_VALUE";
	
	/**
	 * Opens the database on the first call and returns that same instance on every later call. The
	 * Context only matters on that first call.
	 */
	public static SQLiteDatabase ensureDBInstanceExists(Context context)
	{
		if(mInstance == null)
		{
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			mInstance = dbHelper.getWritableDatabase();
		}
		
		return mInstance;
	}
	
	/**
	 * Returns the PNG bytes of the drawable's bitmap, or null when the drawable is null or
	 * compression fails. A drawable that is not a BitmapDrawable throws ClassCastException at the
	 * cast; that exception is caught, so the result is also null.
	 */
	public static byte[] convertImageToByte(Drawable drawable) 
	{
		byte[] data = null;
		
		try
		{
			if(drawable != null)
			{
				Bitmap image = ((BitmapDrawable)drawable).getBitmap();
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
				// PNG is lossless, so Android ignores the quality value 90 here.
				image.compress(Bitmap.CompressFormat.PNG, 90, baos);
				baos.flush();
				data = baos.toByteArray();
				baos.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
        return data;
    }
	
	/**
	 * Inserts one row per AppBean and then one extra Sys Folder row, all in a single transaction.
	 * Existing rows are not removed here. Any exception is swallowed; because
	 * setTransactionSuccessful is then skipped, endTransaction rolls back every insert made by
	 * this call.
	 */
	public static void saveApp(Context context, List apps)
	{
		SQLiteDatabase db = ensureDBInstanceExists(context);
		
		try 
		{
			db.beginTransaction();
		
			for (Iterator iterator = apps.iterator(); iterator.hasNext(); ) 
			{
				AppBean app = (AppBean)iterator.next();
				ContentValues values = new ContentValues();

				values.put(APP_NAME, app.softName);
				values.put(PACKAGE_NAME, app.packageName);
				values.put(APP_VERSION, app.version);
				values.put(APP_SIZE, app.appSize);
				values.put(APP_LAST_MODI_VALUE, app.appLastModifiedValue);
				values.put(APP_LAST_MODI, app.appLastModified);
				values.put(APP_SIZE_VALUE , app.appSizeValue);
				values.put(APP_APK_PATH , app.apkPath);
				// When the icon conversion returns null, the column is stored as NULL.
				values.put(APP_IMAGE, convertImageToByte(app.drawable));
				values.put(APP_TYPE, app.type);
		        
				db.insert(APP_TABLE_NAME, null, values);
			}
			
			// Marker row with only name, package and type set; every other column stays NULL.
			ContentValues sysfolderValues = new ContentValues();

			sysfolderValues.put(APP_NAME, "Sys Folder");
			sysfolderValues.put(PACKAGE_NAME, "sys.folder");
			sysfolderValues.put(APP_TYPE, TYPE_SYS_FOLDER);
			
			db.insert(APP_TABLE_NAME, null, sysfolderValues);
			
			db.setTransactionSuccessful();
		} 
		catch (Exception e) 
		{
		}
		finally
		{
			db.endTransaction();
		}
	}
	 
	/**
	 * Builds an AppBean from the cursor's current row. The cursor must already be positioned and
	 * must contain every column in table order, as a null projection gives. Indexes read: 1 name,
	 * 2 package, 3 version, 4 size text, 5 size value, 6 modified text, 7 modified value, 9 apk
	 * path. Column 8 (icon) and the type column are not read. Returns null for a null cursor or
	 * when any read throws.
	 */
	public static AppBean getApp(Cursor cursor) 
	{
			AppBean appBean = new AppBean();
			
			try 
			{
				if(cursor != null)
				{
					appBean.softName = cursor.getString(1);
					appBean.packageName = cursor.getString(2);
					appBean.version = cursor.getString(3);
					appBean.appSize = cursor.getString(4);
					appBean.appSizeValue = cursor.getLong(5);
					appBean.appLastModified = cursor.getString(6);
					// Only the modified value has its own fallback: if reading it throws, 1234 is
					// stored and the rest of the row is still read.
					try 
					{
						appBean.appLastModifiedValue = cursor.getLong(7);
					}
					catch(Exception e)
					{
						appBean.appLastModifiedValue = 1234;
					}
					appBean.apkPath = cursor.getString(9);
				}
				else
				{
					appBean = null;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				appBean = null;
			}
		
		return appBean;
	}
	
	/**
	 * Decodes stored icon bytes back into a Drawable. A null array throws inside the try, which is
	 * caught and gives null.
	 */
	private static Drawable convertByteToImage(byte[] icon)
	{
		Drawable iconDrawable = null;
		try
		{
			InputStream iconIN = new ByteArrayInputStream(icon);
			iconDrawable = BitmapDrawable.createFromStream(iconIN, "");
		}
		catch(Exception e)
		{
			iconDrawable = null;
		}
		return iconDrawable;
	}

	/**
	 * Reads every row through the provider and adds the package name from column 2 to applists. If
	 * reading fails partway, the names read so far stay in the set, and the cursor is still closed
	 * in finally.
	 */
	public static void getApplists(Context context)
	{
		Cursor cursor = context.getContentResolver().query(MyAppListProvider.URI, null, null, null, null);
		try 
		{
			while((cursor != null) && (cursor.moveToNext())) 
			{
				applists.add(cursor.getString(2));
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Looks up the first row whose PACKAGE_NAME equals pkg, passed as a bound argument. Returns
	 * null when no row matches or any read fails. Unlike getApp, a failing column 7 read gets no
	 * fallback and makes the whole result null.
	 */
	public static AppBean getAppByPkg(Context context, String pkg) 
	{
		Cursor cursor = context.getContentResolver().query(MyAppListProvider.URI, null, PACKAGE_NAME + " = ?", new String[] { pkg }, null);
		
		AppBean appBean = null;
		try 
		{
			appBean = new AppBean();
			
			if ((cursor != null) && (cursor.moveToFirst()))
			{
				appBean.softName = cursor.getString(1);
				appBean.packageName = cursor.getString(2);
				appBean.version = cursor.getString(3);
				appBean.appSize = cursor.getString(4);
				appBean.appSizeValue = cursor.getLong(5);
				appBean.appLastModified = cursor.getString(6);
				appBean.appLastModifiedValue = cursor.getLong(7);
				appBean.apkPath = cursor.getString(9);
			} 
			else
			{
				appBean = null;
			}
		} 
		catch (Exception e)
		{
			Log.e("okkk", e.toString());
			appBean = null;
		}
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		
		return appBean;
	}
	
	/**
	 * The null selection deletes every row. Returns the count the provider reports, which
	 * MyAppListProvider sets to 0 when the delete throws.
	 */
	public static int deletaAllApps(Context context)
	{
		return context.getContentResolver().delete(MyAppListProvider.URI, null, null);
	}
	
	/**
	 * SQLiteOpenHelper class implementation
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper 
	{

	    DatabaseHelper(Context context) 
	    {
	        super(context, DB_NAME, null, DATABASE_VERSION);
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) 
	    {
	    	// _id is INTEGER PRIMARY KEY, so SQLite assigns it as the rowid when saveApp leaves it
	    	// out. Under SQLite's affinity rules the LONG columns get NUMERIC affinity. APP_IMAGE
	    	// is declared TEXT but still holds the PNG bytes as BLOB values, since SQLite does not
	    	// convert blobs.
	    	String CREATE_APP_TABLE = "CREATE TABLE " + APP_TABLE_NAME 
	    								+ " (" + APP_ID
	    								+ " INTEGER PRIMARY KEY,"
	    								+ APP_NAME
	    								+ " TEXT,"
	    								+ PACKAGE_NAME
	    								+ " TEXT,"
	    								+ APP_VERSION
	    								+ " TEXT,"
	    								+ APP_SIZE
	    								+ " TEXT, "
	    								+ APP_SIZE_VALUE
	    								+ " LONG, "
	    								+ APP_LAST_MODI
	    								+ " TEXT, "
	    								+ APP_LAST_MODI_VALUE
	    								+ " LONG, "
	    								+ APP_IMAGE
	    								+ " TEXT,"
	    								+ APP_APK_PATH
	    								+ " TEXT, "
	    								+ APP_IS_PREINSTALL
	    								+ " TEXT, "
	    								+ APP_TYPE
	    								+ " INTEGER)";
	    	db.execSQL(CREATE_APP_TABLE);
	    }

	    /**
	     * Any upgrade discards all stored app rows by dropping the table and recreating it through
	     * onCreate.
	     */
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	    {
	    	String DROP_APP_TABLE = "DROP TABLE IF EXISTS " + APP_TABLE_NAME;
	    	db.execSQL(DROP_APP_TABLE);
	    	
	        onCreate(db);
	    }
	}
	
}
