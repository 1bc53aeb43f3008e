/*
 * Robolectric tests for removing ads. Invite codes are checked against a local AppServer, and
 * completing all three task preferences also turns ads off. The tests also cover the ad click
 * handler that MainActivity installs, and sending this app's APK through a chosen share target.
 * Device.becomeUser switches the identity before each open, so one test can act as both the owner
 * of a code and the friend who enters it. The open and enter helpers wait on text views, because
 * the server's answers arrive after the calls return.
 */
package com.fw.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import appserver.AppServer;
import com.adwhirl.AdWhirlTargeting;
import com.fw.Await;
import com.fw.Device;
import com.fw.model.Constants;
import com.waiting.share.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeleteAdsTest {

    private static String text(DeleteAdsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Switches the user, then waits until the invite-code label shows its prefix, which marks that
     * the code has arrived.
     */
    private static DeleteAdsActivity open(String user) throws Exception {
        Device.becomeUser(RuntimeEnvironment.getApplication(), user);
        DeleteAdsActivity activity = Robolectric.buildActivity(DeleteAdsActivity.class).setup().get();
        Await.until(() -> text(activity, R.id.my_code).startsWith("Your invite code: "));
        return activity;
    }

    /**
     * Clears the result first, so the wait below sees this answer. Without the clear, a second
     * call would return the previous message at once.
     */
    private static String enter(DeleteAdsActivity activity, String code) throws Exception {
        ((TextView) activity.findViewById(R.id.code_result)).setText("");
        ((EditText) activity.findViewById(R.id.friend_code)).setText(code);
        activity.findViewById(R.id.friend_code_confirm).performClick();
        Await.until(() -> !text(activity, R.id.code_result).isEmpty());
        return text(activity, R.id.code_result);
    }

    @Test
    public void aFriendsCodeRemovesTheAdsAndEachAnswerIsTold() throws Exception {
        // The server is started before any screen opens and is stopped in finally, so a failed
        // assertion does not leave port 80 bound for later tests.
        AppServer server = new AppServer(80);
        try {
            DeleteAdsActivity owner = open("owner");
            // Strips the fixed prefix, so "Your invite code: 123456" yields "123456".
            String code = text(owner, R.id.my_code).substring("Your invite code: ".length());
            assertEquals("Friends who entered it: 0", text(owner, R.id.my_friends));

            DeleteAdsActivity friend = open("friend");
            String friendsOwn = text(friend, R.id.my_code).substring("Your invite code: ".length());
            // Input that is only whitespace counts as empty. An unknown code and the user's own
            // code get different answers.
            assertEquals(friend.getString(R.string.code_empty), enter(friend, "  "));
            assertEquals(friend.getString(R.string.code_unknown), enter(friend, "999999"));
            assertEquals(friend.getString(R.string.code_refused), enter(friend, friendsOwn));
            assertEquals(friend.getString(R.string.code_accepted), enter(friend, code));
            assertEquals(friend.getString(R.string.ads_off), text(friend, R.id.ads_state));
            // Entering a friend's code a second time is refused once it has been accepted.
            assertEquals(friend.getString(R.string.code_refused), enter(friend, code));

            // The owner's screen is reopened so the friend count is fetched again, now showing 1.
            owner = open("owner");
            assertEquals("Friends who entered it: 1", text(owner, R.id.my_friends));
        } finally {
            server.stop();
        }
    }

    @Test
    public void allThreeTasksDoneRemoveTheAds() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constants.SP_TASK1_COMPLETE_NAME, true)
                .putBoolean(Constants.SP_TASK2_COMPLETE_NAME, true).commit();
        DeleteAdsActivity activity = Robolectric.buildActivity(DeleteAdsActivity.class).setup().get();
        // Two of the three tasks done still leave ads on.
        assertEquals(activity.getString(R.string.ads_on), text(activity, R.id.ads_state));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constants.SP_TASK3_COMPLETE_NAME, true).commit();
        // The screen is opened twice after the third task, so the count below checks that the
        // completion event is tracked once, not once per launch.
        for (int i = 0; i < 2; i++)
            activity = Robolectric.buildActivity(DeleteAdsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.ads_off), text(activity, R.id.ads_state));
        int events = 0;
        // Counts the tracker hits labelled task_complete.
        for (Map<String, String> hit : ((ShareAppsApplication) app).getTracker().hits)
            if ("task_complete".equals(hit.get("label")))
                events++;
        assertEquals(1, events);
    }

    @Test
    public void theAdsRunUntilRemovedAndAClickOpensTheAd() {
        // The handler is a static field. It is cleared first, so the assertion proves that this
        // launch set it.
        AdWhirlTargeting.oneMobileAdHandler = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(AdWhirlTargeting.oneMobileAdHandler);
        // An ad click must start a view intent for the ad's address.
        AdWhirlTargeting.oneMobileAdHandler.onAdClicked(main, 3, "http://ads.example/offer");
        assertEquals(Uri.parse("http://ads.example/offer"), shadowOf(main).getNextStartedActivity().getData());

        AdWhirlTargeting.oneMobileAdHandler = null;
        // With ads removed, a new MainActivity must leave the static handler unset.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(DeleteAdsActivity.SP_ADS_REMOVED, true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(AdWhirlTargeting.oneMobileAdHandler);
    }

    @Test
    public void inviteFriendsSendsThisAppsApk() throws Exception {
        // Registers a text/plain send target labelled "Mail" under the package com.example.mail.
        Device.shareTarget(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.example.mail", "Mail");
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        invite.findViewById(R.id.invite_apps).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview_apps);
        int position = 0;
        // Scans the dialog's grid for the "Mail" item. The search assumes the target registered
        // above is present.
        while (!((com.fw.bean.ShareIntent) grid.getAdapter().getItem(position)).label.equals("Mail"))
            position++;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Await.until(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent sent = shadowOf(invite).getNextStartedActivity();
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        // The shared stream must be this app's own installed APK, identified by its sourceDir.
        assertEquals(invite.getApplicationInfo().sourceDir, ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
