/*
 * Static helpers for an Android app that shares installed apps and files. They cover device
 * identity, screen metrics, network type, the ad SDK setup, Intents that open stores, installers,
 * files and email, reading package data into AppBean objects, zip/unzip, MD5 checksums and
 * size/date formatting. All methods are stateless except two. getUUID keeps its id and creation
 * time in the default SharedPreferences under the keys GUID and "uuid_time". maxAdHeight stays 0
 * until setupAdWhirl computes it. Most Intent launchers catch and print every exception, so a
 * missing target app fails silently.
 */
package com.fw.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.fw.bean.AppBean;
import com.fw.model.Constants;
import com.fw.model.DBManager;
import com.fw.push.PushMsg;
import com.waiting.share.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Utility {
	public static final String LOG_TAG = "SHARE APPS";
	
	public static final String APP_NAME = "SHARE_APPS";
	public static final String GUID = "GUID";
	
	public static final String SHARE_FILE_MIME = "share";
	public static final String SHARE_FILE_POSTFIX = ".share";
	
	public static final String PKG_PLAY = "com.android.vending";
	public static final String PKG_ONEMOBILE = "me.onemobile.android";
	public static final String PKG_ONEMOBILE_TW = "me.onemobile.android.taiwan";
	
	/** Network Type.*/
	public static final int TYPE_NETWORK_NONE = 0;
	/**
	 * Codes returned by getNetworkState, and the one isWifi compares against; 9 covers any active
	 * network that is neither mobile nor Wi-Fi.
	 */
	public static final int TYPE_NETWORK_WIFI = 1;
	public static final int TYPE_NETWORK_MOBILE = 2;
	public static final int TYPE_NETWORK_OTHERS = 9;
	
	/**
	 * Returns the device id and its creation time. On first use it derives the id with uuid(),
	 * stamps the current time and commits both. A stored id whose length is not 36 is rebuilt for
	 * this call only and is not saved, so the fix repeats on every call. A valid id that has no
	 * stored time gets the current time written once, so the stamp stays stable afterwards.
	 */
	public static Pair getUUID(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String uuid = preferences.getString(GUID, "");
		Pair pair = null;
		if (null == uuid || "".equals(uuid)) {
			uuid = uuid(context);
			String uuidTime = String.valueOf(System.currentTimeMillis());
			preferences.edit().putString(GUID, uuid).putString("uuid_time", uuidTime).commit();
			pair = new Pair(uuid, uuidTime);
		} else {
			if (uuid.length() != 36) {
				uuid = uuid(context);
				String uuidTime = preferences.getString("uuid_time", "-1");
				pair = new Pair(uuid, uuidTime);
			} else {
				String uuidTime = preferences.getString("uuid_time", "-1");
				if (null == uuidTime || "-1".equals(uuidTime)) {
					uuidTime = String.valueOf(System.currentTimeMillis());
					preferences.edit().putString("uuid_time", uuidTime).commit();
				}
				pair = new Pair(uuid, uuidTime);
			}
		}
		return pair;
	}
	
	/**
	 * Builds a 36-character UUID string from three identifiers. The high 64 bits are
	 * androidId.hashCode(); the low bits combine the device id hash shifted left 32 with the SIM
	 * serial hash. Java turns a null identifier into the text "null" when it is concatenated. Only
	 * getDeviceId is guarded, so an exception from getSimSerialNumber propagates to the caller.
	 */
	public static String uuid(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "", tmSerial = "", androidId = "";
		try {
			tmDevice = "" + tm.getDeviceId();
		} catch (Exception e) {
			Log.e(LOG_TAG, "can't getDeviceId");
		}
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		
		return deviceId;
	}
	
    /**
     * Diagonal in inches, rounded half-up to one decimal. Example: 720 px at xdpi 240 is 3.0 in
     * and 960 px at ydpi 240 is 4.0 in, and sqrt(9 + 16) gives "5.0". Any exception leaves "0".
     */
    public static String getScreenSizeInches(Context context) {
		String sz = "0";
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
			double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
			sz = BigDecimal.valueOf(Math.sqrt(x + y)).setScale(1, RoundingMode.HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sz;
	}
	
	/**
	 * Index 0 holds the width and index 1 the height, both in pixels of the default display.
	 */
	public static int[] getScreenSize(Context context) {
		int[] size = null;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		size = new int[2];
		size[0] = dm.widthPixels;
		size[1] = dm.heightPixels;
		return size;
	}
	
	/**
	 * Returns true only when the package manager finds the package; an unknown name is logged and
	 * gives false.
	 */
	public static boolean checkPkgInstalled(Context packageContext, String packageName) {
		try {
			PackageInfo info = packageContext.getPackageManager().getPackageInfo(packageName, 0);
			if (null != info) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The system installer is resolved first, and nothing starts if no activity handles APK data.
	 * Each handler outside this app overwrites the Intent's component, so the last one found is
	 * launched. When only this app matches, the Intent stays implicit.
	 */
	public static void installApk(Context context, File apkFile) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent,
					0);
			
			if (!infos.isEmpty()) {
				List<Intent> viewList = new ArrayList<Intent>();
				for (ResolveInfo info : infos) {
					ActivityInfo activityInfo = info.activityInfo;
					String packageName = activityInfo.packageName;
					if (!packageName.equals(context.getPackageName())) {
						intent.setClassName(packageName, activityInfo.name);
						viewList.add(intent);
					}
				}
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openAppDetailsFromMarket(Context context, final String pkgName) {
		final String uriString = "market://details?id=" + pkgName;
		final int toggle = 2;

		switch (toggle) {
		case 0:
			open1MobileMarket(context, pkgName);
			break;
		case 1:
			openGooglePaly(context, uriString);
			break;
		case 2:
			downloadApkFromMarket(context, uriString);
			break;
		default:
			break;
		}
	}

	public final static String gpReferrer = "";
	
	public static void openGooglePalyByPkg(Context context, final String pkgName) {
		final String uriString = "market://details?id=" + pkgName;
		openGooglePaly(context, uriString);
	}

	/**
	 * Targets the Play Store activity directly. If that cannot start, it falls back to a plain
	 * VIEW of the same URI so that any store can answer.
	 */
	public static void openGooglePaly(Context context, final String uriString) {
		try {
			Intent spot = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
			spot.setClassName(PKG_PLAY, PKG_PLAY + ".AssetBrowserActivity");
			spot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(spot);
		} catch (Exception e) {
			e.printStackTrace();
			downloadApkFromMarket(context, uriString);
		}
	}
	
	public static void open1MobileMarket(Context context, String packageName) {
		try {
			Intent spot = new Intent();
			spot.putExtra("id", packageName);
			spot.setClassName(PKG_ONEMOBILE, PKG_ONEMOBILE + ".BrowserActivity");
			spot.setAction(Intent.ACTION_VIEW);
			spot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(spot);
		} catch (Exception e) {
			e.printStackTrace();
			open1MobileMarketTW(context, packageName);
		}
	}

	public static void open1MobileMarketTW(Context context, String packageName) {
		try {
			Intent spot = new Intent();
			spot.putExtra("id", packageName);
			// The component pairs the Taiwan package with the activity class path built from the
			// base package name.
			spot.setClassName(PKG_ONEMOBILE_TW, PKG_ONEMOBILE + ".BrowserActivity");
			spot.setAction(Intent.ACTION_VIEW);
			spot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(spot);
		} catch (Exception e) {
			e.printStackTrace();
			downloadApkFromMarket(context, "market://details?id=" + packageName);
		}
	}
	
	public static void downloadApkFromMarket(Context context, String uriString) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openURI(Context context, String uriString) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void downloadFromMarket(Context context, String packageName) {
		downloadApkFromMarket(context, "market://details?id=" + packageName);
	}
	
	public static boolean queryMarket(Context context) {
		String uriString = "market://details?id=com.test.pkg";
		Intent spot = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(spot, PackageManager.GET_SIGNATURES);
		if ((null != list) && (list.size() > 0)) {
			for (final ResolveInfo info : list) {
				final String name = info.activityInfo.packageName;
				if (!PKG_PLAY.equals(name) && !PKG_ONEMOBILE.equals(name) && !PKG_ONEMOBILE_TW.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void hideSoftInput(View view, Context context) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			final IBinder token = view.getWindowToken();
			imm.hideSoftInputFromWindow(token, 0);
		}
	}
	
	public static boolean isWifi(Context context) {
		boolean flag = false;
		int type = getNetworkState(context);
		if (type == TYPE_NETWORK_WIFI)
			flag = true;
		return flag;
	}
	
	/**
	 * An empty result from getActiveNetworkInfo means no connection, which yields
	 * TYPE_NETWORK_NONE.
	 */
	public static int getNetworkState(Context context) {
		int netType = TYPE_NETWORK_NONE;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) 
			return netType;
		
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) 
			netType = TYPE_NETWORK_MOBILE;
		else if (nType == ConnectivityManager.TYPE_WIFI) 
			netType = TYPE_NETWORK_WIFI;
		else 
			netType = TYPE_NETWORK_OTHERS;
		return netType;
	}
	
	
	/**
	 * Returns 0 when the app's own package info cannot be read.
	 */
	public static int getAppVersionCode(Context context) {
		int verCode = 0;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public static String getAppVersionName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verName;
	}
	
	/**
	 * Returns "" when the key is missing or getString throws, for example when the stored value is
	 * not a String.
	 */
	public static String getSharePreferencesValue_debug(Context context, SharedPreferences preferences, String key) {
		String result = "";
		try {
			result = preferences.getString(key, "");
		} catch (Exception e) {
		}
		return result;
	}
	
	//adwhirl ad
	public static final String ADWHIRL_KEY = "78";
	
	/**
	 * Runs only while maxAdHeight is still 0 or no ad handler is registered, so repeated calls do
	 * not reconfigure the SDK. The config expires after 120000 ms (2 minutes).
	 */
	public static void setupAdWhirl(Context context) {
		if (maxAdHeight == 0 || AdWhirlTargeting.oneMobileAdHandler == null) {
			AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 2);
			AdWhirlTargeting.setTestMode(false);
			AdWhirlTargeting.config(30, "undefine", new AdHandler());
			try {
				// 90 dp is converted to pixels. For example, density 2.0 gives 180 px. If this
				// throws, maxAdHeight stays 0 and the next call sets up the SDK again.
				maxAdHeight = Float.valueOf(90 * context.getResources().getDisplayMetrics().density).intValue(); // 90 is the max ad height;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * linkType 1 treats link as a package name and opens its Play Store page. linkType 3 treats it
	 * as a URI for any VIEW handler. Every other type, and a null message, does nothing.
	 */
	public static void handleAdClicked(Context context, PushMsg pushMsg, boolean displayInApp, boolean canUseCache) {
		if (null != pushMsg) {
			int linkType = pushMsg.linkType;
			switch (linkType) {
			case 1:
				openGooglePalyByPkg(context, pushMsg.link);
				break;
			case 3:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushMsg.link));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 0 means not yet computed; setupAdWhirl sets it in pixels.
	 */
	public static int maxAdHeight = 0;
	
	public static void sendEmailToOffical(final Activity activity, final String content) {
		final String officalEmail = "contact@mail.example";
		sendEmail(activity, new String[] { officalEmail }, content);
	}

	/**
	 * Only email[0] is used, and an empty array throws ArrayIndexOutOfBoundsException. The content
	 * is sent as the subject, not the body, through a chooser titled with the contact string.
	 */
	public static void sendEmail(final Activity activity, final String[] email, final String content) {
		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + Uri.encode(email[0])));
		intent.putExtra(Intent.EXTRA_SUBJECT, content);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.about_contact_us)));
	}
	
	/**
	 * Each entry is named by the text after the last "/", so folders are flattened. Two inputs
	 * with the same file name make ZipOutputStream throw on the duplicate entry. That exception is
	 * caught and printed, which leaves a partial archive. Data is copied in 2048-byte chunks.
	 */
	public static void zip(String[] _files, String zipFileName) {
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(zipFileName);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[2048];

			for (int i = 0; i < _files.length; i++) {
				Log.v("Compress", "Adding: " + _files[i]);
				FileInputStream fi = new FileInputStream(_files[i]);
				origin = new BufferedInputStream(fi, 2048);

				ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, 2048)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * dir is concatenated directly with the archive name and each entry name, so it should end
	 * with a separator. Each entry's canonical path must lie inside the base from
	 * extractionBasePath, otherwise extraction stops with an IOException. The method returns true
	 * only after every entry is written, and false on any IOException.
	 */
	public static boolean unZip(String dir, String zipfile) {
		boolean success = false;
		try {
			FileInputStream fis = new FileInputStream(dir + zipfile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry tZipEntry = null;
			byte[] data = new byte[1024];
			String basePath = extractionBasePath(dir);

			while ((tZipEntry = zis.getNextEntry()) != null) {
				String netfileName = tZipEntry.getName();
				// The canonical form resolves ".." and symlinks, so an entry such as "../x" is
				// compared by where it would really land.
				String targetPath = new File(dir + netfileName).getCanonicalPath();
				if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
					zis.close();
					throw new IOException("Zip entry outside of target directory: " + netfileName);
				}
				if (tZipEntry.isDirectory())
					new File(dir + netfileName).mkdirs();
				else {
					// archives need not list an entry's folders before it
					new File(dir + netfileName).getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(dir + netfileName);

					int begin = 0;
					while ((begin = zis.read(data)) != -1) {
						fos.write(data, 0, begin);
					}

					fos.close();
					// Moves the stream to the next entry; the read loop above stopped at the end
					// of the current entry's data.
					zis.closeEntry();
				}
			}

			zis.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Finds the directory that dir + name actually lands in. Example: "/data/x/" gives "/data/x".
	 * "/data/x" gives "/data", because "/data/x" + "a.txt" is "/data/xa.txt". An empty dir gives
	 * the canonical working directory.
	 */
	private static String extractionBasePath(String dir) throws IOException {
		if (dir.length() == 0 || dir.endsWith("/") || dir.endsWith(File.separator)) {
			return new File(dir + ".").getCanonicalPath();
		}
		File parent = new File(dir).getCanonicalFile().getParentFile();
		return (null == parent) ? new File(dir).getCanonicalPath() : parent.getPath();
	}
	
	/**
	 * Returns "isFake" when the device id is null or cannot be read, so callers never get null.
	 */
	public static String getIMEI(Context context) {
		String deviceId = "isFake";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if (deviceId == null) {
				deviceId = "isFake"; 
			}
		} catch (Exception e) {
			
		}
		return deviceId;
	}
	
	/**
	 * Starts at 3 and becomes 0 when the connection check fails. A mobile result (2) or, if not
	 * mobile, a Wi-Fi result (1) then overrides it, with mobile checked first.
	 */
	public static int getNetworkType(Context context) {
		int networkType = 3;
		if (!Connectivity.isConnected(context)) {
			networkType = 0;
		}
		if (Connectivity.isConnectedMobile(context)) {
			networkType = 2;
		} else if (Connectivity.isConnectedWifi(context)) {
			networkType = 1;
		}
		return networkType;
	}
	
	public static String getAnroidId(Context context) {
		String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}
	
	/**
	 * A null device id becomes the text "null", and an exception leaves "".
	 */
	public static String getDeviceId(Context context) {
		String tm = "";
		try {
			final TelephonyManager tmg = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm = "" + tmg.getDeviceId();
		} catch (Exception e) {
		}
		return tm;
	}
	
	/**
	 * get installed app info.
	 * if an exception happened, it will return null.
	 */
	public static AppBean getInstalledAppInfo(Context context, String packageName) {
		if (null == context) {
			return null;
		}
		AppBean appInfo = null;
		PackageInfo pkgInfo = null;
		PackageManager pManager = context.getPackageManager();
		AppBean item = new AppBean();
		item.packageName = packageName;
		try {
			pkgInfo = pManager.getPackageInfo(packageName, 0);
			final String title = (String) pManager.getApplicationLabel(pkgInfo.applicationInfo);
			item.softName = title;
			item.version = pkgInfo.versionName;
			item.drawable = pkgInfo.applicationInfo.loadIcon(pManager);
			item.apkPath = pkgInfo.applicationInfo.sourceDir;
			final String sourceDir = pkgInfo.applicationInfo.sourceDir;
			final File apkFile = new File(sourceDir);
			if (apkFile.exists()) {
				item.appSize = Utility.formatSize(apkFile.length());
				item.appSizeValue = apkFile.length();
				item.appLastModified = Utility.formatDate(apkFile.lastModified());
				item.appLastModifiedValue = apkFile.lastModified();
			}

			// Starts as a user app; the flag test below may make it a system app, and this app's
			// own package overrides both.
			int type = DBManager.TYPE_APP;
			// check whether it is a system application
			if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				type = DBManager.TYPE_SYS;
			}
			
			item.type = packageName.equalsIgnoreCase(context.getPackageName()) ? DBManager.TYPE_SHAREAPP : type;
			appInfo = item;
		} catch (PackageManager.NameNotFoundException e) {
			appInfo = null;
			e.printStackTrace();
		} catch (OutOfMemoryError oe) {
			appInfo = null;
		}
		return appInfo;
	}

	/**
	 * Reads an APK that is not installed. Returns null for a null path or when the archive cannot
	 * be parsed.
	 */
	public static AppBean getApkFileInfo(Context context, String apkPath) {
		AppBean appInfo = null;
		appInfo = new AppBean();
		PackageManager pm = context.getPackageManager();
		if (null == apkPath) {
			return null;
		}
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (null != pkgInfo) {
			ApplicationInfo appInfoObj = pkgInfo.applicationInfo;
			// Pointing both source paths at the archive lets loadLabel and loadIcon read resources
			// from the uninstalled file.
			appInfoObj.sourceDir = apkPath;
			appInfoObj.publicSourceDir = apkPath;
			appInfo.softName = appInfoObj.loadLabel(pm).toString();
			appInfo.packageName = appInfoObj.packageName;
			appInfo.version = ((null == pkgInfo.versionName) ? "0"
					: pkgInfo.versionName);
			appInfo.apkPath = apkPath;
			appInfo.drawable = appInfoObj.loadIcon(pm);

			final File apkFile = new File(apkPath);
			if (apkFile.exists()) {
				appInfo.appSize = Utility.formatSize(apkFile.length());
				appInfo.appSizeValue = apkFile.length();
				appInfo.appLastModified = Utility.formatDate(apkFile.lastModified());
				appInfo.appLastModifiedValue = apkFile.lastModified();
			}
			return appInfo;
		}
		return null;
	}

	/**
	 * A new formatter on each call uses the default time zone. Example: 0 ms formats as
	 * "1970-01-01" in a UTC zone.
	 */
	public static String formatDate(long time) {
		String pattern = "yyyy-MM-dd";
		final SimpleDateFormat mLSdf = new SimpleDateFormat(pattern);
		return mLSdf.format(new Date(time));
	}

	/**
	 * keep 1 decimal.
	 */
	public static String formatDecimal(double value) {
		// new BigDecimal(double) keeps the exact binary value and ties round down. Example: 1.25
		// is exact in binary, so it becomes "1.2".
		BigDecimal bigDecimal = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_DOWN);
		return (null == bigDecimal) ? "unknown" : bigDecimal.toString();
	}

	/**
	 * Chooses the largest unit the size reaches. Example: 1572864 bytes is 1.5 × 1048576, which
	 * gives "1.5MB". Values from 1048 bytes up are divided by 1024 and given as KB. Anything
	 * smaller falls through every branch and returns "".
	 */
	public static String formatSize(long size) {
		final StringBuffer buffer = new StringBuffer();
		if (size >= 1073741824L) {
			buffer.append(String.valueOf(formatDecimal(size / (double) 1073741824)));
			buffer.append("GB");
		} else if (size >= 1048576L) {
			buffer.append(String.valueOf(formatDecimal(size / (double) 1048576)));
			buffer.append("MB");
		} else if (size >= 1048L) {
			buffer.append(String.valueOf(formatDecimal(size / (double) 1024)));
			buffer.append("KB");
		}
		return buffer.toString();
	}

	/**
	 * Treats time as a duration. Subtracting the raw zone offset cancels the zone shift the
	 * formatter adds, so 3723000 ms gives "01:03:43". Durations of a day or more wrap. Returns
	 * null if formatting throws.
	 */
	public static String formatTime(long time) {
		String result = null;
		try {
			final String pattern = "HH:mm:ss";
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			result = simpleDateFormat.format(time - TimeZone.getDefault().getRawOffset());
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean isApkInstalled(Context context, String apkPackageName) {
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, which
			// counts them as installed here.
			pm.getPackageInfo(apkPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {

		}

		return result;
	}

	public static void installAPK(Context context, String filePath) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String type = "application/vnd.android.package-archive";
			Uri uri = Uri.fromFile(new File(filePath));
			intent.setDataAndType(uri, type);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openAPK(Context context, String apkPackageName) {
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent();
			// Returns null when the package has no launcher activity. startActivity then throws,
			// and the exception is caught and printed.
			intent = packageManager.getLaunchIntentForPackage(apkPackageName);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Directories and missing paths are skipped, and the result of delete() is ignored.
	 */
	public static void deleteFile(String absFilePath) {
		if (absFilePath != null) {
			File file = new File(absFilePath);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

	public static Bitmap getApplicationIcon(Context context, String apkPackageName) {
		Bitmap icon = null;
		try {
			// This app's icon comes from the bundled resource. For other packages, an icon without
			// a size ends in a caught exception and a null result.
			if (!TextUtils.isEmpty(apkPackageName) && apkPackageName.equalsIgnoreCase(context.getPackageName())) {
				icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_rader);
			} else {
				PackageManager pm = context.getPackageManager();
				Drawable drawable = pm.getApplicationIcon(apkPackageName);
				// drawn, so that adaptive and vector icons give a bitmap too
				icon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				// The bitmap takes the drawable's intrinsic size, and setBounds makes the drawable
				// fill it exactly.
				Canvas canvas = new Canvas(icon);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return icon;
	}

	public static String getApplicationName(Context context, String apkPackageName) {
		String name = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(apkPackageName, 0);
			// The cast assumes the label is a String; any other CharSequence throws, is caught,
			// and leaves null.
			name = (String) info.loadLabel(pm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * The extension includes the dot and is matched case-insensitively, so "b.MP3" is audio. A
	 * path with no dot makes substring(-1) throw, which leaves ext empty and gives TYPE_FILE.
	 */
	public static int getFileType(String path) {
		String ext = "";
		try {
			ext = path.substring(path.lastIndexOf("."), path.length());
		} catch (IndexOutOfBoundsException e) {

		}

		if (ext.equalsIgnoreCase(".mp3") || ext.equalsIgnoreCase(".m4a") || 
				ext.equalsIgnoreCase(".aac") || ext.equalsIgnoreCase(".wav") || ext.equalsIgnoreCase(".flac")) {
			return Constants.TYPE_AUDIO;
		} else if (ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".png") || 
				ext.equalsIgnoreCase(".gif") || ext.equalsIgnoreCase(".tiff")) {
			return Constants.TYPE_PICTURE;
		} else if (ext.equalsIgnoreCase(".m4v") || ext.equalsIgnoreCase(".3gp") || ext.equalsIgnoreCase(".wmv") ||
				ext.equalsIgnoreCase(".mp4") || ext.equalsIgnoreCase(".ogg")) {
			return Constants.TYPE_VIDEO;
		} else if (ext.equalsIgnoreCase(".apk")) {
			return Constants.TYPE_APK;
		} else {
			return Constants.TYPE_FILE;
		}
	}

	/**
	 * Unlike getFileType, these suffix tests are case-sensitive, so "a.MP3" goes to "file/". APK
	 * is checked first. An empty name gives "file/", and a null one "file/null".
	 */
	public static String getFilePath(String fileName) {
		String filePath = "";
		if (!TextUtils.isEmpty(fileName)) {
			if (fileName.endsWith(".apk")) {
				filePath = "app/" + fileName;
			} else if (fileName.endsWith(".mp3") || fileName.endsWith(".m4a") || 
					fileName.endsWith(".aac") || fileName.endsWith(".wav") || fileName.endsWith(".flac")) {
				filePath = "audio/" + fileName;
			} else if (fileName.endsWith(".m4v") || fileName.endsWith(".3gp") || fileName.endsWith(".wmv") ||
					fileName.endsWith(".mp4") || fileName.endsWith(".ogg")) {
				filePath = "video/" + fileName;
			} else if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".png") || 
					fileName.endsWith(".gif") || fileName.endsWith(".tiff")) {
				filePath = "image/" + fileName;
			} else {
				filePath = "file/" + fileName;
			}
		} else {
			filePath = "file/" + fileName;
		}
		
		return filePath;
	}

	public static void openFile(Context context, int type, String filePath) {
		if (!(TextUtils.isEmpty(filePath))) {
			if (type == Constants.TYPE_APK) {
				installAPK(context, filePath);
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				File file = new File(filePath);
				if (file != null && file.exists()) {
					Uri uri = Uri.fromFile(file);
					MimeTypeMap singleton = MimeTypeMap.getSingleton();
					String fileExt = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
					String mimeType = singleton.getMimeTypeFromExtension(fileExt);
					intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
					context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_file_title)));                       	
				}
			}
		}
	}
	
	/**
	 * Streams the file through MD5 in 1024-byte reads until end of stream and returns the 16-byte
	 * digest. The stream is not closed if a read throws.
	 */
	public static byte[] createChecksum(String filename) throws IOException, NoSuchAlgorithmException {
		InputStream fis = new FileInputStream(filename);
		byte[] buffer = new byte[1024];
		MessageDigest complete = MessageDigest.getInstance("MD5");
		int numRead;
		do {
			numRead = fis.read(buffer);
			if (numRead > 0) {
				complete.update(buffer, 0, numRead);
			}
		} while (numRead != -1);
		fis.close();
		return complete.digest();
	}

	public static String getMD5Checksum(String filename) throws IOException, NoSuchAlgorithmException {
		byte[] b = createChecksum(filename);
		String result = "";

		for (int i=0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits, and dropping the first keeps a leading zero.
			// Example: byte 0x0a is 266, which is "10a", and that becomes "0a". The 16 bytes give
			// 32 characters.
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}

}
