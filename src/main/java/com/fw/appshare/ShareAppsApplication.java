/*
 * Sets up the process. onCreate starts one background thread that fetches the client config, then
 * a push message, then makes four statistics calls, in that order and all off the UI thread. A
 * config string is saved to shared preferences; a message body that is a JSON object becomes a
 * notification whose tap opens MainActivity with the link type and link as extras. getTracker
 * hands every caller one instance, made on first use.
 */
package com.fw.appshare;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fw.api.API;
import com.fw.api.impl.StatisticsService;
import com.fw.model.Constants;
import com.fw.push.PushMsg;
import com.fw.util.ClientConfig;
import com.waiting.share.R;

import net.jalvovia.client.Response;

import org.json.JSONObject;

/**
 * The app: holds the analytics tracker that GAUtils sends through. At start it fetches the client
 * config, shows the pushed message and sends the start statistics, off the UI thread.
 */
public class ShareAppsApplication extends Application {
	static final String NOTIFY_LINK_NAME = "link";
	private static final String CHANNEL = "push";
	private com.google.android.gms.a.k tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread(new Runnable() {
			public void run() {
				String config = API.getClientConfig(ShareAppsApplication.this);
				// A null answer leaves the previously saved config in place; the preferences file
				// name and the key are the same constant.
				if (config != null)
					getSharedPreferences(ClientConfig.CLIENT_CONFIG_PREFERENCES, Context.MODE_PRIVATE).edit()
							.putString(ClientConfig.CLIENT_CONFIG_PREFERENCES, config).commit();
				// This runs only after the config is stored; showPushMessage returns at once for a
				// null response.
				showPushMessage(API.fetchMessage(ShareAppsApplication.this));
				StatisticsService.installStatistics(ShareAppsApplication.this);
				StatisticsService.activeStatistics(ShareAppsApplication.this);
				StatisticsService.reachStatistics(ShareAppsApplication.this, 1);
				StatisticsService.loginStatisticsService(ShareAppsApplication.this, 1);
			}
		}).start();
	}

	/** A message in the answer shows as a notification; a tap on it opens MainActivity with its link. */
	void showPushMessage(Response response) {
		if (response == null || !(response.getBody() instanceof JSONObject))
			return;
		JSONObject json = (JSONObject) response.getBody();
		PushMsg pushMsg = new PushMsg();
		// optString yields "" and optInt yields 0 for a missing key, so a partial message is still
		// posted.
		pushMsg.title = json.optString("title");
		pushMsg.content = json.optString("content");
		pushMsg.linkType = json.optInt("linkType");
		pushMsg.link = json.optString("link");
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26, a notification posted to a channel that does not exist is not shown, so the
		// channel is created first.
		if (Build.VERSION.SDK_INT >= 26)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
		// NEW_TASK is needed because the activity is started from the application context, outside
		// any activity's task.
		Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(Constants.NOTIFY_LINK_TYPE_NAME, pushMsg.linkType).putExtra(NOTIFY_LINK_NAME, pushMsg.link);
		// The notification id is fixed, so a new message replaces the one shown. Request code 0
		// with FLAG_UPDATE_CURRENT makes the pending intent carry the latest link, and
		// FLAG_IMMUTABLE is required from Android 12.
		manager.notify(Constants.NOTIFY_LINK_TYPE, new NotificationCompat.Builder(this, CHANNEL)
				.setSmallIcon(R.drawable.icon_share_rader).setContentTitle(pushMsg.title)
				.setContentText(pushMsg.content).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
	}

	/**
	 * synchronized, so callers on different threads still get the same single instance.
	 */
	public synchronized com.google.android.gms.a.k getTracker() {
		if (tracker == null)
			tracker = new com.google.android.gms.a.k();
		return tracker;
	}
}
