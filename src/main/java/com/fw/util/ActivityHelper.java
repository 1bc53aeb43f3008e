/*
 * Wraps one Activity and runs actions on installed apps and APK files: it copies an APK into the
 * share_apps folder on external storage and records it through a content provider, and it opens
 * settings details, uninstall, launch, market and install screens. A backup can run two ways.
 * onBackup shows a progress dialog stored in pd and hands the copy to BackupTask, which later
 * dismisses pd and calls saveRecvApp. backupFirst copies on the calling thread and returns the
 * path. The helper also counts rating prompts in shared preferences, starts and cancels
 * ClientUpgradeTask, and shows an update reminder dialog whose listeners are built with this
 * helper.
 */
package com.fw.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fw.bean.AppBean;
import com.fw.bean.UpdateBean;
import com.fw.model.BackupAppsProvider;
import com.waiting.share.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Class ActivityHelper.
 */
public class ActivityHelper {

	/**
	 * Context for every dialog, intent, preference and resource lookup here; BackupTask reads it
	 * directly.
	 */
	protected Activity mActivity;

	/**
	 * SharedPreferences file that ratingUs keeps its prompt counter in.
	 */
	public static final String PREFS_NAME = "sort";
	public static final String SORTBY = "SORTBY_199";
	private static final String DEFAULT_MARKET_OPEN_TIMES = "DEFAULT_MARKET_OPEN_TIMES";
	/**
	 * Mutable static, so any change is seen by every instance.
	 */
	public static String ORDERBY = "APP_NAME  COLLATE LOCALIZED ASC";
	
	private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
	private static final String APP_PKG_NAME_22 = "pkg";
	private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
	private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
	private static final String SCHEME = "package";
	public int sortType = 0;
	public static final String NEVER_UPDATE_CLIENT = "NEVER_UPDATE";
	public static final String AUTO_UPDATE_CLIENT = "AUTO_UPDATE_CLIENT";
	AlertDialog dialog;
	private ClientUpgradeTask clientUpgradeTask;
	/**
	 * Computed once, when the class loads.
	 */
	public static final String serverSavedPath = Environment
			.getExternalStorageDirectory().toString() + "/share_apps/";
	
	private static final int CMD_UNINSTALL = 10;
	private static final int CMD_LAUNCH = 11;
	private static final int CMD_OPEM_MARKET = 12;
	private static final int CMD_SHOW_DETAIL = 13;
	private static final int CMD_BACKUP = 14;
	private static final int CMD_SHARE = 15;
	/**
	 * Cache for getUID; an empty string means it has not been loaded yet.
	 */
	private static String uuid = "";
	/**
	 * Set by onBackup and dismissed by BackupTask.onPostExecute.
	 */
	ProgressDialog pd;

	/**
	 * Instantiates a new activity helper.
	 * 
	 * @param activity
	 *            the activity
	 */
	protected ActivityHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Creates a new ActivityHelper object.
	 * 
	 * @param activity
	 *            the activity
	 * @return the activity helper
	 */
	public static ActivityHelper createInstance(Activity activity) {

		return new ActivityHelper(activity);
	}

	/**
	 * Setup home activity.
	 */
	public void setupHomeActivity() {

	}

	/**
	 * Setup sub activity.
	 */
	public void setupSubActivity() {

	}

	/**
	 * Creates the options menu.
	 * 
	 * @param menu
	 *            the menu
	 * @return false
	 */
	public boolean onCreateOptionsMenu(Menu menu,int sortType) {
		MenuInflater inflater = mActivity.getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		// Runs the prepare step right after inflating, so the menu is prepared with the same
		// sortType.
		onPrepareOptionsMenu(menu,sortType);
		return (false);
	}

	/**
	 * Prepares the options menu.
	 * 
	 * @param menu
	 *            the menu
	 * @return true
	 */
	public boolean onPrepareOptionsMenu(Menu menu,int sortType) {
		return true;
	}

	public void goSearch() {
		// Opens the search UI with no initial query, no text selection, empty app data and a local
		// search.
		mActivity.startSearch(null, false, Bundle.EMPTY, false);
	}

	/**
	 * Null input returns before any dialog is shown. The dialog is created before the task starts
	 * so that onPostExecute always finds pd set.
	 */
	public void onBackup(String from, String name) {
		if (from == null || name == null) {
			return;
		}
		
		pd = ProgressDialog.show(mActivity, "",
				mActivity.getString(R.string.backuping_app), true);
		// The user can dismiss the dialog, but the task keeps running.
		pd.setCancelable(true);

		new BackupTask(this, from, name).execute();

	}

