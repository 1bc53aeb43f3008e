/*
 * Copies an APK from from to share_apps/<name>.apk on a worker thread, then registers the copy
 * through helper.saveRecvApp. On the UI thread it then dismisses helper.pd and shows a success or
 * failure toast. helper.pd must be shown before execute, as onBackup does.
 */
package com.fw.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.waiting.share.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Class BackupTask.
 */
public class BackupTask extends AsyncTask<Void, Void, Boolean> {

	private String from;
	private String name;
	final ActivityHelper helper;

	/**
	 * Instantiates a new backup task.
	 */
	BackupTask(ActivityHelper helper, String from, String name) {

		this.helper = helper;
		this.from = from;
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		
		// Same name cleanup as backupFirst, but an existing file here is always overwritten.
		name = name.replaceAll(" ", "").replace("/", "");
		File exPath = Environment.getExternalStorageDirectory();
		File dir = new File(exPath.getAbsoluteFile() + "/share_apps");
		if(!dir.exists())
		{
			dir.mkdir();
		}
		// If the folder still doesn't exist after mkdir, the task returns false.
		if(dir.exists()){
		try {
			File cfile = new File(from);
			File sFile = new File(dir.getAbsolutePath()+"/" + name + ".apk");
		    InputStream input = new FileInputStream(cfile);
			OutputStream output = new FileOutputStream(sFile);
		    // Transfer bytes from the inputfile to the outputfile
	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = input.read(buffer))>0){
	     	   output.write(buffer, 0, length);
		        }
	        // Close the streams
	        input.close();
	        output.close();
	        
	       // Runs on the worker thread, so the content provider insert stays off the UI thread.
	       helper.saveRecvApp(sFile.getAbsolutePath(),helper.mActivity);
	        return true;
		} catch (Exception ex) {
			
			
		}
		}
		// Any exception, such as a missing source or an unwritable target, gives false and the
		// failure toast.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		// pd may be null or already dismissed, because the dialog is cancelable.
		if(helper.pd != null && helper.pd.isShowing()){
			helper.pd.dismiss();
		}
		if(result){
		Toast.makeText(helper.mActivity, helper.mActivity.getString(R.string.backup)+ " " +"to /sdcard/share_apps/" + name + ".apk", Toast.LENGTH_LONG).show();
		}
		else{
			Toast.makeText(helper.mActivity, helper.mActivity.getString(R.string.backup_failed), Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);
	}

	
}
