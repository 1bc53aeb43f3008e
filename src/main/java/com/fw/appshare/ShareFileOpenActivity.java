/*
 * Runs without a layout. It unpacks the .share file named by the intent's data URI into the file's
 * own folder, installs every .apk entry from there, and always finishes, including when there is
 * no data or the unpack fails.
 */
package com.fw.appshare;

import android.app.Activity;
import android.os.Bundle;

import com.fw.util.Utility;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens a .share file (Utility.SHARE_FILE_POSTFIX), an app sent zipped where APKs don't pass:
 * unpacks it beside itself and installs the APK inside.
 */
public class ShareFileOpenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getData() != null) {
			File share = new File(getIntent().getData().getPath());
			// Ends with a separator because entry names are appended to it directly.
			String dir = share.getParent() + File.separator;
			if (Utility.unZip(dir, share.getName())) {
				// The archive is opened again only to list the entry names; the files themselves
				// come from unZip.
				try (ZipFile zip = new ZipFile(share)) {
					for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
						String name = entries.nextElement().getName();
						if (name.endsWith(".apk"))
							Utility.installAPK(this, dir + name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		finish();
	}
}
