/*
 * Click handler that hides FileReceiveActivity's task_remind_tips view. It then stores
 * SP_TASK3_SHOW_TIPS_NAME as true in the default shared preferences, so the choice outlives the
 * activity.
 */
package com.fw.appshare;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.View;
import com.fw.model.Constants;

class TaskTipsDismissListener implements View.OnClickListener {
	final FileReceiveActivity activity;

	TaskTipsDismissListener(FileReceiveActivity fileReceiveActivity) {
		activity = fileReceiveActivity;
	}

	public void onClick(View view) {
		activity.task_remind_tips.setVisibility(View.GONE);
		SharedPreferences mysharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		Editor myEditor = mysharedpreferences.edit();
		myEditor.putBoolean(Constants.SP_TASK3_SHOW_TIPS_NAME, true);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded; that result is ignored here.
		myEditor.commit();
	}
}
