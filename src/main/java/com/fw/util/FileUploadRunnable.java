/*
 * Turns the pending share list into upload records. Each non-null FileItem in helper.mShareFiles
 * becomes a row inserted through the content resolver at UploadFileProvider.URI, and an insert
 * that returns a non-null Uri is logged as an analytics event. Once the list is processed it is
 * cleared and FileManagerActivity opens on page 1. A null context or an empty list does nothing,
 * and an exception ends the run before the activity opens.
 */
package com.fw.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fw.appshare.FileManagerActivity;
import com.fw.bean.FileItem;
import com.fw.model.UploadFileProvider;

import java.io.File;

class FileUploadRunnable implements Runnable {

	final ShareAppsHelper helper;
	private final Context context;

	FileUploadRunnable(final ShareAppsHelper helper, final Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void run() {
		if (this.context != null) {
			// 需要上传的文件
			try {

				if (helper.mShareFiles != null && helper.mShareFiles.size() > 0) {

					for (int i = 0; i < helper.mShareFiles.size(); i++) {

						FileItem fileItem = (FileItem) helper.mShareFiles.get(i);
						if (fileItem != null) {

							ContentValues values = new ContentValues();
							values.put("FILE_NAME", fileItem.fileName);
							values.put("FILE_PATH", fileItem.filePath);
							values.put("FILE_SIZE", fileItem.fileSize);
							values.put("FILE_TYPE", fileItem.fileType);
							values.put("FILE_UPLOAD_STATUS", 2);
							// The modify time is added only for a non-empty path that exists on
							// disk; otherwise the row carries no FILE_LAST_MODIFY_TIME value.
							if (!TextUtils.isEmpty(fileItem.filePath)) {
								File file = new File(fileItem.filePath);
								if (file.exists()) {
									values.put(
											"FILE_LAST_MODIFY_TIME",
											file.lastModified());
								}
							}
							values.put("FILE_ADD_TIME",
									System.currentTimeMillis());

							Uri uri = context.getContentResolver().insert(
									UploadFileProvider.URI, values);
							if (uri != null) {
								GAUtils.sendEvent(context,
										"Upload",
										"file",
										fileItem.fileName, 1L);
							}

						}
					}

					// 清空文件待分享列表
					helper.mShareFiles.clear();

					Intent tintent = new Intent(context,
							FileManagerActivity.class).putExtra("page", 1);
					context.startActivity(tintent);
				}
			} catch (Exception e) {
			}
		}
	}
}
