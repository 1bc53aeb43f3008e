package com.fw.appshare.fragment;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

/**
 * The files shared as download links, page 1 of the file manager.
 */
public class UploadFileFragment extends Fragment {
	AlertDialog alertDialog;

	void shareDownloadUrl(String filePath, String downloadUrl) {
	}

	void copyDownloadUrl(String downloadUrl) {
	}

	void showCancleDialog(int taskId, String title) {
	}

	void reUpload(int taskId) {
	}
}
