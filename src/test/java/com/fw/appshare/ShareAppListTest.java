/*
 * Tests ShareAppListActivity, which ranks the packages users shared using counts fetched from the
 * server. The first test starts an AppServer on port 80 and records six shares under two users
 * through UserAnalysis. After each share it waits for the server's count for that package to rise
 * by one. It then checks the most-shared and newest orderings, the row share button's dialog and a
 * row click. The second test starts no server and expects the failure message.
 */
package com.fw.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import com.fw.Await;
import com.fw.api.API;
import com.fw.bean.ShareIntent;
import com.fw.Device;
import com.fw.util.UserAnalysis;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareAppListTest {

    /**
     * Reads the text of view `id` from every row, building each row fresh from the adapter.
     */
    private static List<String> rows(ShareAppListActivity activity, int id) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void theListsRankWhatUsersShared() throws Exception {
        // The server is stopped in `finally` so port 80 is free for the next test that binds it.
        AppServer server = new AppServer(80);
        try {
            final Application app = RuntimeEnvironment.getApplication();
            // as in a new process: no shares that other tests could not send are left to send
            java.lang.reflect.Field instance = UserAnalysis.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // com.c is shared three times, com.b twice and com.a once, which gives the ranking c,
            // b, a and "Shared 3 times" on the top row. com.a is shared last and com.c's last
            // share comes before com.b's, so newest first is a, b, c.
            String[][] shares = {{"one", "com.c"}, {"two", "com.c"}, {"one", "com.c"}, {"one", "com.b"},
                    {"two", "com.b"}, {"one", "com.a"}};
            for (final String[] share : shares) {
                Device.becomeUser(app, share[0]);
                // The current count is read first, so the wait below needs an increase of exactly
                // one no matter what counts the server already held.
                final int before = Integer.parseInt(API.getAppShareInfo(app, share[1]).shareNum);
                UserAnalysis.getInstance().addSharedPackage(share[1]);
                UserAnalysis.getInstance().submitSharedPackages(app);
                // Each share has to reach the server before the next one is made, which keeps the
                // server's order the same as the array's.
                Await.until(() -> Integer.parseInt(API.getAppShareInfo(app, share[1]).shareNum) == before + 1);
            }
            // Notes is registered as a plain-text ACTION_SEND target so it appears in the share
            // dialog's grid.
            Device.shareTarget(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.example.notes", "Notes");

            ShareAppListActivity activity = Robolectric.buildActivity(ShareAppListActivity.class).setup().get();
            Await.until(() -> rows(activity, R.id.item_name).size() == 3);
            assertEquals(Arrays.asList("com.c", "com.b", "com.a"), rows(activity, R.id.item_name));
            assertEquals("Shared 3 times", rows(activity, R.id.item_size).get(0));
            activity.findViewById(R.id.list_new).performClick();
            Await.until(() -> rows(activity, R.id.item_name).get(0).equals("com.a"));
            assertEquals(Arrays.asList("com.a", "com.b", "com.c"), rows(activity, R.id.item_name));

            ListView list = (ListView) activity.findViewById(R.id.list);
            list.getAdapter().getView(0, null, list).findViewById(R.id.item_share).performClick();
            Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview_apps);
            // The grid holds Notes and one other entry in no fixed order, so the Notes index is
            // found instead of assumed.
            assertEquals(2, grid.getAdapter().getCount());
            int notes = ((ShareIntent) grid.getAdapter().getItem(0)).pkg.equals("com.example.notes") ? 0 : 1;
            grid.performItemClick(grid.getAdapter().getView(notes, null, grid), notes, notes);
            Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.example.notes", sent.getComponent().getPackageName());
            assertEquals("text/plain", sent.getType());
            // The top row of the newest list is com.a, so the shared text carries its market link.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.a"));

            // Clicking the second row, com.b, starts an activity whose data names that package.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("com.b"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedLoadIsTold() throws Exception {
        ShareAppListActivity activity = Robolectric.buildActivity(ShareAppListActivity.class).setup().get();
        Await.until(() -> ((TextView) activity.findViewById(R.id.list_status)).getText().toString()
                .equals(activity.getString(R.string.list_load_failed)));
    }
}
