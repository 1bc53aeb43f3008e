/*
 * Builds Android share requests for files and apps and runs them either through the system's share
 * targets or through this app's own send activity. The public entry points store the current share
 * in fields: the files, their type, the system intent, the app beans and the share mode. Helper
 * tasks and listeners that receive this object read and change those fields later. One path is
 * shareFile or shareMultiFile, which set the intent and start a task; the other is the ByRader
 * methods, which set mShareIntent and call shareFinal. Targets the user picks are remembered as a
 * most-recent-first JSON list in default preferences, and that list is used to rank targets when
 * the dialog is built.
 */
package com.fw.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.appshare.FileSendScanRaderActivity;
import com.fw.bean.ApkItem;
import com.fw.bean.AppBean;
import com.fw.bean.AppInfo;
import com.fw.bean.FileItem;
import com.fw.bean.ShareIntent;
import com.fw.model.Constants;
import com.waiting.share.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAppsHelper {

	/**
	 * Package substrings checked by selectShareType: an APK share whose chosen target package
	 * contains one of these is switched to ZIP mode and shows the reminder dialog instead of being
	 * sent at once.
	 */
	private static final String[] shareBySpecials = new String[]{
		"com.tencent.mm"
	};
	
	Activity mActivity;
	StatusListener mStatusListener;
	AlertDialog dialog;
	boolean noRemind = false;
	/**
	 * Share mode: TEXT for a link to an installed app and APK for an APK file. selectShareType may
	 * turn APK into ZIP, and that value stays on the helper until the next entry point sets it
	 * again.
	 */
	ShareType mShareType;
	/**
	 * System intent used to find share targets. It is null when a single file has an empty path,
	 * and then no task is started.
	 */
	Intent mIntentFilter;
	String mShareText;
	/**
	 * Beans of the current app share, each wrapped in new AppBean(...) rather than stored as
	 * passed.
	 */
	List mAbList;
	/**
	 * Targets for the share dialog. It must be non-null before showShareDialog, which passes it
	 * through getFrequencyShareApps and may add to it.
	 */
	List mShareIntentList;
	/**
	 * The file type of the current share, one of Constants' TYPE_ values.
	 */
	int type;
	AlertDialog mShareDialog;
	/**
	 * Files of the current share. Each entry point replaces it with a new list, and onShareApps
	 * reads it to report what was shared.
	 */
	List mShareFiles;
	/**
	 * Target chosen for the current share. The ByRader paths set it through getRaderShareIntent,
	 * and selectShareType and the reminder dialog read its pkg.
	 */
	ShareIntent mShareIntent;
	
	/**
	 * The status listener starts as null and stays null until setStatusListener is called.
	 */
	public ShareAppsHelper(Activity activity) {
		this.mActivity = activity;
		this.mStatusListener = null;
	}

	public void setStatusListener(StatusListener statusListener) {
		this.mStatusListener = statusListener;
	}

	/**
	 * Replaces the current share with one file. A file, picture, audio or video gets an
	 * ACTION_SEND intent from its path; since the list always holds one item here, the single-file
	 * branch is taken. An APK is converted to an AppBean and handed to shareApps, which does
	 * nothing if the item is not an ApkItem. Other types return without sharing.
	 */
	public void shareFile(Context context, FileItem fileItem, int fileType, boolean showAtMainProcess, boolean noIncrement) {
		mShareFiles = new ArrayList();
		mShareFiles.add(fileItem);
		// Stored so shareFinal can later tell whether the APK reminder path applies.
		type = fileType;
		switch (fileType) {
		case Constants.TYPE_FILE:
		case Constants.TYPE_PICTURE:
		case Constants.TYPE_AUDIO:
		case Constants.TYPE_VIDEO:
			// 获得Share intent
			if (mShareFiles.size() != 0) {
				if (mShareFiles.size() == 1) {
					mIntentFilter = getShareFileIntent(fileItem.filePath);
				} else {
					mIntentFilter = getShareMultiFileIntent();
				}
				if (mIntentFilter != null) {
					// 显示分享Dialog
					new ShareFilesTask(this, context, showAtMainProcess, noIncrement).execute();
				}
			}
			break;
		case Constants.TYPE_APK:
			// 显示分享Dialog
			AppBean appBean = convertFileItemToAppBean(fileItem);
			// The caller's noIncrement is not passed on here; false is given.
			shareApps(context, appBean, showAtMainProcess, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Null or empty input returns at once. One item is sent to shareFile with its own fileType, so
	 * an APK takes the app path. Two or more items are copied and always shared as one
	 * ACTION_SEND_MULTIPLE intent, whatever their types.
	 */
	public void shareMultiFile(Context context, List<FileItem> fileItems, boolean showAtMainProcess, boolean noIncrement) {
		if (fileItems == null || fileItems.size() == 0) {
			return;
		}
		if (fileItems.size() == 1) {
			FileItem fileItem = fileItems.get(0);
			if (fileItem != null) {
				shareFile(context, fileItem, fileItem.fileType, showAtMainProcess, noIncrement);
			}
			return;
		}
		mShareFiles = new ArrayList();
		for (int i = 0; i < fileItems.size(); i++) {
			mShareFiles.add(fileItems.get(i));
		}
		// 获得Share intent
		if (mShareFiles.size() != 0) {
			if (mShareFiles.size() == 1) {
				mIntentFilter = getShareFileIntent(((FileItem)mShareFiles.get(0)).filePath);
			} else {
				mIntentFilter = getShareMultiFileIntent();
			}
			if (mIntentFilter != null) {
				// 显示分享Dialog
				new ShareFilesTask(this, context, showAtMainProcess, noIncrement).execute();
			}
		}
	}

	/**
	 * Shares straight to this app's own send activity with no system chooser: mShareIntent comes
	 * from getRaderShareIntent and shareFinal is called at once. Two or more items are copied and
	 * sent without checking their types. A single item is routed by its fileType, and unknown
	 * types are ignored.
	 */
	public void shareMultiFileByRader(Context context, List<FileItem> fileItems, boolean showAtMainProcess, boolean noIncrement) {
		if (fileItems == null || fileItems.size() == 0) {
			return;
		}
		if (fileItems.size() != 1) {
			mShareFiles = new ArrayList();
			for (int i = 0; i < fileItems.size(); i++) {
				mShareFiles.add(fileItems.get(i));
			}
			mShareIntent = getRaderShareIntent(context);
			shareFinal(showAtMainProcess);
			return;
		}
		// Set from the single item so that shareFinal takes the reminder path only for an APK.
		type = fileItems.get(0).fileType;
		switch (type) {
		case Constants.TYPE_FILE:
		case Constants.TYPE_PICTURE:
		case Constants.TYPE_AUDIO:
		case Constants.TYPE_VIDEO:
			mShareFiles = new ArrayList();
			for (int i = 0; i < fileItems.size(); i++) {
				mShareFiles.add(fileItems.get(i));
			}
			mShareIntent = getRaderShareIntent(context);
			shareFinal(showAtMainProcess);
			break;
		case Constants.TYPE_APK:
			// Keyed by apkPath, so two items with the same path become one bean; null beans from
			// non-ApkItem entries are left out.
			HashMap shareBeans = new HashMap();
			for (int i = 0; i < fileItems.size(); i++) {
				FileItem appItem = fileItems.get(i);
				AppBean appBean = convertFileItemToAppBean(appItem);
				if(appBean != null){
					shareBeans.put(appBean.apkPath, appBean);
				}
			}
			// Filled with every original item, not only the converted ones, so onShareApps reports
			// them all.
			mShareFiles = new ArrayList();
			for (int i = 0; i < fileItems.size(); i++) {
				mShareFiles.add(fileItems.get(i));
			}
			shareAppsByRader(context, shareBeans, showAtMainProcess);
			break;
		default:
			break;
		}
	}
	
	final Intent getShareMultiFileIntent() {
		if (mShareFiles == null || mShareFiles.size() == 0) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		String string = mActivity.getString(R.string.share_my_apps);
		intent.putExtra(Intent.EXTRA_TITLE, string);
		intent.putExtra(Intent.EXTRA_SUBJECT, string);
		ArrayList uris = new ArrayList();
		Iterator iterator = mShareFiles.iterator();
		while (iterator.hasNext()) {
			FileItem item = (FileItem)iterator.next();
			if (!TextUtils.isEmpty(item.filePath)) {
				uris.add(Uri.fromFile(new File(item.filePath)));
			}
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.setType("*/*");
		return intent;
	}

	final Intent getShareFileIntent(String filePath) {
		Intent intent = null;
		if (!TextUtils.isEmpty(filePath)) {
			intent = new Intent(Intent.ACTION_SEND);
			Uri uri = Uri.fromFile(new File(filePath));
			// getFileExtensionFromUrl parses a URL string, so the file URI string is passed rather
			// than the raw path.
			String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String type = mimeTypeMap.getMimeTypeFromExtension(extension);
			if (type == null) {
				type = "*/*";
			}
			intent.setType(type);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		return intent;
	}

	/**
	 * Returns null for null or for any FileItem that is not an ApkItem. Otherwise it copies the
	 * path, name, size and package name into a new bean.
	 */
	private AppBean convertFileItemToAppBean(FileItem appItem){
		AppBean appBean = null;
		if(appItem != null && appItem instanceof ApkItem){
			ApkItem apkItem = (ApkItem) appItem;
			appBean = new AppBean();
			appBean.apkPath = apkItem.filePath;
			appBean.softName = apkItem.fileName;
			appBean.appSizeValue = apkItem.fileSize;
			appBean.packageName = apkItem.pkgName;
		}
		return appBean;
	}
	
    /**
     * Shares a link to an installed app. apkPath is null and the mode is TEXT, so getShareIntent
     * attaches no file. An ApkItem that carries only the package and name goes into mShareFiles so
     * that onShareApps can record the package. The market text is kept in mShareText, while the
     * intent's EXTRA_TEXT gets the empty string passed here.
     */
    public void shareApps(Context context, AppInfo appInfo) {
        mShareType = ShareType.TEXT;
        mAbList = new ArrayList();
        AppBean appBean = new AppBean();
        appBean.packageName = appInfo.packageName;
        appBean.softName = appInfo.softName;
        appBean.apkPath = null;
        mAbList.add(appBean);
        ApkItem apkItem = new ApkItem();
        apkItem.pkgName = appInfo.packageName;
        apkItem.fileName = appInfo.softName;
        mShareFiles = new ArrayList();
        mShareFiles.add(apkItem);
        type = Constants.TYPE_APK;
        mShareText = getShareText(appBean);
        mIntentFilter = getShareIntent("", appBean, mShareType);
        new ShareAppsTask(this, context, false, false).execute();
        //显示分享Dialog
    }

    /**
     * Shares one APK file and does nothing for a null bean. The intent carries the file as
     * EXTRA_STREAM when the bean has an apkPath.
     */
    public void shareApps(Context context, AppBean appBean, boolean showAtMainProcess, boolean noIncrement) {
        if (appBean != null) {
            mShareType = ShareType.APK;
            mAbList = new ArrayList();
            mAbList.add(new AppBean(appBean));
            mShareText = getShareText(appBean);
            mIntentFilter = getShareIntent("", appBean, mShareType);
            new ShareAppsTask(this, context, showAtMainProcess, noIncrement).execute();
            //显示分享Dialog
        }
    }

    /**
     * Null or empty maps are ignored. If exactly one bean results, the call is delegated to the
     * single-bean overload, which builds mAbList again. Two or more beans get an
     * ACTION_SEND_MULTIPLE intent, with the stream list taken from their apkPaths.
     */
    public void shareApps(Context context, HashMap appBeans, boolean showAtMainProcess, boolean noIncrement) {
        if (appBeans != null && !appBeans.isEmpty()) {
            mShareType = ShareType.APK;
            mAbList = new ArrayList();
            for (Iterator it = appBeans.entrySet().iterator(); it.hasNext(); ) {
                AppBean appBean = (AppBean)((Map.Entry) it.next()).getValue();
                mAbList.add(new AppBean(appBean));
            }

            if (mAbList.size() == 1) {
                AppBean appBean = (AppBean)mAbList.get(0);
                if (appBean != null) {
                    shareApps(context, appBean, showAtMainProcess, noIncrement);
                }
				//显示分享Dialog
            }else {
            	mIntentFilter = getShareIntentMulti("", mAbList, mShareType);
            	new ShareAppsTask(this, context, showAtMainProcess, noIncrement).execute();
            }
        }
    }
    
	/**
	 * Like the map overload of shareApps, but it builds no system intent: the target is this app's
	 * send activity and shareFinal runs at once, with whatever type was set before.
	 */
	public void shareAppsByRader(Context context, HashMap appBeans, boolean showAtMainProcess) {
		if (appBeans != null && !appBeans.isEmpty()) {
			mShareType = ShareType.APK;
			mAbList = new ArrayList();
			for (Iterator it = appBeans.entrySet().iterator(); it.hasNext(); ) {
				AppBean appBean = (AppBean)((Map.Entry) it.next()).getValue();
				mAbList.add(new AppBean(appBean));
			}
			mShareIntent = getRaderShareIntent(context);
			shareFinal(showAtMainProcess);
		}
	}
	
	/** The text of a link share: the app's name and its market link. */
	private static String getShareText(AppBean appBean) {
		return appBean.softName + " market://details?id=" + appBean.packageName;
	}

	final Intent getShareIntent(String shareText, AppBean appBean, ShareType shareType) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String string = mActivity.getString(R.string.share_my_apps);
		intent.putExtra(Intent.EXTRA_TITLE, string);
		intent.putExtra(Intent.EXTRA_SUBJECT, string);
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		if (appBean.apkPath != null && shareType != ShareType.TEXT) {
			Uri uri = Uri.parse("file://" + appBean.apkPath);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		intent.setType("text/plain");
		return intent;
	}

	/**
	 * In TEXT mode no EXTRA_STREAM is added at all. Otherwise beans without an apkPath are
	 * skipped.
	 */
	private Intent getShareIntentMulti(String shareText, List abList, ShareType shareType) {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		String string = mActivity.getString(R.string.share_my_apps);
		intent.putExtra(Intent.EXTRA_TITLE, string);
		intent.putExtra(Intent.EXTRA_SUBJECT, string);
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		if (shareType != ShareType.TEXT) {
			ArrayList uris = new ArrayList();
			Iterator it = abList.iterator();
			while (it.hasNext()) {
				AppBean appBean = (AppBean)it.next();
				if (appBean.apkPath != null) {
					uris.add(Uri.fromFile(new File(appBean.apkPath)));
				}
			}
	        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		intent.setType("text/plain");
		return intent;
	}

	/**
	 * Describes the FileSendScanRaderActivity of this app as a share target. With a context it
	 * looks up the real package and class name. With no context, a null lookup or a failed lookup,
	 * it uses the fixed package "com.fw.appshare" with the label string in the class-name slot.
	 * Only the first three of these paths set ORDER_SCORE_10.
	 */
	private ShareIntent getRaderShareIntent(Context context) {
		ShareIntent shareIntent = null;
		if (context == null) {
			shareIntent = new ShareIntent("com.fw.appshare", mActivity.getString(R.string.rader_send_name_simple),
					mActivity.getString(R.string.rader_send_name_simple));
			shareIntent.score = Constants.ORDER_SCORE_10;
		} else {
			try {
				PackageManager manager = context.getPackageManager();
				ActivityInfo activityInfo = manager.getActivityInfo(new ComponentName(context,
						FileSendScanRaderActivity.class), PackageManager.GET_META_DATA);
				if (activityInfo != null) {
					shareIntent = new ShareIntent(activityInfo.packageName, activityInfo.name,
							mActivity.getString(R.string.rader_send_name_simple));
					shareIntent.score = Constants.ORDER_SCORE_10;
				} else {
					shareIntent = new ShareIntent("com.fw.appshare", mActivity.getString(R.string.rader_send_name_simple),
							mActivity.getString(R.string.rader_send_name_simple));
					shareIntent.score = Constants.ORDER_SCORE_10;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				shareIntent = new ShareIntent("com.fw.appshare", mActivity.getString(R.string.rader_send_name_simple),
						mActivity.getString(R.string.rader_send_name_simple));
			}
		}
		return shareIntent;
	}

	/**
	 * Lists the activities that can handle the given intent, whose parameter is named type. It
	 * skips this app's own activities and repeats of a "package-class" key, then adds a
	 * download-URL entry scored ORDER_SCORE_9. The list is sorted by label, ignoring case. It
	 * returns null, not an empty list, when nothing resolves.
	 */
	final List getShareIntentList(Context context, Intent type) {
		List resolveInfos = context.getPackageManager().queryIntentActivities(type, 0);
		List shareIntentList = null;
		if (!resolveInfos.isEmpty()) {
			Set shareApps = new HashSet();
			shareIntentList = new ArrayList();
			Iterator iterator = resolveInfos.iterator();
			while (iterator.hasNext()) {
				ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				String key = activityInfo.packageName + "-" + activityInfo.name;
				if (activityInfo.packageName.equals(mActivity.getPackageName()) || shareApps.contains(key)) {
					continue;
				}
				shareApps.add(key);
				String label = resolveInfo.loadLabel(mActivity
						.getPackageManager()).toString();
				ShareIntent shareIntent = new ShareIntent(activityInfo.packageName, activityInfo.name, label);
				shareIntentList.add(shareIntent);
			}
			if (context != null) {
				ShareIntent downloadUrlShareApp = new ShareIntent(Constants.SHARE_DOWNLOADURL_PACKAGE_NAME, "",
						context.getString(R.string.send_downloadurl));
				downloadUrlShareApp.score = Constants.ORDER_SCORE_9;
				shareIntentList.add(downloadUrlShareApp);
			}
			Collections.sort(shareIntentList, new ShareIntentComparator());
		}
		return shareIntentList;
	}
	
	/**
	 * Each bean with a path is zipped beside its APK and repointed to the zip; for example,
	 * "/x/app.apk" becomes "/x/app.share". replace changes every ".apk" in the path. Beans without
	 * a path are removed through the iterator, which avoids a ConcurrentModificationException.
	 */
	final void packageAPK2Custom(List abList) {
		Iterator it = abList.iterator();
		while (it.hasNext()) {
			AppBean appBean = (AppBean)it.next();
			if (appBean.apkPath != null) {
				String zipPath = appBean.apkPath.replace(".apk", ".share");
				Utility.zip(new String[]{appBean.apkPath}, zipPath);
				appBean.apkPath = zipPath;
			} else {
				it.remove();
			}
		}
	}

	/**
	 * Copies an APK to share_apps/backup/<name>.apk on external storage and returns the absolute
	 * path. Spaces and slashes are stripped from the name, so "My App/2" becomes "MyApp2". It
	 * returns "" when either argument is null or the copy throws. On success it may show a toast
	 * and, unless noIncrement is set, records the file through ActivityHelper.
	 */
	public String backupFirst(String appPath, String appName, boolean isPrompt, boolean noIncrement) {
		String filePath = "";
		if (appPath == null || appName == null) {
			return filePath;
		}
		appName = appName.replaceAll(" ", "").replace("/", "");
		File sdcardDir = Environment.getExternalStorageDirectory();
		File targetDir = new File(sdcardDir.getAbsoluteFile() + "/share_apps/backup");
		if (!targetDir.exists()) {
			// The result of mkdirs is not checked. If the directory is still missing,
			// FileOutputStream throws and "" is returned.
			targetDir.mkdirs();
		}
		try {
			File sourceApk = new File(appPath);
			File targetApk = new File(targetDir, "/" + appName + ".apk");
			if (targetApk.exists()) {
				// an existing, readable backup is reused
				if (Utility.getApkFileInfo(mActivity, targetDir + "/" + appName + ".apk") != null) {
					filePath = targetApk.getAbsolutePath();
					return filePath;
				}
			}
			InputStream is = new FileInputStream(sourceApk);
			OutputStream os = new FileOutputStream(targetApk);
			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 at end of stream, so testing > 0 ends the loop.
			while ((length = is.read(bytes)) > 0) {
				os.write(bytes, 0, length);
			}
			is.close();
			os.close();
			if (isPrompt) {
				String promptString = mActivity.getString(R.string.backup);
				promptString = promptString + " " + appName + ".apk to /sdcard/share_apps/backup";
				Toast.makeText(mActivity, promptString, Toast.LENGTH_LONG).show();
			}
			if (!noIncrement) {
				ActivityHelper.createInstance(mActivity).saveRecvApp(targetApk.getAbsolutePath(), mActivity);
			}
			filePath = targetApk.getAbsolutePath();
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * Returns null for null input. Each target whose package matches a saved package, ignoring
	 * case, gets ORDER_SCORE_8, and this app's own saved package is skipped. The same list is then
	 * sorted by ShareIntent's natural order and returned, so the caller's list is changed in
	 * place. Bad JSON leaves the scores set before the error, and the list is still sorted.
	 */
	private List getFrequencyShareApps(List shareIntents)
	{
		if(shareIntents == null)
			return null;
		String shareJsonString = PreferenceManager.getDefaultSharedPreferences(mActivity).getString("FrequencyShareApps",
				null);
		if (!TextUtils.isEmpty(shareJsonString))
		{
			try
			{
				JSONArray jsonArray = new JSONArray(shareJsonString);
				for(int i = 0; i < jsonArray.length(); ++i)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String pkg = jsonObject.getString("pkg");
					if(pkg.equalsIgnoreCase(mActivity.getPackageName()))
						continue;
					for(int j = 0; j < shareIntents.size(); ++j)
					{
						ShareIntent shareIntent = (ShareIntent)shareIntents.get(j);
						if((shareIntent != null) && pkg.equalsIgnoreCase(shareIntent.pkg))
							shareIntent.score = Constants.ORDER_SCORE_8;
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		Collections.sort(shareIntents);
		return shareIntents;
	}

	/**
	 * Keeps a most-recent-first list of chosen targets. Saved entries with the same package are
	 * dropped, the new one is put first, and the list is cut to seven. For example, saved [A, B,
	 * C] with B chosen becomes [B, A, C]. If the stored JSON cannot be parsed, nothing is written.
	 */
	final void saveFrequencyShareApp(ShareIntent shareIntent)
	{
		if(shareIntent == null)
			return;
		List shareApps = null;
		String shareJsonString = PreferenceManager.getDefaultSharedPreferences(mActivity).getString("FrequencyShareApps",
				null);
		try
		{
			shareApps = new LinkedList();
			if (!TextUtils.isEmpty(shareJsonString))
			{
				JSONArray jsonArray = new JSONArray(shareJsonString);
				for(int i = 0; i < jsonArray.length(); ++i)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String pkg = jsonObject.getString("pkg");
					String className = jsonObject.getString("activity");
					if(!shareIntent.pkg.equals(pkg))
						shareApps.add(new ShareIntent(pkg, className));	
				}
			}
			((LinkedList)shareApps).addFirst(shareIntent);
			if (shareApps.size() > 7)
				shareApps = shareApps.subList(0, 7);
			saveFrequencyShareApps(shareApps);		
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Each entry is stored as {"pkg", "activity"}, the same keys the two readers parse. commit
	 * writes the preferences synchronously.
	 */
	private void saveFrequencyShareApps(List frequencyShareApps)
	{
		JSONArray jsonArray = new JSONArray();
		try
		{
			for(ShareIntent shareIntent : (List<ShareIntent>)frequencyShareApps)
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("pkg", shareIntent.pkg);
				jsonObject.put("activity", shareIntent.activity);
				jsonArray.put(jsonObject);
			}
		}
		catch (JSONException e) { e.printStackTrace(); }

		PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putString("FrequencyShareApps", jsonArray
				.toString()).commit();
	}
	
	/**
	 * Builds the target dialog. The tip fades in only when the "isShowTips" preference is false
	 * and this is not an app share. Targets are reranked by use. For non-app shares this app's
	 * send activity is added and the list is sorted again. The first eight targets fill the main
	 * grid and the rest go into a "more" grid that can be toggled; for example, eleven targets
	 * give 8 + 3. App shares also send a screen-view event.
	 */
	final void showShareDialog(final Context context, boolean isApps, final boolean showAtMainProcess) {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.share_grid, null, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setView(dialogView);
		GridView gridview = (GridView) dialogView.findViewById(R.id.gridview_apps);
		final View divider = dialogView.findViewById(R.id.more_divider);
		final View layoutMore = dialogView.findViewById(R.id.layout_more);
		final View tipLayout = dialogView.findViewById(R.id.ftf_notice_tag_layout);
		final View closedButton = dialogView.findViewById(R.id.iv_close);
		SharedPreferences defaultPreference = PreferenceManager.getDefaultSharedPreferences(mActivity);
		boolean isShowTips = defaultPreference.getBoolean("isShowTips", false);
		if (!isShowTips && !isApps) {
			// fade the tips in
			com.nineoldandroids.animation.ObjectAnimator.ofFloat(tipLayout, "alpha", new float[]{0.0f, 1.0f, 1.0f}).setDuration(1500L).start();
		} else {
			tipLayout.setVisibility(View.GONE);
		}
		closedButton.setOnClickListener(new TipsCloseListener(this, tipLayout));
		// getFrequencyShareApps returns null for null input, so a null mShareIntentList fails at
		// the next add or size call.
		mShareIntentList = getFrequencyShareApps(mShareIntentList);
		if (!isApps) {
			mShareIntentList.add(getRaderShareIntent(context));
			Collections.sort(mShareIntentList);
		}
		List rangeShareIntents;
		List restShareIntents = null;
		if (mShareIntentList.size() > 8) {
			// Both parts are subList views backed by mShareIntentList, not separate lists.
			rangeShareIntents = mShareIntentList.subList(0, 8);
			restShareIntents = mShareIntentList.subList(8, mShareIntentList.size());
		} else {
			rangeShareIntents = mShareIntentList;
		}
		gridview.setAdapter(new ShareIntentAdapter(this, mActivity, 0, rangeShareIntents,
				inflater));
		gridview.post(new LayoutMarginAdjuster(this, tipLayout, gridview));
		gridview.setOnItemClickListener(new ShareItemClickListener(this, gridview, context, showAtMainProcess));
		if (restShareIntents == null || restShareIntents.size() == 0) {
			divider.setVisibility(View.GONE);
			layoutMore.setVisibility(View.GONE);
		} else {
			MoreShareGridAdapter moreAdapter = new MoreShareGridAdapter(this, mActivity, 0,
					restShareIntents, inflater);
			final GridView gridviewMore = (GridView) dialogView.findViewById(R.id.gridview_apps_more);
			gridviewMore.setAdapter(moreAdapter);
			gridviewMore.setOnItemClickListener(new MoreShareItemClickListener(this, gridviewMore, showAtMainProcess));
			layoutMore.setOnClickListener(new MoreToggleClickListener(this, gridviewMore, layoutMore, divider));
		}
		mShareDialog = builder.create();
		mShareDialog.show();
		if (isApps) {
			GAUtils.sendView(context, "Other_share_page");
		}
	}
	
	/**
	 * Reuses the delete-confirm layout with the download-URL strings and keeps the dialog in the
	 * dialog field. Nothing happens for a null context.
	 */
	final void showUploadRemindDialog(Context context) {
		if (context != null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			View dialogView = LayoutInflater.from(context).inflate(R.layout.delete_confirm_dialog, null);
			TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
			TextView messageView = (TextView) dialogView.findViewById(R.id.dialog_msg);
			TextView message2View = (TextView) dialogView.findViewById(R.id.dialog_msg2);
			TextView notRemindView = (TextView) dialogView.findViewById(R.id.checkbox_tv);
			titleView.setText(R.string.share_downloadurl_dialog_title);
			messageView.setText(R.string.share_downloadurl_dialog_msg);
			message2View.setText(R.string.share_downloadurl_dialog_msg2);
			message2View.setVisibility(View.VISIBLE);
			notRemindView.setText(R.string.share_downloadurl_dialog_not_remind);
			ImageButton btnRemind = (ImageButton) dialogView.findViewById(R.id.checkbox);
			btnRemind.setOnClickListener(new RemindCheckboxListener(this, btnRemind));
			Button btnCancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
			btnCancel.setOnClickListener(new RemindCancelListener(this));
			Button btnConfirm = (Button) dialogView.findViewById(R.id.dialog_ok);
			btnConfirm.setOnClickListener(new UploadRemindClickListener(this, context));
			dialogBuilder.setView(dialogView);
			dialog = dialogBuilder.create();
			dialog.show();
		}
	}

	/**
	 * Runs the upload on a new background thread. Any exception from creating or starting the
	 * thread is swallowed.
	 */
	protected void startUpload(Context context) {
		try {
			Thread uploadTask = new Thread(new FileUploadRunnable(this, context));
			uploadTask.start();
		} catch (Exception e) {
		}
	}
	
	final void shareFinal(boolean showAtMainProcess) {
		// An app share is the only kind that may need the reminder dialog; every other type is sent
		// at once.
		if (type == Constants.TYPE_APK) {
			selectShareType(showAtMainProcess);
		} else {
			shareNow(showAtMainProcess);
		}
	}

	/**
	 * TEXT mode goes straight to shareNow. In APK mode, a chosen target whose package contains a
	 * listed substring switches the mode to ZIP; any other target is sent at once. ZIP mode,
	 * whether set here or earlier, shows the reminder dialog with its three choices. If
	 * mShareIntent is null, APK mode never matches and the share is sent.
	 */
	private void selectShareType(boolean showAtMainProcess) {
		boolean isResultPositive = false;
		if (mShareType == ShareType.APK) {
			String[] specials = shareBySpecials;
			int fileLength = specials.length;
			int i = 0;
			while (true) {
				if (i >= fileLength) {
					break;
				}
				String str = specials[i];
				if (mShareIntent != null && mShareIntent.pkg.contains(str)) {
					isResultPositive = true;
					break;
				}				
				i++;
			}
			if (isResultPositive) {
				mShareType = ShareType.ZIP;
			} else {
				shareNow(showAtMainProcess);
				return;
			}
		}
		if (mShareType == ShareType.ZIP) {
			LayoutInflater inflater = mActivity.getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.reminder_dialog, null, false);
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setView(dialogView);
			// builder.show creates and shows the dialog at once. This local variable hides the
			// dialog field, and it is the one the three listeners get.
			AlertDialog dialog = builder.show();
			Button btn1 = (Button) dialogView.findViewById(R.id.reminder_dialog_method1_bt);
			TextView msg1TextView = (TextView) dialogView.findViewById(R.id.reminder_dialog_msg1);
			String str1 = mActivity.getString(R.string.reminder_dialog_msg1);
			if (mShareIntent != null) {
				// Fills the message's format argument with the name of the target app. When
				// mShareIntent is null, the message is left as it is in the layout.
				msg1TextView.setText(String.format(str1, Utility.getApplicationName(mActivity, mShareIntent.pkg)));
			}
			btn1.setOnClickListener(new ShareLinkClickListener(this, dialog, showAtMainProcess));
			Button btn2 = (Button) dialogView.findViewById(R.id.reminder_dialog_method2_bt);
			btn2.setOnClickListener(new ShareAppClickListener(this, dialog, showAtMainProcess));
			TextView btn3 = (TextView) dialogView.findViewById(R.id.reminder_dialog_method1_title_bt);
			btn3.setOnClickListener(new InviteInstallClickListener(this, dialog));
		} else {
			shareNow(showAtMainProcess);
		}
	}
	
	final void shareNow(boolean showAtMainProcess) {
		new ShareTask(this, showAtMainProcess).execute();
	}
	
	/**
	 * Returns early when there is nothing to report. shareIntent must be non-null once at least
	 * one file is present, since its pkg is read for each event.
	 */
	final void onShareApps(ShareIntent shareIntent) {
		if (mShareFiles == null || mShareFiles.size() == 0) {
			return;
		}
		FileItem fileItem;
		for (Iterator it = mShareFiles.iterator(); it.hasNext(); ) {
			fileItem = (FileItem) it.next();
			if (fileItem != null) {
				// One event is sent for each non-null file, and the packages of the apps among
				// them are then submitted together once.
				GAUtils.sendEvent(mActivity, "share", fileItem.fileName, shareIntent.pkg, 1L);
				if (fileItem instanceof ApkItem) {
					UserAnalysis.getInstance().addSharedPackage(((ApkItem) fileItem).pkgName);
				}
			}
		}
		UserAnalysis.getInstance().submitSharedPackages(mActivity);
	}

	/**
	 * Case-insensitive label order, so "alpha" comes before "Beta". getShareIntentList uses it,
	 * while the other sorts in this class use ShareIntent's natural order.
	 */
	public static class ShareIntentComparator implements Comparator<ShareIntent> {
		@Override
		public int compare(ShareIntent lhs, ShareIntent rhs) {
			return lhs.label.compareToIgnoreCase(rhs.label);
		}

	}

	/**
	 * Callbacks for the start and end of app loading. The helper holds at most one listener, and
	 * it is null until setStatusListener is called.
	 */
	public interface StatusListener
	{
		/**
		 * 置入加载APP开始状态.
		 */
		public void onLoadingStart();
		
		/**
		 * 置入加载APP结束状态.
		 */
		public void onLoadingComplete();
		
	}
}