	/**
	 * Returns the backup's absolute path. It returns "" on null input or on any exception, so
	 * callers must check for an empty result.
	 */
	public String backupFirst(String from, String name, boolean showToast) {
		if (from == null || name == null) {
			return "";
		}

		// Removes spaces and slashes, so the name can't add subfolders; "My App/Pro" becomes
		// "MyAppPro", giving share_apps/MyAppPro.apk.
		name = name.replaceAll(" ", "").replace("/", "");
		File exPath = Environment.getExternalStorageDirectory();
		File dir = new File(exPath.getAbsoluteFile() + "/share_apps");
		if (!dir.exists()) {
			// mkdir creates only the last level, and its result is ignored; a failure shows up
			// later as a copy exception.
			dir.mkdir();
		}
		String localPath = "";
		try {
			File cfile = new File(from);
			File sFile = new File(dir, "/" + name + ".apk");
			AppBean bean = null;
			// An existing file that parses as an APK is returned without copying; one that doesn't
			// parse is overwritten.
			if (sFile.exists()) {
				bean = Utility.getApkFileInfo(mActivity, dir + "/" + name
						+ ".apk");
				if (bean == null) {
					InputStream input = new FileInputStream(cfile);
					OutputStream output = new FileOutputStream(sFile);
					// Transfer bytes from the inputfile to the outputfile
					byte[] buffer = new byte[1024];
					int length;
					// read returns -1 at end of stream, which ends the loop.
					while ((length = input.read(buffer)) > 0) {
						output.write(buffer, 0, length);
					}
					// Close the streams
					input.close();
					output.close();

				} else {
					// A valid backup already exists
					return sFile.getAbsolutePath();
				}
			} else {

				InputStream input = new FileInputStream(cfile);
				OutputStream output = new FileOutputStream(sFile);
				// Transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}
				// Close the streams
				input.close();
				output.close();

			}
			
			if(showToast)
			{
				Toast.makeText(
						mActivity,
						mActivity.getString(R.string.backup) + " "
								+ name + ".apk to /sdcard/share_apps/",
						Toast.LENGTH_LONG).show();
			
			}
			return sFile.getAbsolutePath();
		} catch (Exception ex) {

			// localPath is never reassigned, so any failure yields "".
			return localPath;

		}

	}

	/**
	 * Save recv app.
	 * 
	 * @param path
	 *            the path
	 */
	public void saveRecvApp(String path, Context context) {
		// A path that doesn't parse as an APK inserts nothing.
		AppBean mAppBean = Utility.getApkFileInfo(context, path);
		if (mAppBean != null) {
			ContentValues values = new ContentValues();
			values.put("APP_NAME", mAppBean.softName);
			values.put("PACKAGE_NAME", mAppBean.packageName);
			values.put("APP_VERSION", mAppBean.version);
			values.put("APP_SIZE", mAppBean.appSize);
			// Size and modification time are stored twice, as the bean's own field and as a Long
			// value.
			values.put("APP_SIZE_VALUE", Long.valueOf(mAppBean.appSizeValue));
			values.put("APP_APK_PATH", mAppBean.apkPath);
			// The icon is stored as PNG bytes, or null if it couldn't be converted.
			values.put("APP_IMAGE",
					convertImageToByte(mAppBean.drawable));
			values.put("APP_LAST_MODI", mAppBean.appLastModified);
			values.put("APP_LAST_MODI_VALUE",
					Long.valueOf(mAppBean.appLastModifiedValue));

			context.getContentResolver().insert(BackupAppsProvider.URI, values);
		}
	}

