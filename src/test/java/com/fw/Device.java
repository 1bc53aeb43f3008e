/*
 * Shared test helpers that change the Robolectric environment. One registers an activity that
 * resolves for a given intent. The other switches the app's identity by changing ANDROID_ID and
 * resetting the preferences, the static uuid and the client token, so later server calls act as
 * the new user.
 */
package com.fw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.fw.api.CustomRESTClient;
import com.fw.util.ActivityHelper;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** The device stand-in's set-up that several tests share. */
public class Device {
    /** An app (pkg.Share, labelled label) that takes the intent's action and type. */
    public static void shareTarget(Intent intent, String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        // Registered with the shadow package manager, so resolving this intent returns the app
        // with its label.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Makes the app another user: another ANDROID_ID, so another uid and token. */
    public static void becomeUser(Context context, String androidId) throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // commit writes synchronously, so the cleared preferences are in place before the next
        // server call.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // The uuid field is private and static, so it is reset by reflection along with the
        // preferences and token.
        Field uuid = ActivityHelper.class.getDeclaredField("uuid");
        uuid.setAccessible(true);
        uuid.set(null, "");
        CustomRESTClient.clearToken();
    }
}
