/*
 * Keeps client settings from a JSON string stored in private SharedPreferences, and caches
 * downloaded resource files in a directory chosen at runtime. getInstance fills the shared static
 * directory on first use through initConfig and getConfigDir. makeResFile and deleteOldResFile
 * read that static field, so no resource file is named or cleared until getInstance or initConfig
 * has run. readConfigDetailsToJSON parses the stored string afresh on each call, and
 * getClientUpdate and hasAdsOnExit read their fields from its result. downloadOneRes names a file
 * from the resource name and URL hash, clears older files for that name, then streams the URL into
 * it.
 */
package com.fw.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.fw.bean.UpdateBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {

	/** google ana 默认的 sample rate **/
	public static final double DEFAULT_GOOGLE_ANALYTICS_SAMPLE_RATE = 1.0; 
	
	/**
	 * Used both as the SharedPreferences file name and as the key of the single JSON string inside
	 * it.
	 */
	public static final String CLIENT_CONFIG_PREFERENCES = "CONFIG_DETAILS";
	/**
	 * Subfolder name under whichever cache directory getDiskCacheDir picks; all resource files
	 * live in it.
	 */
	public static final String CLIENT_CONFIG_FILE_PATH = "CONFIG";
	
	/**
	 * These resource names become file-name prefixes in makeResFile, e.g. SPLASH_<url hash>, and
	 * deleteOldResFile removes files by that prefix.
	 */
	public static final String FILE_NAME_SPLASH="SPLASH";
	public static final String FILE_NAME_EASTEREGG_GIF="EASTEREGG_GIF";
	public static final String FILE_NAME_EASTEREGG_AUDIO="EASTEREGG_AUDIO";
	public static final String FILE_NAME_THEME_ACTIONBAE_BACKGROUND="THEME_ACTIONBAE_BACKGROUND";
	public static final String FILE_NAME_THEME_ACTIONBAE_LOGO="THEME_ACTIONBAE_LOGO";
	public static final String FILE_NAME_THEME_ACTIONBAE_SEARCH="THEME_ACTIONBAE_SEARCH";
	public static final String FILE_NAME_THEME_ACTIONBAE_SHARE="THEME_ACTIONBAE_SHARE";
	public static final String FILE_NAME_THEME_ACTIONBAE_TITLE="THEME_ACTIONBAE_TITLE";
	
	/**
	 * Shared by all instances; it stays null if the directory cannot be resolved, and getInstance
	 * then runs initConfig again on the next call.
	 */
	private static File cofigFileDir;

	private Context mContext;

	/**
	 * Returns a new instance on each call, holding the application context rather than the
	 * caller's; returns null when context is null.
	 */
	public static ClientConfig getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (ClientConfig.cofigFileDir == null) {
			initConfig(context);
		}
		ClientConfig config = new ClientConfig();
		config.mContext = context.getApplicationContext();
		return config;
	}
	
	/**
	 * The result of mkdirs is not checked, so the directory may still be missing afterwards;
	 * deleteOldResFile tests exists() before listing.
	 */
	public static void initConfig(Context context){
		ClientConfig.cofigFileDir = ClientConfig.getConfigDir(context);
		if (ClientConfig.cofigFileDir != null) {
			if (!ClientConfig.cofigFileDir.exists()) {
				ClientConfig.cofigFileDir.mkdirs();
			}
		}
	}

	/**
	 * Returns null when no string has been stored or when it is not valid JSON; errors are only
	 * printed.
	 */
	public JSONObject readConfigDetailsToJSON() {
		String configInfo = null;
		try {
			SharedPreferences pref = mContext.getSharedPreferences(
					ClientConfig.CLIENT_CONFIG_PREFERENCES, Context.MODE_PRIVATE);
			configInfo = pref.getString(ClientConfig.CLIENT_CONFIG_PREFERENCES,
					null);
			if (configInfo == null) {
				return null;
			}
			JSONObject jo = new JSONObject(configInfo);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	

	/**
	 * Returns null when there is no config or no upgrade object. The opt getters turn missing
	 * string keys into empty strings and missing numbers into 0, and isForce is true only for
	 * status 1.
	 */
	public UpdateBean getClientUpdate() {
		JSONObject jo = readConfigDetailsToJSON();
		if (jo == null) {
			return null;
		}
		JSONObject subO = jo.optJSONObject("upgrade");
		if (subO == null) {
			return null;
		}
		UpdateBean updateBean = new UpdateBean();
		updateBean.isNewest = true;
		boolean status = subO.optInt("status") == 1;
		updateBean.isForce = status;
		updateBean.updateTimeString = subO.optString("time");
		updateBean.updateUrl = subO.optString("downloadUrl");
		updateBean.version = subO.optString("latestVersion");
		updateBean.versionCode = subO.optInt("latestInterVersion");
		updateBean.fileSize = subO.optString("fileSize");
		updateBean.webUrl = subO.optString("webUrl");
		// Log entries are numbered from 1, so ['Fix a', 'Add b'] gives changeLog entries '1: Fix
		// a' and '2: Add b', each ending in a newline, and the same text is appended to message.
		JSONArray array = subO.optJSONArray("log");
		if (array != null) {
			updateBean.changeLog = new String[array.length()];
			for (int i = 0, ilength = array.length(); i < ilength; i++) {
				String s = array.optString(i);
				if (s != null) {
					updateBean.changeLog[i] = String.valueOf(i + 1)
							+ ": " + s + "\n";
					updateBean.message = updateBean.message
							+ String.valueOf(i + 1) + ": " + s + "\n";
				}
			}
		}
		return updateBean;
	}

	/**
	 * False both when no config is stored and when adsOnExit is absent.
	 */
	public boolean hasAdsOnExit() {
		JSONObject configJo = readConfigDetailsToJSON();
		if (configJo == null) {
			return false;
		}
		return configJo.optBoolean("adsOnExit", false);
		
	}

	public static File getConfigDir(Context context) {
		return ClientConfig.getDiskCacheDir(context, CLIENT_CONFIG_FILE_PATH);
	}
	
	/**
	 * Returns null for a null argument or when probing storage throws.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		if (context == null || uniqueName == null) {
			return null;
		}
		try {
			
			String state = Environment.getExternalStorageState();
			
			File dir;
			boolean sdcard_available = state
					.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
			// Internal cache is used only when external storage is unmounted and also removable or
			// shared over USB. For example, state 'removed' on removable storage picks
			// getCacheDir, while unmounted non-removable storage still picks the external path.
			if (!sdcard_available && (ClientConfig.isExternalStorageRemovable()
					|| state.equalsIgnoreCase(Environment.MEDIA_SHARED))) {
				dir = context.getCacheDir();
			} else {
				dir = ClientConfig.getExternalCacheDir(context);
			}
			return new File(dir, uniqueName);
			
			} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(android.content.Context context) {
		File file = null;
		// Before Froyo there is no getExternalCacheDir, so /Android/data/<package>/cache/ is built
		// under the storage root.
		if (ClientConfig.hasFroyo()) {
			file = context.getExternalCacheDir();
		} else {
			String cacheDir = "/Android/data/" + context.getPackageName()
					+ "/cache/";
			file = new File(Environment.getExternalStorageDirectory()
					.getPath() + cacheDir);
		}
		return file;
	}

	public static boolean hasFroyo() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		if (hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		// Older releases cannot report this, so storage is treated as removable.
		return true;
	}

	public static boolean hasGingerbread() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Downloads only when the file for this name and URL is absent. It returns false if that file
	 * already exists or no config directory is set. Old files for the name are deleted before the
	 * download starts.
	 */
	private synchronized boolean downloadOneRes(String name, String imgUrl) {
		File oneThemeResFile = ClientConfig.this.makeResFile(name, imgUrl);
		if (oneThemeResFile != null) {
			if (!oneThemeResFile.exists()) {
				ClientConfig.this.deleteOldResFile(name, imgUrl);
				return ClientConfig.this.doDownloadRes(oneThemeResFile,
						imgUrl);
			}
		}
		return false;
	}

	public File makeResFile(String fileName, String mFileUrl) {
		if (cofigFileDir != null) {
			// String.hashCode can be negative, so a key may look like SPLASH_-1234; a changed URL
			// yields a different file name, which makes downloadOneRes fetch it again.
			String urlKey = fileName + "_" + mFileUrl.hashCode();
			File chahceFile = new File(cofigFileDir, urlKey);
			return chahceFile;

		} else {
			return null;
		}
	}

	/**
	 * Matches by prefix, so every regular file whose name starts with name is removed, including
	 * files saved for other URLs.
	 */
	public void deleteOldResFile(String name, String mFileUrl) {
		if (cofigFileDir != null && cofigFileDir.exists()) {
			File[] fileList = cofigFileDir.listFiles();
			if (fileList != null && fileList.length > 0) {
				int length = fileList.length;
				for (int i = 0; i < length; i++) {
					File fi = fileList[i];
					if (fi.isFile()
							&& fi.getName().startsWith(name)) {
						fi.delete();
					}

				}
			}
		}
	}

	private boolean doDownloadRes(File targetFile, String mFileUrl) {
		URL fileUrl;
		HttpURLConnection connection = null;
		InputStream inputStream;
		BufferedOutputStream outputStream = null;
		try {
			fileUrl = new URL(mFileUrl);
			connection = (HttpURLConnection) fileUrl.openConnection();
			inputStream = new BufferedInputStream(connection.getInputStream(),
					1024);
			outputStream = new BufferedOutputStream(new FileOutputStream(
					targetFile), 1024);
			int next;
			// Copies one byte at a time; the 1024-byte buffers on both streams keep each byte from
			// reaching the socket or disk on its own.
			while ((next = inputStream.read()) != -1) {
				outputStream.write(next);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// a partial file would pass for the cached resource
			targetFile.delete();
			return false;
		} finally {
			// Runs on success and on failure alike, releasing the connection and flushing the
			// buffered bytes into the file.
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			if (outputStream != null) {
				try {
					outputStream.close();
					outputStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lines are joined with no separator, so line breaks are lost; returns null if the file cannot
	 * be read.
	 */
	public String readFileToString(File iFile) {
		try {
			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader(new FileReader(iFile));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