	/**
	 * Returns null for a null Drawable. A Drawable that isn't a BitmapDrawable fails the cast; the
	 * exception is caught and null is returned.
	 */
	public static byte[] convertImageToByte(Drawable d) {
		byte[] data = null;
		try {
			if (d != null) {
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
				// PNG is lossless, so Android ignores the quality value of 90.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
				baos.flush();
				data = baos.toByteArray();
				baos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 打开监测到的应用程序信息界面
	 */
	public void showInstalledAppDetails(String packageName) {
		Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 on, the public action takes a URI such as package:com.example.app. Below
        // that, Settings' details screen is targeted directly, with the extra key "pkg" on API 8
        // and the longer key on earlier levels.
        if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
            // 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
            final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22 : APP_PKG_NAME_21); 
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        // No exception handling here, so a missing target activity propagates to the caller.
        mActivity.startActivity(intent);
	}
	
	/**
	 * 卸载已安装的应用程序
	 */
	public void uninstall_app(AppBean bean) {
		// Does nothing for a null bean or package. Request code 10 lets the Activity's
		// onActivityResult recognize the return.
		if(bean != null && bean.packageName != null)
		{
			 Uri packageURI = Uri.parse("package:" + bean.packageName);
             Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
             mActivity.startActivityForResult(uninstallIntent, CMD_UNINSTALL);
			
		} 
	}
	
	public void launch_app(AppBean bean)
	{
		if(bean != null && bean.packageName != null && !"".equals(bean.packageName))
		{
		
					Intent intent;
					try {
						// Returns null for packages without a launcher entry, and then nothing is
						// started.
						intent = mActivity.getPackageManager()
								.getLaunchIntentForPackage(bean.packageName);

						if (intent != null) {
							mActivity.startActivity(intent);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				
		}
	}

	public void open_market(AppBean bean)
	{
		   // A null bean or a missing market app ends in an exception that is silently swallowed.
		   try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + bean.packageName));
				mActivity.startActivity(intent);
				}
				catch(Exception e)
				{
				}
	}
	/**
	 * The counter starts at 1 when absent and rises by one per unrated call until it reaches 30.
	 * The dialog appears when the new value is a multiple of 6, so at 6, 12, 18, 24 and 30, five
	 * times in all.
	 */
	public void ratingUs(boolean rated)
	{
		if(!rated)
		{
		SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int defaultRatingTimes = settings.getInt(DEFAULT_MARKET_OPEN_TIMES, 1);
		if(defaultRatingTimes < 30)
		{
			SharedPreferences.Editor editor = settings.edit();
			defaultRatingTimes++;
			editor.putInt(DEFAULT_MARKET_OPEN_TIMES, defaultRatingTimes);
			// commit writes synchronously, so the next call sees the new count.
			editor.commit();
			if(defaultRatingTimes%6 == 0)
			{
				showRatingDialog();
			}
			
		}
		}
	}
	
	private void showRatingDialog()
	{

		  
		LayoutInflater factory = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE );  
	    final View textEntryView = factory.inflate(R.layout.ratingus, null);  
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	  
		// Both listeners get this helper.
		builder.setView(textEntryView).setTitle("Rating it").setCancelable(true).setPositiveButton("Rate",new RateClickListener(this)).setNegativeButton("Next Time", new NextTimeClickListener(this));
		builder.create().show();
	}
	
	public void checkUpdates(boolean isManualCheck,boolean isSilentUpdate)
	{
		// Each call replaces the reference, so cancelUpdates can stop only the most recent task.
		clientUpgradeTask = new ClientUpgradeTask(this, isManualCheck,isSilentUpdate);
		clientUpgradeTask.execute();
	}
	
	public void cancelUpdates()
	{
		// true asks AsyncTask to interrupt the running thread.
		if(clientUpgradeTask != null)
		clientUpgradeTask.cancel(true);
		
	}

	public static void installApk(Context context, File file) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Needed when the Context isn't an Activity. Any failure is only printed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Show mobile reminder dialog
	 */
	protected void showMobileReminderDialog(final UpdateBean bean) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View view = mActivity.getLayoutInflater().inflate(
				R.layout.dialog_update_reminder, null);
		Button cancelBtn = (Button) view
				.findViewById(R.id.update_reminder_bt_cancle);
		Button oKBtn = (Button) view
				.findViewById(R.id.update_reminder_bt_continue);
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		oKBtn.setOnClickListener(new ContinueClickListener(this,bean));
		builder.setView(view);
		// Kept in the package-visible dialog field, where the listeners built with this helper can
		// reach it.
		dialog = builder.create();
		dialog.show();
	}
	
	final void downloadAndInstallApk(UpdateBean bean){
        try {
        	// Hands the update URL to whichever app handles ACTION_VIEW; any exception is printed
        	// and ignored.
        	Uri uri = Uri.parse(bean.updateUrl);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 mActivity.startActivity(intent);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
	

	
	public static String getUID(Context context)
	{
		
		// The cache is static, so it is shared by all instances. An empty result is fetched again
		// on the next call.
		if(uuid == null || uuid.length() == 0)
		{
			// Takes the first element of what Utility.getUUID returns.
			uuid = (String)Utility.getUUID(context).first;
		}
		return uuid;
	}
}
