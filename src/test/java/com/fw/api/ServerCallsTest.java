/*
 * Exercises the app's server calls end to end against an in-process AppServer built once for the
 * class and stopped after it. The server records statistics calls as maps with uid, path and stype
 * entries. The tests filter these by the current uid, because server state is shared by all tests
 * and the app start may log calls of its own. Background work is awaited with Await.until, which
 * also runs the main looper.
 */
package com.fw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import appserver.AppServer;
import com.fw.Await;
import com.fw.Device;
import com.fw.api.impl.StatisticsService;
import com.fw.appshare.MainActivity;
import com.fw.bean.AppInfo;
import com.fw.bean.AppRankList;
import com.fw.bean.AppShareInfo;
import com.fw.bean.InviteCodeBean;
import com.fw.util.ActivityHelper;
import com.fw.util.ClientConfig;
import com.fw.util.UserAnalysis;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import net.jalvovia.client.JsonEntityReader;
import net.jalvovia.client.Response;
import net.jalvovia.json.JsonObject;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * Static and shared, so counts and logs carry from one test to the next in whatever order
     * JUnit runs them.
     */
    static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns paths in recorded order with repeats kept, so callers can count how often each call
     * was made. The list is copied while holding the server's monitor.
     */
    private List<String> statisticsOf(String uid) {
        List<String> paths = new ArrayList<String>();
        synchronized (server) {
            for (Map<String, String> call : server.statistics)
                if (uid.equals(call.get("uid")))
                    paths.add(call.get("path"));
        }
        return paths;
    }

    @Test
    public void theAppStartFetchesTheConfigShowsThePushedMessageAndSendsItsStatistics() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The config is fetched in the background at app start; waiting for the update info first
        // makes the checks below see the served config.
        Await.until(() -> ClientConfig.getInstance(app).getClientUpdate() != null);
        assertEquals(20, ClientConfig.getInstance(app).getClientUpdate().versionCode);
        assertTrue(ClientConfig.getInstance(app).hasAdsOnExit());

        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pushed message must arrive as exactly one notification.
        Await.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Share Apps 2.0", shadowOf(notification).getContentTitle().toString());
        // Launching MainActivity with the notification's saved intent replays the user's tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // the start's update check may open its dialog too
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Skips other started activities. If no ACTION_VIEW intent was started, opened ends null
        // and the next line fails with a NullPointerException.
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction()))
            opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.homepage.example/news", opened.getDataString());

        // Filtering by this uid keeps calls made under other tests' users out of the counts.
        final String uid = ActivityHelper.getUID(app);
        Await.until(() -> statisticsOf(uid).containsAll(java.util.Arrays.asList(
                "/log/appinstall", "/log/appactive", "/log/appreach", "/log/applogin")));
        // install and active go once only; uninstall when called
        int installs = java.util.Collections.frequency(statisticsOf(uid), "/log/appinstall");
        int actives = java.util.Collections.frequency(statisticsOf(uid), "/log/appactive");
        StatisticsService.installStatistics(app);
        StatisticsService.activeStatistics(app);
        StatisticsService.uninstallStatisticsService(app, 0);
        // The uninstall log is awaited as the sign that the calls above have been handled before
        // the counts are compared.
        Await.until(() -> statisticsOf(uid).contains("/log/appuninstall"));
        assertEquals(installs, java.util.Collections.frequency(statisticsOf(uid), "/log/appinstall"));
        assertEquals(actives, java.util.Collections.frequency(statisticsOf(uid), "/log/appactive"));
    }

    @Test
    public void inviteCodesAreGivenCountedAndChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh owner starts with no accepted invites.
        Device.becomeUser(app, "owner");
        InviteCodeBean owner = API.getInviteCode(app);
        assertEquals(0, owner.inviteCodeNum);

        Device.becomeUser(app, "friend");
        String friendsOwn = API.getInviteCode(app).inviteCode;
        // Results: 0 for an unknown code, 1 for one's own code or a repeat of an accepted one, and
        // 2 for the first use of another user's code.
        assertEquals(0, API.submitInviteCode(app, "999999"));
        assertEquals(1, API.submitInviteCode(app, friendsOwn));
        assertEquals(2, API.submitInviteCode(app, owner.inviteCode));
        assertEquals(1, API.submitInviteCode(app, owner.inviteCode));
        // an empty answer counts as unknown
        assertEquals(0, API.submitInviteCode(app, ""));

        Device.becomeUser(app, "owner");
        // The owner keeps the same code across calls, and its count is 1: only the first of the
        // friend's two submissions counted.
        assertEquals(owner.inviteCode, API.getInviteCode(app).inviteCode);
        assertEquals(1, API.getInviteCode(app).inviteCodeNum);
    }

    @Test
    public void sharedPackagesAreSentOnceAndRanked() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // b is shared twice and a once. Each pass waits for its own increment, so batches reach
        // the server one at a time and b's second pass counts as a second share.
        for (final String pkg : new String[] {"com.example.b", "com.example.b", "com.example.a"}) {
            // Reading the count before each share keeps the loop independent of earlier state.
            final int before = Integer.parseInt(API.getAppShareInfo(app, pkg).shareNum);
            UserAnalysis.getInstance().addSharedPackage(pkg);
            UserAnalysis.getInstance().submitSharedPackages(app);
            Await.until(() -> Integer.parseInt(API.getAppShareInfo(app, pkg).shareNum) == before + 1);
        }
        // nothing new: nothing is sent again
        UserAnalysis.getInstance().submitSharedPackages(app);
        // Gives any stray second send time to reach the server before the counts are checked.
        Thread.sleep(200);

        AppShareInfo b = API.getAppShareInfo(app, "com.example.b");
        assertEquals("2", b.shareNum);
        // b, with 2 shares, ranks first.
        assertEquals(1, b.ranking);
        AppRankList top = API.getAppTopList(app, 1);
        assertEquals("com.example.b", ((AppInfo) top.appList.get(0)).packageName);
        assertEquals("2", ((AppInfo) top.appList.get(0)).shareNum);
        // The second list starts with a, the package shared last in this test.
        AppRankList newest = API.getAppTopList(app, 2);
        assertEquals("com.example.a", ((AppInfo) newest.appList.get(0)).packageName);
    }

    @Test
    public void reachIsSentAtMostOnceADay() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final String uid = ActivityHelper.getUID(app);
        // type 5 tells these calls from the app start's own
        long hour = 60 * 60 * 1000;
        // A record 23 hours old is within a day, so the first call must not send.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(
                StatisticsService.SP_IS_REACHSTATISTICS_RECORD, System.currentTimeMillis() - 23 * hour).commit();
        StatisticsService.reachStatistics(app, 5);
        // At 25 hours the day has passed and a call is sent. The call right after must not send
        // again, as the final count of 1 requires.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(
                StatisticsService.SP_IS_REACHSTATISTICS_RECORD, System.currentTimeMillis() - 25 * hour).commit();
        StatisticsService.reachStatistics(app, 5);
        StatisticsService.reachStatistics(app, 5);
        // Counts this uid's reach calls of type 5 while holding the server's monitor.
        Callable<Integer> count = () -> {
            int n = 0;
            synchronized (server) {
                for (Map<String, String> call : server.statistics)
                    if (uid.equals(call.get("uid")) && "5".equals(call.get("stype")))
                        n++;
            }
            return n;
        };
        // Waits for the first call to arrive, then 300 ms more, so a late duplicate would show up
        // in the count.
        Await.until(() -> count.call() > 0);
        Thread.sleep(300);
        assertEquals(1, (int) count.call());
    }

    @Test
    public void gzipEncodedAnswersAreUnzipped() throws Exception {
        // Compresses a JSON answer and labels the entity gzip, as a server sending compressed
        // responses would.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("{\"inviteCode\":\"100001\",\"inviteCodeNum\":3}".getBytes("UTF-8"));
        }
        ByteArrayEntity entity = new ByteArrayEntity(zipped.toByteArray());
        entity.setContentEncoding("gzip");
        // Both entity readers must inflate the body before parsing; a fresh entity is built for
        // the second reader.
        assertEquals(3, ((JsonObject) new EntityReaderImplJSON().read(entity)).getInt("inviteCodeNum"));
        entity = new ByteArrayEntity(zipped.toByteArray());
        entity.setContentEncoding("gzip");
        assertEquals("100001", ((JSONObject) new JsonEntityReader().read(entity)).getString("inviteCode"));
    }

    @Test
    public void aRequestEncodesItsPathAndSendsCookiesAsNameAndValue() {
        // A space and a question mark in the path are percent-encoded into it rather than starting
        // a query string.
        net.jalvovia.client.ApiRequest request = CustomRESTClient.create(RuntimeEnvironment.getApplication())
                .path("apps/my app?.apk").cookie(new org.apache.http.impl.cookie.BasicClientCookie("session", "abc"));
        assertEquals("http://apps.api.service.example/apps/my%20app%3F.apk", request.getCurrentURI().toString());
        // The cookie goes out as a single Cookie header in name=value form.
        assertEquals(java.util.Arrays.asList("session=abc"), request.getHeaders().get("Cookie"));
    }

    @Test
    public void aTransportFailureGivesItsErrorCode() {
        // With nothing answering on localhost port 1, the request fails before any HTTP status
        // arrives. The response then holds status 0 and the error code -200.
        Response response = CustomRESTClient.create(RuntimeEnvironment.getApplication(), "http://localhost:1")
                .path("push/message.php").get();
        assertEquals(-200, response.getErrorCode());
        assertEquals(0, response.getStatusCode());
    }
}
